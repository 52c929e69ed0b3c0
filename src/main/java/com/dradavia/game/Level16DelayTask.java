/*
 * Sleeps two seconds after a level 16 win, then posts Level16NextSceneTask to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level16DelayTask implements Runnable {
	final Level16WinCallback owner;

	Level16DelayTask(Level16WinCallback level16wincallback) {
		owner = level16wincallback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level16NextSceneTask(this));
	}

}
