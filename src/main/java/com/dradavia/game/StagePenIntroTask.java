/*
 * Starts the PencilGameLayer pen intro: turns drawing off, swaps startButton for penSprite and
 * stopButton, and runs five pen frames alongside a short move. StagePenIntroEndCallback then ends
 * the intro.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class StagePenIntroTask implements Runnable {
	final PencilGameLayer scene;

	StagePenIntroTask(PencilGameLayer scene) {
		this.scene = scene;
	}

	public final void run() {
		Animation localAnimation = ((Animation) new Animation(0.2F,
				new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3,
						R.drawable.pen4, R.drawable.pen5 }).autoRelease());
		Animate localAnimate = ((Animate) Animate.make(localAnimation)
				.autoRelease());
		localAnimation.setCallback(new StagePenIntroEndCallback(this));
		// The pen moves right by half its width plus 20 and down by half its height plus 20. For
		// example, width 100, height 60 and windowSize height 480 give a move from (30, 470) to
		// (100, 420).
		MoveTo localMoveTo = ((MoveTo) MoveTo
				.make(
						0.4F,
						-20.0F + this.scene.penTexture.getWidth() / 2.0F,
						this.scene.windowSize.height - this.scene.penTexture.getHeight() / 2.0F
								+ 20.0F,
						this.scene.penTexture.getWidth(),
						this.scene.windowSize.height
								- this.scene.penTexture.getHeight())
				.autoRelease());

		this.scene.drawEnabled = false;
		this.scene.startButton.setVisible(false);
		this.scene.penSprite.setVisible(true);
		// The frame animation and the move run at the same time on penSprite. The end callback
		// fires when the frames finish.
		this.scene.penSprite.runAction(localAnimate);
		this.scene.penSprite.runAction(localMoveTo);
		this.scene.stopButton.setVisible(true);
	}
}
