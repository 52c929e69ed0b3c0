/*
 * When its animation ends, stops the current sound, plays failure2 and re-enables the
 * PenGameScene2 stop button, with no log line; frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class FailureResumeCallback
  implements IAnimationCallback
{
  final PenGameScene2 scene;

  FailureResumeCallback(PenGameScene2 scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    SoundManager.onStop();
    SoundManager.failure2();
    this.scene.stopButton.setEnabled(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
