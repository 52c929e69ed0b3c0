package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the failure animation ends, this logs it, plays the failure sound, and enables the stop
 * button again.
 */
final class FailureEndCallbackLevel9 implements
    IAnimationCallback {
  final BottleLevelScene owner;

  FailureEndCallbackLevel9(
      BottleLevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    Log.i("调试", "onAnimationEnded");
    SoundManager.onStop();
    SoundManager.failure2();
    // The stop button stays disabled while the failure animation is playing.
    owner.stopButton.setEnabled(true);
  }
}
