/*
 * When a failure animation on a BallRollScene ends, this logs the event, stops the current sound,
 * plays the failure sound and re-enables the scene's stop button.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation;

final class Level23FailCallback implements Animation.IAnimationCallback {

	final BallRollScene owner;

	Level23FailCallback(BallRollScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		Log.i("调试", "onAnimationEnded");

		SoundManager.onStop();
		SoundManager.failure2();
		this.owner.stopButton.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
