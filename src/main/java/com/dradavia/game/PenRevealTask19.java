/*
 * Starts a run on the scene: it hides the start button, shows the pen tip, plays its five-frame
 * animation while moving it, and shows the stop button. AnimationEndShowHandler receives the
 * animation's end.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenRevealTask19 implements Runnable {
	final GameScene owner;

	PenRevealTask19(GameScene gamescene) {
		owner = gamescene;
	}

	@Override
	public final void run() {
		Animation animation1 = (Animation) (new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 })).autoRelease();
		Animate animate = (Animate) Animate.make(animation1)
				.autoRelease();
		IAnimationCallback ianimationcallback = new AnimationEndShowHandler(this);
		animation1.setCallback(ianimationcallback);
		// The start and end points come from the pen texture and windowSize7's height. For
		// example, a 100×80 texture with height 480 moves from (30, 460) to (100, 400) in 0.4.
		float f = owner.penTexture.getWidth() / 2.0F - 20F;
		float f1 = owner.windowSize7.height - owner.penTexture.getHeight()
				/ 2.0F + 20F;
		float f2 = owner.penTexture.getWidth();
		float f3 = owner.windowSize7.height
				- owner.penTexture.getHeight();
		MoveTo moveto = (MoveTo) MoveTo.make(0.4F, f, f1, f2, f3)
				.autoRelease();
		owner.drawEnabled = false;

		owner.startButton.setVisible(false);
		owner.penTipSprite.setVisible(true);
		owner.penTipSprite.runAction(animate);
		owner.penTipSprite.runAction(moveto);
		owner.stopButton.setVisible(true);
	}

}
