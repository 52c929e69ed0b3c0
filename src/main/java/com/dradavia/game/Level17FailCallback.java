/*
 * After the failure animation ends, this stops the current sound, plays the failure sound and
 * re-enables the BottleGameLayer stop button.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level17FailCallback implements IAnimationCallback {
	final BottleGameLayer owner;

	Level17FailCallback(BottleGameLayer bottlegamelayer) {
		owner = bottlegamelayer;
	}

	@Override
	public final void onAnimationEnded(int i) {
		SoundManager.onStop();
		SoundManager.failure2();
		owner.stopButton.setEnabled(true);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
