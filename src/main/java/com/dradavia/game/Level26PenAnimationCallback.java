/*
 * Completes the pen hand-off that Level26PenAnimationRunnable starts: when the pen frames finish,
 * it reaches the scene through owner.owner, sets launched and followPlayer, hides the pen and
 * shows the cat and player sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level26PenAnimationCallback implements Animation.IAnimationCallback {

	final Level26PenAnimationRunnable owner;

	Level26PenAnimationCallback(Level26PenAnimationRunnable aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.owner.launched = true;
		this.owner.owner.followPlayer = true;
		this.owner.owner.penSprite.setVisible(false);
		this.owner.owner.catSprite.setVisible(true);
		this.owner.owner.playerSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
