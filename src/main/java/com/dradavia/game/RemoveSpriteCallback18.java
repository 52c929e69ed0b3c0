/*
 * When its animation ends, this detaches playerSprite from the layer with cleanup false, whereas
 * Level18WinCallback removes it with cleanup true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class RemoveSpriteCallback18 implements IAnimationCallback {
	final FanLayer18 owner;

	RemoveSpriteCallback18(FanLayer18 fanlayer18) {
		owner = fanlayer18;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.removeChild(owner.playerSprite, false);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}

}
