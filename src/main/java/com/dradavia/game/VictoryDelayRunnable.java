/*
 * Sleeps two seconds on the worker thread it runs on, then posts a Level27SceneLoader to the GL
 * thread to change scene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class VictoryDelayRunnable
  implements Runnable
{
  final VictoryAnimationCallback callback;

  VictoryDelayRunnable(VictoryAnimationCallback callback)
  {
    this.callback = callback;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      // If the sleep is interrupted, the trace is printed and the scene still loads, only sooner.
      localInterruptedException.printStackTrace();
    }
    Director.getInstance().runOnGLThread(new Level27SceneLoader(this));
  }
}
