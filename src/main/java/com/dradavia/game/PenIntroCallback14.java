/*
 * Fires when the pen animation from PenIntroTask14 ends, and reaches the BottleGameScene through
 * owner.owner. It sets launched and followBody, hides penCursor, and shows playerSprite and
 * turnSprite. The ball therefore takes over only after the pen's last frame.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class PenIntroCallback14 implements Animation.IAnimationCallback
{
	final PenIntroTask14 owner;
	PenIntroCallback14(PenIntroTask14 task) { this.owner = task; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int ao) {
        owner.owner.launched = true;
        // 标记小球跟随移动
        owner.owner.followBody = true;
        // 隐藏画笔
        owner.owner.penCursor.setVisible(false);
        // 显示小球
        owner.owner.playerSprite.setVisible(true);
        // 显示准星
        owner.owner.turnSprite.setVisible(true);
    }

	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	public void onAnimationFrameChanged(int ao, int i) {
    }
	
}
