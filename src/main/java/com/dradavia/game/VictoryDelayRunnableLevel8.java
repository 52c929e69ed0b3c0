package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

/**
 * Waits two seconds, then posts the scene change to the GL thread, because scene changes must run
 * there.
 */
final class VictoryDelayRunnableLevel8 implements
    Runnable {
  final VictoryEndCallbackLevel8 owner;

  VictoryDelayRunnableLevel8(
      VictoryEndCallbackLevel8 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(2000L);
    } catch (InterruptedException e) {
      // An interrupt only shortens the wait; the scene change still goes ahead.
      e.printStackTrace();
    }
    Director.getInstance().runOnGLThread(
        new LevelSceneRunnableLevel8(this));
  }
}
