package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Removes the player sprite without cleanup when the animation ends.
 */
final class RemoveChildOnEndCallbackLevel8 implements
    IAnimationCallback {
  final LevelScene owner;

  RemoveChildOnEndCallbackLevel8(
      LevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.playerSprite,
        false);
  }
}
