/*
 * Runs on the GL thread after Level16DelayTask's wait, building a new scene with a LevelLayer for
 * 16 and making it the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level16NextSceneTask implements Runnable {
	final Level16DelayTask owner;

	Level16NextSceneTask(Level16DelayTask level16delaytask) {
		owner = level16delaytask;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new LevelLayer(16, scene), 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}

}
