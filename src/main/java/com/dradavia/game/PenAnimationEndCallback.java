/*
 * When the pen animation ends, sets ballReleased and ballFollowsPlayer on the PenGameScene2, hides
 * penCursor and shows ballSprite and playerSprite. It reaches the scene through the
 * PenAnimationStarter that created it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenAnimationEndCallback
  implements IAnimationCallback
{
  final PenAnimationStarter starter;

  PenAnimationEndCallback(PenAnimationStarter starter)
  {
    this.starter = starter;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.starter.scene.ballReleased = true;
    this.starter.scene.ballFollowsPlayer = true;
    this.starter.scene.penCursor.setVisible(false);
    this.starter.scene.ballSprite.setVisible(true);
    this.starter.scene.playerSprite.setVisible(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
