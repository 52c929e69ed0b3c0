/*
 * Sleeps two seconds after a level 19 win, then posts Level19NextSceneTask to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level19DelayTask implements Runnable {
	final Level19WinCallback owner;

	Level19DelayTask(Level19WinCallback level19wincallback) {
		owner = level19wincallback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level19NextSceneTask(this));
	}
}
