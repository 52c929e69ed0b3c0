/*
 * Completes the pen intro started by PenIntroTask: when the pen frames end it sets isPlaying and
 * follow, hides penSelectedSprite and shows playerSprite and turnSprite.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class PenIntroEndCallback implements Animation.IAnimationCallback {

	@Override
	public final void onAnimationEnded(int paramInt) {
		task.scene.isPlaying = true;
		task.scene.follow = true;
		task.scene.penSelectedSprite.setVisible(false);
		task.scene.playerSprite.setVisible(true);
		task.scene.turnSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {

	}

	final PenIntroTask task;
	PenIntroEndCallback(PenIntroTask task){
		this.task = task;
	}
}
