/*
 * Started by LevelWinCallback13 through runThread. It sleeps 2000 ms, then posts
 * LevelWinSceneTask13 with runOnGLThread. An interrupt prints the trace, and the task is still
 * posted.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class LevelWinDelayTask13 implements Runnable
{
	final LevelWinCallback13 owner;
	   LevelWinDelayTask13(LevelWinCallback13 callback) { owner = callback; }
    public void run()
    {
        try
        {
            Thread.sleep(2000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        Director.getInstance().runOnGLThread(new LevelWinSceneTask13(this));
    }
}
