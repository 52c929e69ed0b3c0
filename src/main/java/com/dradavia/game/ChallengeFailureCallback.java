/*
 * Failure-animation callback for GameScene3: when the animation ends it stops the current sound,
 * plays the failure sound and enables btn2 again.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation;

final class ChallengeFailureCallback implements Animation.IAnimationCallback {
	final GameScene3 scene;

	ChallengeFailureCallback(GameScene3 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		Log.i("调试", "onAnimationEnded");
		SoundManager.onStop();
		SoundManager.failure2();
		this.scene.btn2.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
