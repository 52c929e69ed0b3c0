/*
 * Runs on the GL thread after Level17DelayTask's wait, building a new scene with a LevelLayer for
 * 17 and making it the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level17NextSceneTask implements Runnable {
	final Level17DelayTask owner;

	Level17NextSceneTask(Level17DelayTask level17delaytask) {
		owner = level17delaytask;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new LevelLayer(17, scene), 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}

}
