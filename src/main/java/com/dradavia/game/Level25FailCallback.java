/*
 * When a failure animation on a PencilPlayScene ends, this stops the current sound, plays the
 * failure sound and re-enables the scene's stop button.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level25FailCallback implements Animation.IAnimationCallback {

	final PencilPlayScene owner;

	Level25FailCallback(PencilPlayScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		SoundManager.onStop();
		SoundManager.failure2();
		this.owner.stopButton.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
