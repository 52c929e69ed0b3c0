package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the failure animation ends, this logs it, plays the failure sound, and enables the stop
 * button again.
 */
final class FailureEndCallbackScene5 implements
    IAnimationCallback {
  final GameScene5 owner;

  FailureEndCallbackScene5(GameScene5 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    Log.i("调试", "onAnimationEnded");
    SoundManager.onStop();
    SoundManager.failure2();
    // The stop button can be used only after the failure animation has ended.
    owner.stopButton.setEnabled(true);
  }
}
