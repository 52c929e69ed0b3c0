/*
 * Started by LevelWinCallback15 through runThread. It sleeps 2000 ms, then posts
 * LevelWinSceneTask15 with runOnGLThread. If interrupted, it prints the trace and posts at once.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class LevelWinDelayTask15 implements Runnable
{
	final LevelWinCallback15 owner;
	   LevelWinDelayTask15(LevelWinCallback15 callback) { owner = callback; }
    public void run()
    {
        try
        {
            Thread.sleep(2000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        Director.getInstance().runOnGLThread(new LevelWinSceneTask15(this));
    }
}
