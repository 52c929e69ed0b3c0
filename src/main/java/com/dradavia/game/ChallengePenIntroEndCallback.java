/*
 * Completes the pen intro started by ChallengePenIntroTask: when the pen frames end it sets
 * launched and followBall, hides pen1 and shows ball_sprite and turn_sprite.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class ChallengePenIntroEndCallback implements Animation.IAnimationCallback {
	final ChallengePenIntroTask task;

	ChallengePenIntroEndCallback(ChallengePenIntroTask task) {
		this.task = task;
	}

	public final void onAnimationEnded(int paramInt) {
		this.task.scene.launched = true;
		this.task.scene.followBall = true;
		this.task.scene.pen1.setVisible(false);
		this.task.scene.ball_sprite.setVisible(true);
		this.task.scene.turn_sprite.setVisible(true);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
