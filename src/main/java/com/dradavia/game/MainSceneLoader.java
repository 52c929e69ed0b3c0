/*
 * Swaps in a new auto-released scene whose only child, at z-order 0, is a newly built
 * PenGameScene2 layer given that scene, through the Director.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class MainSceneLoader
  implements Runnable
{
  final PenGameScene2 scene;

  MainSceneLoader(PenGameScene2 scene)
  {
    this.scene = scene;
  }

  public final void run()
  {
    Scene localScene = Scene.make();
    localScene.addChild(new PenGameScene2(localScene), 0);
    localScene.autoRelease(true);
    Director.getInstance().replaceScene(localScene);
  }
}
