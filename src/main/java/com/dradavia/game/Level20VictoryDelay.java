/*
 * Sleeps two seconds on the thread it runs on, then posts Level20VictoryScene to the GL thread. If
 * the sleep is interrupted, it prints the trace and still posts.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class Level20VictoryDelay implements Runnable {

    Level20VictoryDelay(Level20VictoryCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Director.getInstance().runOnGLThread(new Level20VictoryScene(this));
    }

    final Level20VictoryCallback parent;
}
