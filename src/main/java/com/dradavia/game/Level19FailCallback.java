/*
 * When the failure animation ends, this logs the event, stops the current sound, plays the failure
 * sound and re-enables the GameScene stop button.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level19FailCallback implements IAnimationCallback {
	final GameScene owner;

	Level19FailCallback(GameScene gamescene) {
		owner = gamescene;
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
