/*
 * Replays the level by building a new Scene around a fresh PencilPlayScene at z-order 0, setting
 * it to auto-release and having the Director replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level25ReplaySceneRunnable implements Runnable {

	final PencilPlayScene owner;

	Level25ReplaySceneRunnable(PencilPlayScene aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		PencilPlayScene layer = new PencilPlayScene(localScene);
		localScene.addChild(layer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
