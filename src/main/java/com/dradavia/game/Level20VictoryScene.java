/*
 * Final step of the level 20 win chain: builds a scene holding a LevelLayer for level 20 at
 * z-order 0 and has the director replace the running scene with it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level20VictoryScene implements Runnable {

    Level20VictoryScene(Level20VictoryDelay delay) {
        this.parent = delay;
    }

    @Override
    public final void run() {
        Scene localScene1 = Scene.make();
        localScene1.addChild(new LevelLayer(20, localScene1), 0);
        localScene1.autoRelease(true);
        Director.getInstance().replaceScene(localScene1);
    }

    final Level20VictoryDelay parent;
}
