package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

/**
 * Ends the menu pen intro. It releases the ball, starts following it and shows the player.
 */
final class MenuPenIntroEndCallback implements Animation.IAnimationCallback {
	final PenAnimationStarter2 scene;

	MenuPenIntroEndCallback(PenAnimationStarter2 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		// Both flags are set on the owner layer, so this must run before the owner is replaced.
		this.scene.layer.shouldActivateBody = true;
		this.scene.layer.followBody = true;
		this.scene.layer.penHighlightSprite.setVisible(false);
		this.scene.layer.turnSprite.setVisible(true);
		this.scene.layer.playerSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
