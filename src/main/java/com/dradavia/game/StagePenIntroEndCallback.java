/*
 * Completes the pen intro started by StagePenIntroTask: when the pen frames end it sets ballActive
 * and followPlayer, hides penSprite and shows snailSprite and turnSprite.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class StagePenIntroEndCallback implements Animation.IAnimationCallback {
	final StagePenIntroTask task;

	StagePenIntroEndCallback(StagePenIntroTask task) {
		this.task = task;
	}

	public final void onAnimationEnded(int paramInt) {
		this.task.scene.ballActive = true;
		this.task.scene.followPlayer = true;
		this.task.scene.penSprite.setVisible(false);
		this.task.scene.snailSprite.setVisible(true);
		this.task.scene.turnSprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
