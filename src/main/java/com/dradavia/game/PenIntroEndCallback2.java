package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Runs when the pen intro animation finishes, and only then launches play and swaps the pen tip
 * for the game sprites.
 */
final class PenIntroEndCallback2 implements
    IAnimationCallback {
  final PenIntroStarter owner;

  PenIntroEndCallback2(PenIntroStarter owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    // Both flags are set together here, so neither is true before the intro ends.
    owner.owner.launched = true;
    owner.owner.following = true;
    owner.owner.penTipSprite.setVisible(false);
    owner.owner.mainSprite.setVisible(true);
    owner.owner.playerSprite
        .setVisible(true);
  }
}
