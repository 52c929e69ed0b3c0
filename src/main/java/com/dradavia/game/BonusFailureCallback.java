/*
 * Failure-animation callback for GameScene4: when the animation ends it stops the current sound,
 * plays the failure sound and enables button1 again.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation;

final class BonusFailureCallback implements Animation.IAnimationCallback {
	final GameScene4 scene;

	BonusFailureCallback(GameScene4 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		Log.i("调试", "onAnimationEnded");
		SoundManager.onStop();
		SoundManager.failure2();
		this.scene.button1.setEnabled(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
