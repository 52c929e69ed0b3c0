/*
 * Replays the level by building a new Scene around a fresh PenScene at z-order 0 and having the
 * Director replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level26ReplaySceneRunnable implements Runnable {

	final PenScene owner;

	Level26ReplaySceneRunnable(PenScene aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		PenScene layer = new PenScene(localScene);
		localScene.addChild(layer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
