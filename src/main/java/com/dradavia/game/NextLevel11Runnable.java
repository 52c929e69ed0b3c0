/*
 * Run on the GL thread after the delay: creates a scene containing a LevelLayer constructed with
 * 11 at z-order 0, flags it for auto-release and replaces the current scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class NextLevel11Runnable implements Runnable {

    final DelayedVictory11Runnable parent;

    NextLevel11Runnable(DelayedVictory11Runnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Scene scene1 = Scene.make();
        scene1.addChild(new LevelLayer(11, scene1), 0);
        scene1.autoRelease(true);
        Director.getInstance().replaceScene(scene1);
    }
}
