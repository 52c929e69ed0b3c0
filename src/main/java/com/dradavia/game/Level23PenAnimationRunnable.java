package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts the pen sequence on a BallRollScene. The pen sprite plays five pen frames while it slides
 * near the top left corner, and Level23PenAnimationCallback takes over when the frames end. Touch
 * input is turned off and the button is swapped for the stop button.
 */
final class Level23PenAnimationRunnable implements Runnable {

	final BallRollScene owner;

	Level23PenAnimationRunnable(BallRollScene aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Animation localAnimation = (Animation) new Animation(0.2F,
				R.drawable.pen1, R.drawable.pen2, R.drawable.pen3,
				R.drawable.pen4, R.drawable.pen5).autoRelease();
		Animate localAnimate = (Animate) Animate.make(localAnimation)
				.autoRelease();
		// The callback is attached before the Animate runs, so the end of the frames reaches it.
		localAnimation.setCallback(new Level23PenAnimationCallback(this));
		// Moves over 0.4 s from (w/2 - 20, H - h/2 + 20) to (w, H - h), where w and h are the pen
		// texture size and H is the screen height; for example, a 100 by 80 texture on an 800-high
		// screen goes from (30, 780) to (100, 720).
		MoveTo localMoveTo = (MoveTo) MoveTo.make(0.4F,
				this.owner.penTexture.getWidth() / 2.0F - 20.0F,
				this.owner.screen.height
						- this.owner.penTexture.getHeight() / 2.0F + 20.0F,
				this.owner.penTexture.getWidth(), this.owner.screen.height - this.owner.penTexture.getHeight())
				.autoRelease();
		this.owner.touchEventEnabled = false;
		this.owner.button.setVisible(false);
		this.owner.penSprite.setVisible(true);
		this.owner.penSprite.runAction(localAnimate);
		this.owner.penSprite.runAction(localMoveTo);
		this.owner.stopButton.setVisible(true);
	}
}
