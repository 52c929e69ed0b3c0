package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

/**
 * Waits two seconds off the GL thread, then hands the scene change back to the GL thread.
 */
final class VictoryDelayRunnable2 implements
    Runnable {
  final VictoryEndCallback owner;

  VictoryDelayRunnable2(VictoryEndCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(2000L);
    } catch (InterruptedException e) {
      // If interrupted, the scene change still happens, just earlier.
      e.printStackTrace();
    }
    Director.getInstance().runOnGLThread(
        new LevelSceneRunnable(this));
  }
}
