/*
 * Runs on the GL thread after Level18DelayTask's wait, building a new scene with a LevelLayer for
 * 18 and making it the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level18NextSceneTask implements Runnable {
	final Level18DelayTask owner;

	Level18NextSceneTask(Level18DelayTask level18delaytask) {
		owner = level18delaytask;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new LevelLayer(18, scene), 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}

}
