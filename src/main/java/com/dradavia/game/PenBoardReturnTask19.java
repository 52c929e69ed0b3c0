/*
 * Replaces the running scene with a new one holding a freshly constructed GameScene, so play
 * starts over on a new instance.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenBoardReturnTask19 implements Runnable {
	final GameScene owner;

	PenBoardReturnTask19(GameScene gamescene) {
		owner = gamescene;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new GameScene(scene), 0);
		scene.autoRelease(true);
		Director director = Director.getInstance();
		director.replaceScene(scene);
	}
}
