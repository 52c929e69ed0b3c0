/*
 * Starts a BottleGameScene run with a pen intro. It clears canDraw, hides startButton, shows
 * stopButton, and plays the five pen frames alongside a MoveTo on penCursor. PenIntroCallback14 is
 * attached before the Animate starts, so the animation's end switches play to the ball.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenIntroTask14 implements Runnable
{
	final BottleGameScene owner;
	PenIntroTask14(BottleGameScene scene) { this.owner = scene; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 设置笔的动画
        Animation pen14Animation= (Animation) new Animation(0.2f, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
        Animate penAnimate = (Animate) Animate.make(pen14Animation).autoRelease();
        pen14Animation.setCallback(new PenIntroCallback14(this));
        // 画笔在屏幕左上角移动
        MoveTo to2 = (MoveTo) MoveTo.make(0.4f, owner.penTexture.getWidth() / 2 - 20, owner.windowSize5.height - owner.penTexture.getHeight() / 2 + 20, owner.penTexture.getWidth(),owner.windowSize5.height -  owner.penTexture.getHeight()).autoRelease();
        owner.canDraw = false;
        owner.startButton.setVisible(false);
        owner.penCursor.setVisible(true);
        owner.penCursor.runAction(penAnimate);
        owner.penCursor.runAction(to2);
        owner.stopButton.setVisible(true);
	}
	
}
