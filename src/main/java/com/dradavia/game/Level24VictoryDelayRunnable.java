/*
 * Runs on the thread started by Level24VictoryCallback: it sleeps two seconds, with an interrupt
 * only cutting the wait short, then posts Level24NextSceneRunnable to the GL thread for the scene
 * swap.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level24VictoryDelayRunnable implements Runnable {

	final Level24VictoryCallback owner;

	Level24VictoryDelayRunnable(Level24VictoryCallback aParent) {
		this.owner = aParent;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(
				new Level24NextSceneRunnable(this));
	}
}
