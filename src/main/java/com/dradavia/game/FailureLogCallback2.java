/*
 * When its animation ends, logs an info message, stops the current sound, plays failure2 and
 * re-enables the PenGameScene3 stop button; frame changes are ignored.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class FailureLogCallback2
  implements IAnimationCallback
{
  final PenGameScene3 scene;

  FailureLogCallback2(PenGameScene3 scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    Log.i("调试", "onAnimationEnded");
    SoundManager.onStop();
    SoundManager.failure2();
    this.scene.stopButton.setEnabled(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
