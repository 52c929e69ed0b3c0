/*
 * Completes the pen hand-off that Level23PenAnimationRunnable starts: when the pen frames finish,
 * it reaches the scene through owner.owner, sets released and followBall, hides the pen and shows
 * the chubby sprite and turn node.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level23PenAnimationCallback implements Animation.IAnimationCallback {

	final Level23PenAnimationRunnable owner;

	Level23PenAnimationCallback(Level23PenAnimationRunnable aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.owner.released= true;
		this.owner.owner.followBall = true;
		this.owner.owner.penSprite.setVisible(false);
		this.owner.owner.chubbySprite.setVisible(true);
		this.owner.owner.turn.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
