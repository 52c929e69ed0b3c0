/*
 * Started by LevelWinCallback12 through runThread. It sleeps 2000 ms, then posts
 * LevelWinSceneTask12 with runOnGLThread. If interrupted, it prints the trace and posts at once.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class LevelWinDelayTask12 implements Runnable
{
	final LevelWinCallback12 owner;
	   LevelWinDelayTask12(LevelWinCallback12 callback) { owner = callback; }
    public void run()
    {
        try
        {
            Thread.sleep(2000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        Director.getInstance().runOnGLThread(new LevelWinSceneTask12(this));
    }
}
