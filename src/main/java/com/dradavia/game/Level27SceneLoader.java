/*
 * Builds a new scene holding a level-27 LevelLayer at z-order 0, marks it for auto-release and has
 * the Director swap it in. VictoryDelayRunnable posts it to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level27SceneLoader
  implements Runnable
{
  final VictoryDelayRunnable delayRunnable;

  Level27SceneLoader(VictoryDelayRunnable delayRunnable)
  {
    this.delayRunnable = delayRunnable;
  }

  public final void run()
  {
    Scene localScene = Scene.make();
    localScene.addChild(new LevelLayer(27, localScene), 0);
    localScene.autoRelease(true);
    Director.getInstance().replaceScene(localScene);
  }
}
