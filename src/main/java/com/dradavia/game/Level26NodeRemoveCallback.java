/*
 * When the animation ends, this removes the PenScene's cat sprite with cleanup off, so its running
 * actions are not stopped by the removal.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level26NodeRemoveCallback implements Animation.IAnimationCallback {

	final PenScene owner;

	Level26NodeRemoveCallback(PenScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int paramInt) {
		this.owner.removeChild(this.owner.catSprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
