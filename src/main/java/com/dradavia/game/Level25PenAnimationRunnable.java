package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts the pen sequence on a PencilPlayScene. penSprite1 plays five pen frames while it slides
 * near the top left corner, and Level25PenAnimationCallback takes over when the frames end.
 * isPlaying is cleared and the play button is swapped for the stop button.
 */
final class Level25PenAnimationRunnable implements Runnable {

	final PencilPlayScene owner;

	Level25PenAnimationRunnable(PencilPlayScene aParent) {
		this.owner = aParent;
	}

	public final void run() {
		Animation localAnimation = (Animation) new Animation(0.2F,
				R.drawable.pen1, R.drawable.pen2, R.drawable.pen3,
				R.drawable.pen4, R.drawable.pen5).autoRelease();
		Animate localAnimate = (Animate) Animate.make(localAnimation)
				.autoRelease();
		// The callback is attached before the Animate runs, so the end of the frames reaches it.
		localAnimation.setCallback(new Level25PenAnimationCallback(this));
		// Moves over 0.4 s from (w/2 - 20, H - h/2 + 20) to (w, H - h), with w and h the pen
		// texture size and H the window height; for example, a 100 by 80 texture in an 800-high
		// window goes from (30, 780) to (100, 720).
		MoveTo localMoveTo = (MoveTo) MoveTo.make(0.4F,
				this.owner.penTexture.getWidth() / 2.0F - 20.0F,
				this.owner.windowSize.height
						- this.owner.penTexture.getHeight() / 2.0F + 20.0F,
				this.owner.penTexture.getWidth(), this.owner.windowSize.height - this.owner.penTexture.getHeight())
				.autoRelease();
		this.owner.isPlaying = false;
		this.owner.playButton.setVisible(false);
		this.owner.penSprite1.setVisible(true);
		this.owner.penSprite1.runAction(localAnimate);
		this.owner.penSprite1.runAction(localMoveTo);
		this.owner.stopButton.setVisible(true);
	}
}
