package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Restarts the level by replacing the running scene with a new instance of the same layer.
 */
final class ReloadSceneRunnable implements
    Runnable {
  final GameScene6 owner;

  ReloadSceneRunnable(GameScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Scene scene = Scene.make();
    GameScene6 layer = new GameScene6(
        scene);
    scene.addChild(layer, 0);
    scene.autoRelease(true);
    Director.getInstance().replaceScene(scene);
  }
}
