/*
 * When its animation ends, logs an info message, stops the current sound, plays failure2 and
 * re-enables the InkDrawLayer stop button; frame changes are ignored.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class FailureLogCallback3
  implements IAnimationCallback
{
  final InkDrawLayer layer;

  FailureLogCallback3(InkDrawLayer layer)
  {
    this.layer = layer;
  }

  public final void onAnimationEnded(int animationId)
  {
    Log.i("调试", "onAnimationEnded");
    SoundManager.onStop();
    SoundManager.failure2();
    this.layer.stopButton.setEnabled(true);
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
