/*
 * Replaces the running scene with a new one holding a freshly constructed NailGameScene, so play
 * starts over on a new instance.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenBoardReturnTask16 implements Runnable {
	final NailGameScene owner;

	PenBoardReturnTask16(NailGameScene nailgamescene) {
		owner = nailgamescene;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new NailGameScene(scene), 0);
		scene.autoRelease(true);
		Director director = Director.getInstance();
		director.replaceScene(scene);
	}
}
