package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Starts the pen reveal: five frames play over 1.0 second while the pen slides for 0.4 seconds.
 */
final class PenRevealTask18 implements Runnable {
	final FanLayer18 owner;

	PenRevealTask18(FanLayer18 fanlayer18) {
		owner = fanlayer18;
	}

	@Override
	public final void run() {
		Animation animation1 = (Animation) (new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 })).autoRelease();
		Animate animate = (Animate) Animate.make(animation1)
				.autoRelease();
		Animation animation = animation1;
		IAnimationCallback ianimationcallback = new PenRevealCallback18(this);
		animation.setCallback(ianimationcallback);
		FanLayer18 fanlayer181 = owner;
		FanLayer18 fanlayer182 = owner;
		float f = fanlayer181.penTexture.getWidth() / 2.0F - 20F;
		FanLayer18 fanlayer183 = owner;
		// The start point is 20 units right of and 20 units above the board's half-size point from
		// the top-left corner; the end point is one full board size in.
		float f1 = fanlayer183.windowSize.height - fanlayer182.penTexture.getHeight()
				/ 2.0F + 20F;
		FanLayer18 fanlayer184 = owner;
		FanLayer18 fanlayer185 = owner;
		float f2 = fanlayer185.penTexture.getWidth();
		FanLayer18 fanlayer186 = owner;
		float f3 = fanlayer186.windowSize.height
				- fanlayer184.penTexture.getHeight();
		MoveTo moveto = (MoveTo) MoveTo.make(0.4F, f, f1, f2, f3)
				.autoRelease();
		// Ink is turned off before the reveal, so no drawing happens while it runs.
		owner.touchEnabled = false;

		owner.startButton.setVisible(false);
		owner.penHighlightSprite.setVisible(true);
		owner.penHighlightSprite.runAction(animate);
		owner.penHighlightSprite.runAction(moveto);
		owner.stopButton.setVisible(true);
	}

}
