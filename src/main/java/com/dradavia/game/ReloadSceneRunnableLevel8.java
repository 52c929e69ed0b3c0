package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Restarts by building a new instance of this layer in a new scene.
 */
final class ReloadSceneRunnableLevel8 implements
    Runnable {
  final LevelScene owner;

  ReloadSceneRunnableLevel8(
      LevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    LevelScene layer = new LevelScene(scene);
    scene.addChild(layer, 0);
    scene.autoRelease(true);
    Director.getInstance().replaceScene(scene);
  }
}
