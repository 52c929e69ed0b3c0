/*
 * Completes the pen hand-off that Level25PenAnimationRunnable starts: when the pen frames finish,
 * it reaches the scene through owner.owner, sets activatePen and isFollowingPen, hides penSprite1
 * and shows the player and turn sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level25PenAnimationCallback implements Animation.IAnimationCallback {

	final Level25PenAnimationRunnable owner;

	Level25PenAnimationCallback(Level25PenAnimationRunnable aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.owner.activatePen = true;
		this.owner.owner.isFollowingPen = true;
		this.owner.owner.penSprite1.setVisible(false);
		this.owner.owner.playerSprite.setVisible(true);
		this.owner.owner.turnSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
