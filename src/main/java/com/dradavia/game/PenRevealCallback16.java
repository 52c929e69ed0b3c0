/*
 * Runs when PenRevealTask16's pen animation ends: it sets started and follow on the scene, hides
 * pen1 and shows human and human1, reaching the scene through the task's owner.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class PenRevealCallback16 implements IAnimationCallback {
	final PenRevealTask16 owner;

	PenRevealCallback16(PenRevealTask16 penrevealtask16) {
		owner = penrevealtask16;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.owner.started = true;
		owner.owner.follow = true;
		owner.owner.pen1.setVisible(false);
		owner.owner.human.setVisible(true);
		owner.owner.human1.setVisible(true);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
