package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Replaces the running scene with the level layer built with 9.
 */
final class LevelSceneRunnableLevel9 implements
    Runnable {
  final VictoryDelayRunnableLevel9 owner;

  LevelSceneRunnableLevel9(
      VictoryDelayRunnableLevel9 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    LevelLayer layer = new LevelLayer(9,
        scene);
    scene.addChild(layer, 0);
    // The director holds the reference after replaceScene, so the scene is released automatically.
    scene.autoRelease(true);
    Director.getInstance()
        .replaceScene(scene);
  }
}
