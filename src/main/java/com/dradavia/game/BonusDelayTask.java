/*
 * Runs BonusDelayTask's wait of two seconds after a bonus win, then queues BonusLevelSwitchTask
 * with Director.runOnGLThread to build the next scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class BonusDelayTask implements Runnable {
	final BonusVictoryCallback task;

	BonusDelayTask(BonusVictoryCallback task) {
		this.task = task;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			// An interrupt only prints the trace, and the scene switch still follows.
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(new BonusLevelSwitchTask(this));
	}
}
