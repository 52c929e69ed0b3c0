/*
 * Starts the GameScene3 pen intro: turns is_draw off, swaps btn1 for pen1 and btn2, and runs five
 * pen frames alongside a short move. ChallengePenIntroEndCallback then ends the intro.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class ChallengePenIntroTask implements Runnable {
	final GameScene3 scene;

	ChallengePenIntroTask(GameScene3 scene) {
		this.scene = scene;
	}

	public final void run() {
		Animation localAnimation = ((Animation) new Animation(0.2F,
				new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3,
						R.drawable.pen4, R.drawable.pen5 }).autoRelease());
		Animate localAnimate = ((Animate) Animate.make(localAnimation)
				.autoRelease());
		localAnimation.setCallback(new ChallengePenIntroEndCallback(this));
		// The move shifts pen1 right by half the pen width plus 20 and down by half its height
		// plus 20. For example, width 100, height 60 and height 480 go from (30, 470) to (100,
		// 420).
		MoveTo localMoveTo = ((MoveTo) MoveTo
				.make(
						0.4F,
						-20.0F + this.scene.pen.getWidth() / 2.0F,
						this.scene.size.height - this.scene.pen.getHeight() / 2.0F
								+ 20.0F, this.scene.pen.getWidth(),
						this.scene.size.height
								- this.scene.pen.getHeight())
				.autoRelease());
		this.scene.is_draw = false;
		this.scene.btn1.setVisible(false);
		this.scene.pen1.setVisible(true);
		this.scene.pen1.runAction(localAnimate);
		this.scene.pen1.runAction(localMoveTo);
		this.scene.btn2.setVisible(true);
	}
}
