/*
 * Runs when PenRevealTask17's pen animation ends: it sets launched and ballFollows on the layer,
 * hides the pen overlay and shows the ball and turn sprites, reaching the layer through the task's
 * owner.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenRevealCallback17 implements IAnimationCallback {
	final PenRevealTask17 owner;

	PenRevealCallback17(PenRevealTask17 penrevealtask17) {
		owner = penrevealtask17;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.owner.launched = true;
		owner.owner.ballFollows = true;
		owner.owner.penOverlaySprite.setVisible(false);
		owner.owner.ballSprite.setVisible(true);
		owner.owner.turnSprite.setVisible(true);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}

}
