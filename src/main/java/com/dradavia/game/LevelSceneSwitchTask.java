/*
 * Builds a new Scene holding a LevelLayer made with 30, marks it auto-released and has the
 * Director replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class LevelSceneSwitchTask implements Runnable {
	final DelayThenLevelTask task;

	LevelSceneSwitchTask(DelayThenLevelTask task) {
		this.task = task;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new LevelLayer(30, localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
