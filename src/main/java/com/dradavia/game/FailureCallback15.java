/*
 * Runs when a PenGameScene failure animation ends. It logs the event under the "调试" tag, stops the
 * ambient music and plays the failure sound, in that order. Last, it enables the owner's
 * stopButton; frame changes are ignored.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation;

final class FailureCallback15 implements Animation.IAnimationCallback
{
	final PenGameScene owner;
	FailureCallback15(PenGameScene scene) { this.owner = scene; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int tag) {
		Log.i("调试", "onAnimationEnded");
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
