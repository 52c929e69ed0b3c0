/*
 * Runs on the thread started by Level26VictoryCallback: it sleeps two seconds, with an interrupt
 * only cutting the wait short, then posts Level26NextSceneRunnable to the GL thread for the scene
 * swap.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level26VictoryDelayRunnable implements Runnable {

	final Level26VictoryCallback owner;

	Level26VictoryDelayRunnable(Level26VictoryCallback aParent) {
		this.owner = aParent;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level26NextSceneRunnable(this));
	}
}
