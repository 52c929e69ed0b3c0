/*
 * When its animation ends, stops sound, plays SoundManager.failure2 and re-enables the stop button
 * of the BounceScene passed in.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation;

final class GameOverCallback implements Animation.IAnimationCallback {
	final BounceScene owner;

	GameOverCallback(BounceScene scene) {
		owner = scene;
	}

	public final void onAnimationEnded(int arg0) {
		Log.i("调试", "onAnimationEnded");
		SoundManager.onStop();
		SoundManager.failure2();
		owner.stopButton.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int arg0, int arg1) {
	}
}
