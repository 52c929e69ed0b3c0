/*
 * When the animation ends, removes the BottleGameScene's playerSprite. It passes false as the
 * second removeChild argument, where LevelWinCallback14 passes true. Per-frame callbacks do
 * nothing.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class RemoveChildCallback14 implements Animation.IAnimationCallback
{
	final BottleGameScene owner;
	RemoveChildCallback14(BottleGameScene box) { owner = box; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int i)
	{
		 owner.removeChild(owner.playerSprite, false);
		
	}

	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	@Override
	public void onAnimationFrameChanged(int i, int j){}
	
}
