/*
 * Replaces the running scene with a new one holding a freshly constructed FanLayer18, so play
 * starts over on a new instance.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenBoardReturnTask18 implements Runnable {
	final FanLayer18 owner;

	PenBoardReturnTask18(FanLayer18 fanlayer18) {
		owner = fanlayer18;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new FanLayer18(scene), 0);
		scene.autoRelease(true);
		Director director = Director.getInstance();
		director.replaceScene(scene);
	}
}
