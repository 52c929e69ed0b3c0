/*
 * Sleeps two seconds on the thread it runs on, then queues NextLevel11Runnable on the GL thread.
 * An interrupted sleep prints a stack trace and the scene change still happens.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class DelayedVictory11Runnable implements Runnable {

    final VictoryAnimCallback11 parent;

    DelayedVictory11Runnable(VictoryAnimCallback11 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Director.getInstance().runOnGLThread(new NextLevel11Runnable(this));
    }
}
