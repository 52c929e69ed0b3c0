/*
 * When the failure animation ends, this logs the event, stops the current sound, plays the failure
 * sound and re-enables the FanLayer18 stop button.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level18FailCallback implements IAnimationCallback {
	final FanLayer18 owner;

	Level18FailCallback(FanLayer18 fanlayer18) {
		owner = fanlayer18;
	}

	@Override
	public final void onAnimationEnded(int i) {
		Log.i("调试", "onAnimationEnded");
		SoundManager.onStop();
		SoundManager.failure2();
		owner.stopButton.setEnabled(true);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
