/*
 * Starts the GameScene5 pen intro. It builds a five-frame pen animation at 0.2 seconds per frame
 * and a 0.4-second move, then runs both on the pen cursor at once. Drawing is switched off, the
 * play button is hidden and the stop button is shown. IntroAnimCallback completes the handover
 * when the frame animation ends.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class IntroAnimRunnable implements Runnable {
	
	final GameScene5 parent;

	IntroAnimRunnable(GameScene5 parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Animation animation = (Animation) new Animation(0.2F, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		// The frames last 5 × 0.2 = 1.0 second, so the 0.4-second move finishes first and the
		// callback fires after the pen has stopped.
		animation.setCallback(new IntroAnimCallback(this));
		// Example: with a 100x100 pen texture and an 800-high window, the pen moves from (30, 770)
		// to (100, 700).
		MoveTo moveTo = (MoveTo) MoveTo.make(0.4F, parent.penTexture.getWidth() / 2.0F - 20.0F, parent.windowSize.height
				- parent.penTexture.getHeight() / 2.0F + 20.0F, parent.penTexture
				.getWidth(), parent.windowSize.height
				- parent.penTexture.getHeight()).autoRelease();
		parent.drawEnabled = false;
		parent.playButton.setVisible(false);
		parent.penCursor.setVisible(true);
		parent.penCursor.runAction(animate);
		parent.penCursor.runAction(moveTo);
		parent.stopButton.setVisible(true);
	}
}
