/*
 * Replaces the running scene with a new one holding a freshly constructed BottleGameLayer, so play
 * starts over on a new instance.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenBoardReturnTask17 implements Runnable {
	final BottleGameLayer owner;

	PenBoardReturnTask17(BottleGameLayer bottlegamelayer) {
		owner = bottlegamelayer;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new BottleGameLayer(scene), 0);
		scene.autoRelease(true);
		Director director = Director.getInstance();
		director.replaceScene(scene);
	}
}
