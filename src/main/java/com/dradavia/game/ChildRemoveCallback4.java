/*
 * When its animation ends, removes playerSprite from its PenGameScene3, passing false to
 * removeChild; frame-change events are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class ChildRemoveCallback4
  implements IAnimationCallback
{
  final PenGameScene3 scene;

  ChildRemoveCallback4(PenGameScene3 scene)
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
