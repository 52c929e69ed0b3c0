/*
 * When its animation ends, this detaches human from the scene with cleanup false, whereas
 * Level16WinCallback removes it with cleanup true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class RemoveSpriteCallback16 implements IAnimationCallback {
	final NailGameScene owner;

	RemoveSpriteCallback16(NailGameScene nailgamescene) {
		owner = nailgamescene;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.removeChild(owner.human, false);
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
