package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Removes the blob sprite without cleanup when its animation ends, so the node can still be
 * referenced.
 */
final class RemoveChildOnEndCallbackLevel9 implements
    IAnimationCallback {
  final BottleLevelScene owner;

  RemoveChildOnEndCallbackLevel9(
      BottleLevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.blobSprite,
        false);
  }
}
