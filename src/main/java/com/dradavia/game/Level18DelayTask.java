/*
 * Sleeps two seconds after a level 18 win, then posts Level18NextSceneTask to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level18DelayTask implements Runnable {
	final Level18WinCallback owner;

	Level18DelayTask(Level18WinCallback level18wincallback) {
		owner = level18wincallback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level18NextSceneTask(this));
	}

}
