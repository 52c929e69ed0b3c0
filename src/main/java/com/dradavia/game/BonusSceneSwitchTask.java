/*
 * Restarts the bonus level by putting a freshly built GameScene4 into a new auto-released Scene
 * and having the Director replace the current one.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class BonusSceneSwitchTask implements Runnable {
	final GameScene4 scene;

	BonusSceneSwitchTask(GameScene4 scene) {
		this.scene = scene;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new GameScene4(localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
