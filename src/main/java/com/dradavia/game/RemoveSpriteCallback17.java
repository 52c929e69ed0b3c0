/*
 * When its animation ends, this detaches ballSprite from the layer with cleanup false, whereas
 * Level17WinCallback removes it with cleanup true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class RemoveSpriteCallback17 implements IAnimationCallback {
	final BottleGameLayer owner;

	RemoveSpriteCallback17(BottleGameLayer bottlegamelayer) {
		owner = bottlegamelayer;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.removeChild(owner.ballSprite, false);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}

}
