/*
 * Starts a run on the scene: it hides the start button, shows pen1, plays its five-frame animation
 * while moving it, and shows the stop button. PenRevealCallback16 acts when the animation ends.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenRevealTask16 implements Runnable {
	final NailGameScene owner;

	PenRevealTask16(NailGameScene nailgamescene) {
		owner = nailgamescene;
	}

	@Override
	public final void run() {
		Animation animation1 = (Animation) (new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 })).autoRelease();
		Animate animate = (Animate) Animate.make(animation1)
				.autoRelease();
		IAnimationCallback ianimationcallback = new PenRevealCallback16(this);
		animation1.setCallback(ianimationcallback);
		// The start and end points come from the pen texture and the window height. For example, a
		// 100×80 texture on a 480-high window moves from (30, 460) to (100, 400) in 0.4.
		float f = owner.pentu.getWidth() / 2.0F - 20F;
		float f1 = owner.winSize.height - owner.pentu.getHeight()
				/ 2.0F + 20F;
		float f2 = owner.pentu.getWidth();
		float f3 = owner.winSize.height
				- owner.pentu.getHeight();
		MoveTo moveto = (MoveTo) MoveTo.make(0.4F, f, f1, f2, f3)
				.autoRelease();

		owner.drawEnabled = false;

		owner.startButton.setVisible(false);
		owner.pen1.setVisible(true);
		owner.pen1.runAction(animate);
		owner.pen1.runAction(moveto);
		owner.stopButton.setVisible(true);
	}

}
