package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the pen intro ends, this launches play, hides the pen highlight, and shows the ball and
 * player sprites.
 */
final class PenIntroEndCallbackScene6 implements
    IAnimationCallback {
  final PenIntroStarterScene6 owner;

  PenIntroEndCallbackScene6(
      PenIntroStarterScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    // Both flags become true only here, once the intro animation has finished.
    owner.owner.launched = true;
    owner.owner.following = true;
    owner.owner.penHighlight.setVisible(false);
    owner.owner.ballSprite.setVisible(true);
    owner.owner.playerSprite
        .setVisible(true);
  }
}
