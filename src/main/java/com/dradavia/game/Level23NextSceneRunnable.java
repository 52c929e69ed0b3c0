/*
 * Leaves a won level 23 for the level screen: builds a new Scene containing a LevelLayer created
 * with 23, sets it to auto-release and has the Director swap it in.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level23NextSceneRunnable implements Runnable {

	final Level23VictoryDelayRunnable owner;

	Level23NextSceneRunnable(Level23VictoryDelayRunnable aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		LevelLayer localLevelLayer = new LevelLayer(23, localScene);
		localScene.addChild(localLevelLayer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
