/*
 * When its animation ends, removes playerSprite from its PenLevelScene, passing false to
 * removeChild; frame-change events are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class ChildRemoveCallback3
  implements IAnimationCallback
{
  final PenLevelScene scene;

  ChildRemoveCallback3(PenLevelScene scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.playerSprite, false);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
