/*
 * Runs on the thread started by Level25VictoryCallback: it sleeps two seconds, with an interrupt
 * only cutting the wait short, then posts Level25NextSceneRunnable to the GL thread for the scene
 * swap.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level25VictoryDelayRunnable implements Runnable {

	final Level25VictoryCallback owner;

	Level25VictoryDelayRunnable(Level25VictoryCallback aParent) {
		this.owner = aParent;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level25NextSceneRunnable(this));
	}
}
