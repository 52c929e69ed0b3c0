/*
 * Builds a new scene holding a level-29 LevelLayer at z-order 0, marks it for auto-release and has
 * the Director swap it in. VictoryDelayRunnable29 posts it to the GL thread.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class Level29SceneLoader
  implements Runnable
{
  final VictoryDelayRunnable29 delayRunnable;

  Level29SceneLoader(VictoryDelayRunnable29 delayRunnable)
  {
    this.delayRunnable = delayRunnable;
  }

  public final void run()
  {
    Scene localScene = Scene.make();
    localScene.addChild(new LevelLayer(29, localScene), 0);
    localScene.autoRelease(true);
    Director.getInstance().replaceScene(localScene);
  }
}
