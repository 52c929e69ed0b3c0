package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Removes the main sprite once its animation ends, without cleanup, so it can still be referenced
 * afterwards.
 */
final class RemoveChildOnEndCallback implements
    IAnimationCallback {
  final GameLayer3 owner;

  RemoveChildOnEndCallback(GameLayer3 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(
        owner.mainSprite, false);
  }
}
