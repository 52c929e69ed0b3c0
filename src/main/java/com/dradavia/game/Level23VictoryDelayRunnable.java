/*
 * Runs on the thread started by Level23VictoryCallback: it sleeps two seconds, with an interrupt
 * only cutting the wait short, then posts Level23NextSceneRunnable to the GL thread for the scene
 * swap.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level23VictoryDelayRunnable implements Runnable {

	final Level23VictoryCallback owner;

	Level23VictoryDelayRunnable(Level23VictoryCallback aParent) {
		this.owner = aParent;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level23NextSceneRunnable(this));
	}
}
