/*
 * Animation callback that, once its animation ends, detaches ball_sprite from its GameScene3;
 * frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class ChallengeChildRemoveCallback implements Animation.IAnimationCallback {
	final GameScene3 scene;

	ChallengeChildRemoveCallback(GameScene3 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.ball_sprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
