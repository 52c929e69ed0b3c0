/*
 * When the animation ends, this removes the GameScene2's ball sprite with cleanup off, so its
 * running actions are not stopped by the removal.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level24NodeRemoveCallback implements Animation.IAnimationCallback {

	final GameScene2 owner;

	Level24NodeRemoveCallback(GameScene2 aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.ballSprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
