/*
 * Sleeps for two seconds after a challenge win, then queues ChallengeLevelSwitchTask with
 * Director.runOnGLThread so the scene change happens there.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class ChallengeDelayTask implements Runnable {
	final ChallengeVictoryCallback task;

	ChallengeDelayTask(ChallengeVictoryCallback task) {
		this.task = task;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			// An interrupt only prints the trace, and the switch still follows.
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(new ChallengeLevelSwitchTask(this));
	}
}
