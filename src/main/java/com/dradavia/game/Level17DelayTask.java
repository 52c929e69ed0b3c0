/*
 * Sleeps two seconds after a level 17 win, then posts Level17NextSceneTask to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level17DelayTask implements Runnable {
	final Level17WinCallback owner;

	Level17DelayTask(Level17WinCallback level17wincallback) {
		owner = level17wincallback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level17NextSceneTask(this));
	}
}
