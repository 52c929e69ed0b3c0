/*
 * Failure-animation callback for PencilGameLayer: when the animation ends it stops the current
 * sound, plays the failure sound and enables stopButton again.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class FailureEndCallback implements Animation.IAnimationCallback {
	final PencilGameLayer scene;

	FailureEndCallback(PencilGameLayer scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		SoundManager.onStop();
		SoundManager.failure2();
		this.scene.stopButton.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
