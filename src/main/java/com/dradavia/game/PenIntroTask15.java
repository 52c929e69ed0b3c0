/*
 * Starts a PenGameScene run with a pen intro. It clears drawEnabled, hides playButton, shows
 * stopButton, and plays the five pen frames alongside a MoveTo on penSprite. PenIntroCallback15 is
 * set before the Animate runs, so the animation's end hands play to the ball.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenIntroTask15 implements Runnable
{
	final PenGameScene owner;
	PenIntroTask15(PenGameScene penGameScene) { this.owner = penGameScene; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 设置笔的动画
        Animation penAnimation= (Animation) new Animation(0.2f, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
        Animate penAnimate = (Animate) Animate.make(penAnimation).autoRelease();
        penAnimation.setCallback(new PenIntroCallback15(this));
        // 画笔在屏幕左上角移动
        MoveTo to2 = (MoveTo) MoveTo.make(0.4f, owner.penTexture.getWidth() / 2 - 20, owner.windowSize6.height - owner.penTexture.getHeight() / 2 + 20, owner.penTexture.getWidth(),owner.windowSize6.height -  owner.penTexture.getHeight()).autoRelease();
        owner.drawEnabled = false;
        owner.playButton.setVisible(false);
        owner.penSprite.setVisible(true);
        owner.penSprite.runAction(penAnimate);
        owner.penSprite.runAction(to2);
        owner.stopButton.setVisible(true);
	}
	
}
