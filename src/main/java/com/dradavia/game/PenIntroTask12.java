/*
 * Starts a BounceScene run with a pen intro. It turns drawingEnabled off, swaps startButton for
 * stopButton, and runs the five-frame pen animation and a MoveTo together on penHighlightSprite.
 * PenIntroCallback12 is attached before the Animate runs, so the end of the frames hands control
 * to the ball.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenIntroTask12 implements Runnable
{
	final BounceScene owner;
	PenIntroTask12(BounceScene scene) { this.owner = scene; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 设置笔的动画
        Animation pen12Animation= (Animation) new Animation(0.2f, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
        Animate penAnimate = (Animate) Animate.make(pen12Animation).autoRelease();
        pen12Animation.setCallback(new PenIntroCallback12(this));
        // 画笔在屏幕左上角移动
        MoveTo to2 = (MoveTo) MoveTo.make(0.4f, owner.penTexture.getWidth() / 2 - 20, owner.windowSize3.height - owner.penTexture.getHeight() / 2 + 20, owner.penTexture.getWidth(),owner.windowSize3.height -  owner.penTexture.getHeight()).autoRelease();
        owner.drawingEnabled = false;
        owner.startButton.setVisible(false);
        owner.penHighlightSprite.setVisible(true);
        owner.penHighlightSprite.runAction(penAnimate);
        owner.penHighlightSprite.runAction(to2);
        owner.stopButton.setVisible(true);
	}
	
}
