/*
 * Runs when a BottleGameScene failure animation ends. It stops the ambient music before playing
 * the failure sound, so the two never overlap. It then enables the owner's stopButton; per-frame
 * callbacks do nothing.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class FailureCallback14 implements Animation.IAnimationCallback
{
	final BottleGameScene owner;
	FailureCallback14(BottleGameScene owner) { this.owner = owner; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int tag) 
	{
		// 停止环境音乐
		SoundManager.onStop();
		// 播放闯关失败的声音
		SoundManager.failure2();
		owner.stopButton.setEnabled(true);
		
	    }
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	@Override
	public void onAnimationFrameChanged(int tag, int index) {}
	
}
