/*
 * Run on the GL thread: builds a new scene holding a LevelLayer constructed with 10 at z-order 0,
 * marks it auto-released and makes it the running scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class NextLevel10Runnable implements Runnable {
	
	final DelayedVictoryRunnable parent;

	NextLevel10Runnable(DelayedVictoryRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Scene scene1 = Scene.make();
		scene1.addChild(new LevelLayer(10, scene1), 0);
		scene1.autoRelease(true);
		Director.getInstance().replaceScene(scene1);
	}
}
