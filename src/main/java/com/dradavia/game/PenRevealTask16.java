package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;

/**
 * Starts the pen reveal: it plays the five pen frames while sliding the pen toward the board
 * corner.
 */
final class PenRevealTask16 implements Runnable {
	final NailGameScene owner;

	PenRevealTask16(NailGameScene nailgamescene) {
		owner = nailgamescene;
	}

	@Override
	public final void run() {
		// Each of the five frames shows for 0.2 seconds, so the pen animation lasts 1.0 second,
		// longer than the 0.4-second slide.
		Animation animation1 = (Animation) (new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 })).autoRelease();
		Animate animate = (Animate) Animate.make(animation1)
				.autoRelease();
		Animation animation = animation1;
		IAnimationCallback ianimationcallback = new PenRevealCallback16(this);
		animation.setCallback(ianimationcallback);
		NailGameScene nailgamescene1 = owner;
		NailGameScene nailgamescene2 = owner;
		float f = nailgamescene1.pentu.getWidth() / 2.0F - 20F;
		NailGameScene nailgamescene3 = owner;
		// The start point is 20 units right of and 20 units above the point half a board in from
		// the top-left corner, using winSize.height minus half the board height.
		float f1 = nailgamescene3.winSize.height - nailgamescene2.pentu.getHeight()
				/ 2.0F + 20F;
		NailGameScene nailgamescene4 = owner;
		NailGameScene nailgamescene5 = owner;
		float f2 = nailgamescene5.pentu.getWidth();
		NailGameScene nailgamescene6 = owner;
		float f3 = nailgamescene6.winSize.height
				- nailgamescene4.pentu.getHeight();
		MoveTo moveto = (MoveTo) MoveTo.make(0.4F, f, f1, f2, f3)
				.autoRelease();

		// Drawing is turned off before the pen appears, so no ink can be laid while it animates.
		owner.drawEnabled = false;

		owner.startButton.setVisible(false);
		owner.pen1.setVisible(true);
		owner.pen1.runAction(animate);
		owner.pen1.runAction(moveto);
		owner.stopButton.setVisible(true);
	}

}
