/*
 * Starts the InkDrawLayer pen intro: turns drawing off, swaps playButton for penSelectedSprite and
 * stopButton, and runs five pen frames together with a short move. PenIntroEndCallback then
 * finishes the intro.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenIntroTask implements Runnable {
	final InkDrawLayer scene;

	PenIntroTask(InkDrawLayer scene) {
		this.scene = scene;
	}

	public final void run() {
		Animation localAnimation = ((Animation) new Animation(
				0.2F,
				new int[] { R.drawable.pen1, R.drawable.pen2,
						R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 })
				.autoRelease());
		Animate localAnimate = ((Animate) Animate.make(localAnimation)
				.autoRelease());
		localAnimation.setCallback(new PenIntroEndCallback(this));
		// The pen moves right by half its width plus 20 and down by half its height plus 20. For
		// example, width 100, height 60 and winSize height 480 give a move from (30, 470) to (100,
		// 420).
		MoveTo localMoveTo = ((MoveTo) MoveTo
				.make(0.4F, -20.0F + scene.penTexture.getWidth() / 2.0F,
						scene.winSize.height - scene.penTexture.getHeight() / 2.0F + 20.0F,
						scene.penTexture.getWidth(),
						scene.winSize.height - scene.penTexture.getHeight())
				.autoRelease());
		this.scene.drawEnabled = false;
		this.scene.playButton.setVisible(false);
		this.scene.penSelectedSprite.setVisible(true);
		this.scene.penSelectedSprite.runAction(localAnimate);
		this.scene.penSelectedSprite.runAction(localMoveTo);
		this.scene.stopButton.setVisible(true);
	}
}
