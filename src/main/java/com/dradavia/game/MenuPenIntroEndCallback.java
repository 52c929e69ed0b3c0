package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

/**
 * Ends the menu pen intro. It sets gameOver and shows the swim sprite instead of turning on play.
 */
final class MenuPenIntroEndCallback implements Animation.IAnimationCallback {
	final PenAnimationStarter2 scene;

	MenuPenIntroEndCallback(PenAnimationStarter2 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		// Both flags are set on the owner layer, so this must run before the owner is replaced.
		this.scene.owner.bottleReleased = true;
		this.scene.owner.gameOver = true;
		this.scene.owner.penHolderSprite.setVisible(false);
		this.scene.owner.swimSprite.setVisible(true);
		this.scene.owner.playerSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
