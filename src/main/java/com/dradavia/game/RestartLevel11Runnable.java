/*
 * Restarts PenDrawGame by replacing the running scene with a new auto-released scene that holds a
 * freshly constructed PenDrawGame at z-order 0.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class RestartLevel11Runnable implements Runnable {

    final PenDrawGame parent;

    RestartLevel11Runnable(PenDrawGame parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Scene scene = Scene.make();
        scene.addChild(new PenDrawGame(scene), 0);
        scene.autoRelease(true);
        Director.getInstance().replaceScene(scene);
    }
}
