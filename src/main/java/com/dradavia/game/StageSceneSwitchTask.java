/*
 * Restarts this stage by putting a freshly built PencilGameLayer into a new auto-released Scene
 * and having the Director replace the current one.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class StageSceneSwitchTask implements Runnable {
	final PencilGameLayer scene;

	StageSceneSwitchTask(PencilGameLayer scene) {
		this.scene = scene;
	}

	public final void run() {
		Scene localScene = Scene.make();
		localScene.addChild(new PencilGameLayer(localScene), 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
