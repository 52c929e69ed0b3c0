/*
 * When an animation ends, removes the GameScene5 hero sprite, passing false as removeChild's
 * second argument. Frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class ClearAnimCallback implements IAnimationCallback {
	
	final GameScene5 parent;

	ClearAnimCallback(GameScene5 parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnded(int animation) {
		parent.removeChild(parent.heroSprite, false);
	}

	@Override
	public final void onAnimationFrameChanged(int animation, int count) {
	}
}
