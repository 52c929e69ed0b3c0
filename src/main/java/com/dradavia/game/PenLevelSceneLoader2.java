/*
 * Swaps in a new auto-released scene whose only child, at z-order 0, is a newly built
 * PenGameScene3 layer given that scene, through the Director.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenLevelSceneLoader2
  implements Runnable
{
  final PenGameScene3 scene;

  PenLevelSceneLoader2(PenGameScene3 scene)
  {
    this.scene = scene;
  }

  public final void run()
  {
    Scene localScene = Scene.make();
    localScene.addChild(new PenGameScene3(localScene), 0);
    localScene.autoRelease(true);
    Director.getInstance().replaceScene(localScene);
  }
}
