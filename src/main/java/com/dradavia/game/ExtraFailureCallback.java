/*
 * Failure-animation callback for GameLayer3: when the animation ends it stops the current sound,
 * plays the failure sound and enables stopButton again.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class ExtraFailureCallback implements Animation.IAnimationCallback {
	final GameLayer3 scene;

	ExtraFailureCallback(GameLayer3 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		SoundManager.onStop();
		SoundManager.failure2();
		scene.stopButton.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
