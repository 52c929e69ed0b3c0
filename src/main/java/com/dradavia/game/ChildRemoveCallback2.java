/*
 * Animation callback that, once its animation ends, detaches playerSprite from its InkDrawLayer;
 * frame changes are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation;

final class ChildRemoveCallback2 implements Animation.IAnimationCallback {
	final InkDrawLayer scene;

	ChildRemoveCallback2(InkDrawLayer scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.playerSprite, false);
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
