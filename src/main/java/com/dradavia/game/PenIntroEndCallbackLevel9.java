package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the pen intro ends, this releases the ball, hides the pen tip, and shows the blob and turn
 * sprites.
 */
final class PenIntroEndCallbackLevel9 implements
    IAnimationCallback {
  final PenIntroStarterLevel9 owner;

  PenIntroEndCallbackLevel9(
      PenIntroStarterLevel9 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    // Release and follow become true together, and only after the intro has finished.
    owner.owner.ballReleased = true;
    owner.owner.followBall = true;
    owner.owner.penTip.setVisible(false);
    owner.owner.blobSprite
        .setVisible(true);
    owner.owner.turnSprite
        .setVisible(true);
  }
}
