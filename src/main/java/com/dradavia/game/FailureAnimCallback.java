/*
 * When the attached animation ends, stops sound playback, plays the failure2 effect and re-enables
 * the PenDrawGame stop button. Frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class FailureAnimCallback implements IAnimationCallback {
	
	final PenDrawGame parent;

	FailureAnimCallback(PenDrawGame parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnded(int animation) {
		SoundManager.onStop();
		SoundManager.failure2();
		parent.stopButton.setEnabled(true);
	}

	@Override
	public final void onAnimationFrameChanged(int animation, int count) {
	}
}
