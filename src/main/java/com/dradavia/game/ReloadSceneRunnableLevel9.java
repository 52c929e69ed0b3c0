package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Restarts by creating a new instance of this layer in a new scene.
 */
final class ReloadSceneRunnableLevel9 implements
    Runnable {
  final BottleLevelScene owner;

  ReloadSceneRunnableLevel9(
      BottleLevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    BottleLevelScene layer = new BottleLevelScene(
        scene);
    scene.addChild(layer, 0);
    scene.autoRelease(true);
    Director.getInstance().replaceScene(scene);
  }
}
