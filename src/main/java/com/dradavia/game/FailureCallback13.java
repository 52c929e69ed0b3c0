/*
 * Runs when a DrawPhysicsScene failure animation ends. It stops the ambient music first and then
 * plays the failure sound, so the two do not overlap. It then enables the owner's stopButton;
 * frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class FailureCallback13 implements Animation.IAnimationCallback
{
	final DrawPhysicsScene owner;
	FailureCallback13(DrawPhysicsScene scene) { this.owner = scene; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int tag) {
		// 停止环境音乐
		SoundManager.onStop();
		// 播放闯关失败的声音
		SoundManager.failure2();
		owner.stopButton.setEnabled(true);
	    }
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	public void onAnimationFrameChanged(int tag, int index) {
	    }
	
}
