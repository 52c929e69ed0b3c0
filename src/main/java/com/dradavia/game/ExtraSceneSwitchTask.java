/*
 * Restarts this level by putting a freshly built GameLayer3 into a new auto-released Scene and
 * having the Director replace the current one.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class ExtraSceneSwitchTask implements Runnable {
	final GameLayer3 scene;

	ExtraSceneSwitchTask(GameLayer3 scene) {
		this.scene = scene;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new GameLayer3(localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
