/*
 * When the animation ends, this removes the PencilPlayScene's player sprite with cleanup off, so
 * its running actions are not stopped by the removal.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level25NodeRemoveCallback implements Animation.IAnimationCallback {

	final PencilPlayScene owner;

	Level25NodeRemoveCallback(PencilPlayScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.playerSprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
