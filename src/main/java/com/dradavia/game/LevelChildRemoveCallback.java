/*
 * When its animation ends, removes ballSprite from its PenGameScene2, passing false to
 * removeChild; frame-change events are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class LevelChildRemoveCallback
  implements IAnimationCallback
{
  final PenGameScene2 scene;

  LevelChildRemoveCallback(PenGameScene2 scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.ballSprite, false);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
