package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Replaces the running scene with the level layer built with 7.
 */
final class LevelSceneRunnable implements
    Runnable {
  final VictoryDelayRunnable2 owner;

  LevelSceneRunnable(
      VictoryDelayRunnable2 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    LevelLayer layer = new LevelLayer(7,
        scene);
    scene.addChild(layer, 0);
    // The director holds the reference after replaceScene, so the scene is released automatically.
    scene.autoRelease(true);
    Director.getInstance()
        .replaceScene(scene);
  }
}
