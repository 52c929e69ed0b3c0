package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Replaces the running scene with the level layer built with 8.
 */
final class LevelSceneRunnableLevel8 implements
    Runnable {
  final VictoryDelayRunnableLevel8 owner;

  LevelSceneRunnableLevel8(
      VictoryDelayRunnableLevel8 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    LevelLayer layer = new LevelLayer(8,
        scene);
    scene.addChild(layer, 0);
    // The director holds the reference after replaceScene, so releasing the scene automatically is
    // safe.
    scene.autoRelease(true);
    Director.getInstance()
        .replaceScene(scene);
  }
}
