/*
 * Animation callback that, once its animation ends, detaches the spplayer sprite from its
 * GameScene4; frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class BonusChildRemoveCallback implements Animation.IAnimationCallback {
	final GameScene4 scene;

	BonusChildRemoveCallback(GameScene4 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.spplayer, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
