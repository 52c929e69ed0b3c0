/*
 * Starts a DrawPhysicsScene run with a pen intro. It clears canDraw, hides startButton, shows
 * stopButton, and plays the five pen frames alongside a MoveTo on penCapSprite. PenIntroCallback13
 * is set on the animation before it runs, so the last frame passes control to the ball.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenIntroTask13 implements Runnable
{
	final DrawPhysicsScene owner;
	PenIntroTask13(DrawPhysicsScene scene) { this.owner = scene; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 设置笔的动画
        Animation pen13Animation= (Animation) new Animation(0.2f, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
        Animate penAnimate = (Animate) Animate.make(pen13Animation).autoRelease();
        pen13Animation.setCallback(new PenIntroCallback13(this));
        // 画笔在屏幕左上角移动
        MoveTo to2 = (MoveTo) MoveTo.make(0.4f, owner.penTexture.getWidth() / 2 - 20, owner.windowSize4.height - owner.penTexture.getHeight() / 2 + 20, owner.penTexture.getWidth(),owner.windowSize4.height -  owner.penTexture.getHeight()).autoRelease();
        owner.canDraw = false;
        owner.startButton.setVisible(false);
        owner.penCapSprite.setVisible(true);
        owner.penCapSprite.runAction(penAnimate);
        owner.penCapSprite.runAction(to2);
        owner.stopButton.setVisible(true);
	}
	
}
