package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the failure animation ends, this plays the failure sound and enables the stop button again.
 */
final class FailureEndCallbackLevel8 implements
    IAnimationCallback {
  final LevelScene owner;

  FailureEndCallbackLevel8(LevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    SoundManager.onStop();
    SoundManager.failure2();
    // The stop button stays disabled until the failure animation finishes.
    owner.stopButton.setEnabled(true);
  }
}
