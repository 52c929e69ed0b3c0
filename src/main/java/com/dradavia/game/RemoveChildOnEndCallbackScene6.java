package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Removes the ball sprite without cleanup when its animation ends.
 */
final class RemoveChildOnEndCallbackScene6 implements
    IAnimationCallback {
  final GameScene6 owner;

  RemoveChildOnEndCallbackScene6(GameScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.ballSprite,
        false);
  }
}
