/*
 * Runs on the GL thread after Level19DelayTask's wait, building a new scene with a LevelLayer for
 * 19 and making it the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level19NextSceneTask implements Runnable {
	final Level19DelayTask owner;

	Level19NextSceneTask(Level19DelayTask level19delaytask) {
		owner = level19delaytask;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new LevelLayer(19, scene), 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}

}
