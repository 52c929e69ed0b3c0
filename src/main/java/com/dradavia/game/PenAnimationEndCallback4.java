/*
 * When the pen animation ends, sets launched and followBody on the PenGameScene3, hides penCursor
 * and shows playerSprite and turnSprite. It reaches the scene through the PenAnimationStarter4
 * that created it.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenAnimationEndCallback4
  implements IAnimationCallback
{
  final PenAnimationStarter4 starter;

  PenAnimationEndCallback4(PenAnimationStarter4 starter)
  {
    this.starter = starter;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.starter.scene.launched = true;
    this.starter.scene.followBody = true;
    this.starter.scene.penCursor.setVisible(false);
    this.starter.scene.playerSprite.setVisible(true);
    this.starter.scene.turnSprite.setVisible(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
