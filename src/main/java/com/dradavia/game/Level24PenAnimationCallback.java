/*
 * Completes the pen hand-off that Level24PenAnimationRunnable starts: when the pen frames finish,
 * it reaches the scene through owner.owner, sets launched and followingBall, hides the pen and
 * shows the ball and turn sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class Level24PenAnimationCallback implements Animation.IAnimationCallback {

	final Level24PenAnimationRunnable owner;

	Level24PenAnimationCallback(Level24PenAnimationRunnable aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.owner.launched = true;
		this.owner.owner.followingBall = true;
		this.owner.owner.penSprite.setVisible(false);
		this.owner.owner.ballSprite.setVisible(true);
		this.owner.owner.turnSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
