/*
 * Replays the level by building a new Scene around a fresh BallRollScene at z-order 0 and having
 * the Director replace the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level23ReplaySceneRunnable implements Runnable {

	final BallRollScene owner;

	Level23ReplaySceneRunnable(BallRollScene aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		BallRollScene layer = new BallRollScene(localScene);
		localScene.addChild(layer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
