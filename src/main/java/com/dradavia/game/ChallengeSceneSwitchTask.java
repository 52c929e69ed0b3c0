/*
 * Restarts the challenge level by putting a freshly built GameScene3 into a new auto-released
 * Scene and having the Director replace the current one.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class ChallengeSceneSwitchTask implements Runnable {
	final GameScene3 scene;

	ChallengeSceneSwitchTask(GameScene3 scene) {
		this.scene = scene;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new GameScene3(localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
