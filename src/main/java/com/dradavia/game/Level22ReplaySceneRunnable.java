/*
 * Restarts play by building a fresh Scene holding a new GameLayer at z-order 0, handing it to
 * auto-release, and having the Director replace the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level22ReplaySceneRunnable implements Runnable {

	final GameLayer owner;

	Level22ReplaySceneRunnable(GameLayer aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		GameLayer layer = new GameLayer(localScene);
		localScene.addChild(layer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
