/*
 * Runs when PenRevealTask18's pen animation ends: it sets launched and followBody on the layer,
 * hides the pen highlight and shows the player and turn sprites, reaching the layer through the
 * task's owner.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenRevealCallback18 implements IAnimationCallback {
	final PenRevealTask18 owner;

	PenRevealCallback18(PenRevealTask18 penrevealtask18) {
		owner = penrevealtask18;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.owner.launched = true;
		owner.owner.followBody = true;
		owner.owner.penHighlightSprite.setVisible(false);
		owner.owner.playerSprite.setVisible(true);
		owner.owner.turnSprite.setVisible(true);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
