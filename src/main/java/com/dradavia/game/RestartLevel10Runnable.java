/*
 * Restarts by swapping in a new scene that holds a freshly constructed GameScene5 at z-order 0,
 * rather than resetting the existing layer.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class RestartLevel10Runnable implements Runnable {
	
	final GameScene5 parent;

	RestartLevel10Runnable(GameScene5 parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Scene scene = Scene.make();
		scene.addChild(new GameScene5(scene), 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}
}
