/*
 * Restarts level 2: it builds a new scene around a fresh LineDrawScene at z-order 0 and has the
 * director replace the running scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level2RestartRunnable implements Runnable {

    Level2RestartRunnable(LineDrawScene lineScene) {
        this.parent = lineScene;
    }

    @Override
    public final void run() {
        Scene localScene1 = Scene.make();
        localScene1.addChild(new LineDrawScene(localScene1), 0);
        localScene1.autoRelease(true);
        Director.getInstance().replaceScene(localScene1);
    }

    final LineDrawScene parent;
}
