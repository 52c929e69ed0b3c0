/*
 * When the animation ends, this removes the BallRollScene's chubby sprite with cleanup off, so its
 * running actions are not stopped by the removal.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level23NodeRemoveCallback implements Animation.IAnimationCallback {

	final BallRollScene owner;

	Level23NodeRemoveCallback(BallRollScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.chubbySprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
