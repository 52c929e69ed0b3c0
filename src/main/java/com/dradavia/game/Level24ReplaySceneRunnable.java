/*
 * Replays the level by building a new Scene around a fresh GameScene2 at z-order 0 and having the
 * Director replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level24ReplaySceneRunnable implements Runnable {

	final GameScene2 owner;

	Level24ReplaySceneRunnable(GameScene2 aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		GameScene2 layer = new GameScene2(localScene);
		localScene.addChild(layer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
