package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the pen intro ends, this launches play, hides the overlay, and shows the player and turn
 * sprites.
 */
final class PenIntroEndCallbackLevel8 implements
    IAnimationCallback {
  final PenIntroStarterLevel8 owner;

  PenIntroEndCallbackLevel8(
      PenIntroStarterLevel8 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    // Both flags are set only after the intro animation has finished, never before.
    owner.owner.launched = true;
    owner.owner.followPlayer = true;
    owner.owner.penOverlay.setVisible(false);
    owner.owner.playerSprite
        .setVisible(true);
    owner.owner.turnSprite
        .setVisible(true);
  }
}
