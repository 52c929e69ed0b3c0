/*
 * Completes the GameScene5 pen intro when the pen animation ends: it sets the launched and
 * followBody flags, hides the pen cursor and shows the hero and hero-turn sprites. The scene is
 * reached through the runnable's parent field.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class IntroAnimCallback implements IAnimationCallback {
	
	final IntroAnimRunnable parent;

	IntroAnimCallback(IntroAnimRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnded(int animation) {
		parent.parent.launched = true;
		parent.parent.followBody = true;
		parent.parent.penCursor.setVisible(false);
		parent.parent.heroSprite.setVisible(true);
		parent.parent.heroTurnSprite.setVisible(true);
	}

	@Override
	public final void onAnimationFrameChanged(int animation, int count) {
	}
}
