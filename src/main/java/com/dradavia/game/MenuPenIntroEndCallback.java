package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

/**
 * Ends the menu pen intro. It releases the ball, starts following it and shows the player.
 */
final class MenuPenIntroEndCallback implements Animation.IAnimationCallback {
	final PenAnimationStarter2 starter;

	MenuPenIntroEndCallback(PenAnimationStarter2 starter) {
		this.starter = starter;
	}

	public final void onAnimationEnded(int paramInt) {
		// Both flags are set on the owner layer, so this must run before the owner is replaced.
		this.starter.layer.shouldActivateBody = true;
		this.starter.layer.followBody = true;
		this.starter.layer.penHighlightSprite.setVisible(false);
		this.starter.layer.turnSprite.setVisible(true);
		this.starter.layer.playerSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
