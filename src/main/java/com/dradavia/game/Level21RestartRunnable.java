/*
 * Restarts level 21: it builds a new scene around a fresh PenPuzzleScene at z-order 0 and has the
 * director replace the running scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level21RestartRunnable implements Runnable {

    Level21RestartRunnable(PenPuzzleScene puzzleScene) {
        this.parent = puzzleScene;
    }

    @Override
    public final void run() {
        Scene localScene1 = Scene.make();
        localScene1.addChild(new PenPuzzleScene(localScene1), 0);
        localScene1.autoRelease(true);
        Director.getInstance().replaceScene(localScene1);
    }

    final PenPuzzleScene parent;
}
