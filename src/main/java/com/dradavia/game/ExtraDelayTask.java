/*
 * Sleeps for two seconds after an ExtraVictoryCallback win, then queues ExtraLevelSwitchTask with
 * Director.runOnGLThread to change scenes.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class ExtraDelayTask implements Runnable {
	final ExtraVictoryCallback task;

	ExtraDelayTask(ExtraVictoryCallback task) {
		this.task = task;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			// An interrupt only prints the trace, and the switch still follows.
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(new ExtraLevelSwitchTask(this));
	}
}
