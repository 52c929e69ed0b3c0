/*
 * Animation callback that, once its animation ends, detaches snailSprite from its PencilGameLayer;
 * frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class StageChildRemoveCallback implements Animation.IAnimationCallback {
	final PencilGameLayer scene;

	StageChildRemoveCallback(PencilGameLayer scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.snailSprite,false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
