/*
 * When its animation ends, removes the scene's catSprite from the scene, passing false to
 * removeChild; frame-change events are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class ChildRemoveCallback
  implements IAnimationCallback
{
  final PenScene scene;

  ChildRemoveCallback(PenScene scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.catSprite, false);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
