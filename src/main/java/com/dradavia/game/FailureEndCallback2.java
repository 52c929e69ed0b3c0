package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * When the failure animation ends, this plays the failure sound and enables the stop button again.
 */
final class FailureEndCallback2 implements
    IAnimationCallback {
  final GameScene6 owner;

  FailureEndCallback2(GameScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    Log.i("调试", "onAnimationEnded");
    SoundManager.onStop();
    SoundManager.failure2();
    // The stop button is enabled only after the failure animation has ended.
    owner.stopButton.setEnabled(true);
  }
}
