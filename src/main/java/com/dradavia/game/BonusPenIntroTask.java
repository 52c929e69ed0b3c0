/*
 * Starts the GameScene4 pen intro: turns drawing off, swaps the start button for the pen sprite
 * and button1, and runs five pen frames together with a short move. BonusPenIntroEndCallback then
 * finishes the intro.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class BonusPenIntroTask implements Runnable {
	final GameScene4 scene;

	BonusPenIntroTask(GameScene4 scene) {
		this.scene = scene;
	}

	public final void run() {
		Animation localAnimation = ((Animation) new Animation(0.2F,
				new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3,
						R.drawable.pen4, R.drawable.pen5 }).autoRelease());
		Animate localAnimate = ((Animate) Animate.make(localAnimation)
				.autoRelease());
		localAnimation.setCallback(new BonusPenIntroEndCallback(this));
		// The pen moves right by half its width plus 20 and down by half its height plus 20. For
		// example, width 100, height 60 and screen height 480 give a move from (30, 470) to (100,
		// 420).
		MoveTo localMoveTo = ((MoveTo) MoveTo
				.make(0.4F,
						-20.0F + this.scene.pentexture.getWidth() / 2.0F,
						this.scene.screenSize.height
								- this.scene.pentexture.getHeight() / 2.0F
								+ 20.0F, this.scene.pentexture.getWidth(),
						this.scene.screenSize.height
								- this.scene.pentexture.getHeight())
				.autoRelease());
		this.scene.m_canDraw = false;
		this.scene.button.setVisible(false);
		this.scene.spPen.setVisible(true);
		this.scene.spPen.runAction(localAnimate);
		this.scene.spPen.runAction(localMoveTo);
		this.scene.button1.setVisible(true);
	}
}
