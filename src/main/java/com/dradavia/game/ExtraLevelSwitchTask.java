/*
 * Builds a new Scene holding a LevelLayer made with 6, marks it auto-released and has the Director
 * replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class ExtraLevelSwitchTask implements Runnable {
	final ExtraDelayTask task;

	ExtraLevelSwitchTask(ExtraDelayTask task) {
		this.task = task;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new LevelLayer(6, localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
