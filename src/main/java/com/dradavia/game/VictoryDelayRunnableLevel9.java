package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

/**
 * Waits two seconds on a worker thread, then posts the scene change to the GL thread.
 */
final class VictoryDelayRunnableLevel9 implements
    Runnable {
  final VictoryEndCallbackLevel9 owner;

  VictoryDelayRunnableLevel9(
      VictoryEndCallbackLevel9 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(2000L);
    } catch (InterruptedException e) {
      // An interrupt only shortens the wait; the scene still changes.
      e.printStackTrace();
    }
    Director.getInstance().runOnGLThread(
        new LevelSceneRunnableLevel9(this));
  }
}
