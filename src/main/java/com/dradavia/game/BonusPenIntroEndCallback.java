/*
 * Completes the pen intro started by BonusPenIntroTask: when the pen frames end it sets
 * ballReleased and followBall, hides spPen and shows spplayer and spotherPlay.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class BonusPenIntroEndCallback implements Animation.IAnimationCallback {
	final BonusPenIntroTask task;

	BonusPenIntroEndCallback(BonusPenIntroTask task) {
		this.task = task;
	}

	public final void onAnimationEnded(int paramInt) {
		this.task.scene.ballReleased = true;
		this.task.scene.followBall = true;
		this.task.scene.spPen.setVisible(false);
		this.task.scene.spplayer.setVisible(true);
		this.task.scene.spotherPlay.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
