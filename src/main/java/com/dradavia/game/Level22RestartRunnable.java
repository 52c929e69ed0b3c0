/*
 * Restarts level 22: it builds a new scene around a fresh GameLayer2 at z-order 0 and has the
 * director replace the running scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level22RestartRunnable implements Runnable {

    Level22RestartRunnable(GameLayer2 layer) {
        this.parent = layer;
    }

    @Override
    public final void run() {
        Scene localScene1 = Scene.make();
        localScene1.addChild(new GameLayer2(localScene1), 0);
        localScene1.autoRelease(true);
        Director.getInstance().replaceScene(localScene1);
    }

    final GameLayer2 parent;
}
