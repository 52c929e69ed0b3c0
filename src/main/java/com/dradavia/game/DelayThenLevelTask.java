/*
 * Sleeps for two seconds after a win saved by VictorySaveCallback, then queues
 * LevelSceneSwitchTask with Director.runOnGLThread to change scenes.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class DelayThenLevelTask implements Runnable {
	final VictorySaveCallback task;

	DelayThenLevelTask(VictorySaveCallback task) { this.task = task;}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			// An interrupt only prints the trace, and the switch still follows.
			localInterruptedException.printStackTrace();
		}
		Director.getInstance().runOnGLThread(new LevelSceneSwitchTask(this));
	}
}
