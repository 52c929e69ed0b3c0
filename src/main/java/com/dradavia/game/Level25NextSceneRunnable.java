/*
 * Leaves a won level 25 for the level screen: builds a new Scene containing a LevelLayer created
 * with 25, sets it to auto-release and has the Director swap it in.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level25NextSceneRunnable implements Runnable {

	final Level25VictoryDelayRunnable owner;

	Level25NextSceneRunnable(Level25VictoryDelayRunnable aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Scene localScene = Scene.make();
		LevelLayer localLevelLayer = new LevelLayer(25, localScene);
		localScene.addChild(localLevelLayer, 0);
		localScene.autoRelease(true);
		Director.getInstance().replaceScene(localScene);
	}
}
