/*
 * Swaps in a new auto-released scene whose only child, at z-order 0, is a newly built InkDrawLayer
 * given that scene, through the Director.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class PenLevelSceneLoader3
  implements Runnable
{
  final InkDrawLayer layer;

  PenLevelSceneLoader3(InkDrawLayer layer)
  {
    this.layer = layer;
  }

  public final void run()
  {
    Scene localScene = Scene.make();
    localScene.addChild(new InkDrawLayer(localScene), 0);
    localScene.autoRelease(true);
    Director.getInstance().replaceScene(localScene);
  }
}
