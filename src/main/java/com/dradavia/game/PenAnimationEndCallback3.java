/*
 * When the pen animation ends, sets penReleased and followingPen on the PenLevelScene, hides
 * penHighlight and shows playerSprite and turnSprite. It reaches the scene through the
 * PenAnimationStarter3 that created it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenAnimationEndCallback3
  implements IAnimationCallback
{
  final PenAnimationStarter3 starter;

  PenAnimationEndCallback3(PenAnimationStarter3 starter)
  {
    this.starter = starter;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.starter.scene.penReleased = true;
    this.starter.scene.followingPen = true;
    this.starter.scene.penHighlight.setVisible(false);
    this.starter.scene.playerSprite.setVisible(true);
    this.starter.scene.turnSprite.setVisible(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
