/*
 * Starts a run on the layer: it hides the start button, shows the pen highlight, plays its
 * five-frame animation while moving it, and shows the stop button. PenRevealCallback18 acts when
 * the animation ends.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;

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
		IAnimationCallback ianimationcallback = new PenRevealCallback18(this);
		animation1.setCallback(ianimationcallback);
		// The start and end points come from the pen texture and the window height. For example, a
		// 100×80 texture on a 480-high window moves from (30, 460) to (100, 400) in 0.4.
		float f = owner.penTexture.getWidth() / 2.0F - 20F;
		float f1 = owner.windowSize.height - owner.penTexture.getHeight()
				/ 2.0F + 20F;
		float f2 = owner.penTexture.getWidth();
		float f3 = owner.windowSize.height
				- owner.penTexture.getHeight();
		MoveTo moveto = (MoveTo) MoveTo.make(0.4F, f, f1, f2, f3)
				.autoRelease();
		owner.drawEnabled = false;

		owner.startButton.setVisible(false);
		owner.penHighlightSprite.setVisible(true);
		owner.penHighlightSprite.runAction(animate);
		owner.penHighlightSprite.runAction(moveto);
		owner.stopButton.setVisible(true);
	}

}
