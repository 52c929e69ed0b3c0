/*
 * Restarts level 20: it builds a new scene around a fresh PencilMazeScene at z-order 0 and has the
 * director replace the running scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level20RestartRunnable implements Runnable {

    Level20RestartRunnable(PencilMazeScene mazeScene) {
        this.parent = mazeScene;
    }

    @Override
    public final void run() {
        Scene localScene1 = Scene.make();
        localScene1.addChild(new PencilMazeScene(localScene1), 0);
        localScene1.autoRelease(true);
        Director.getInstance().replaceScene(localScene1);
    }

    final PencilMazeScene parent;
}
