/*
 * Animation callback that, once the animation ends, removes the owning GameLayer2's player sprite
 * with cleanup off; frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class GameSceneRemoveCallback implements Animation.IAnimationCallback {

	final GameLayer2 owner;

	GameSceneRemoveCallback(GameLayer2 aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.playerSprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
