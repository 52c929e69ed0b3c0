/*
 * Same end-of-animation cleanup for PenDrawGame: the player sprite is removed, with false as
 * removeChild's second argument. Frame-change events are ignored.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class ClearAnimCallback11 implements IAnimationCallback {

    final PenDrawGame parent;

    ClearAnimCallback11(PenDrawGame parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnded(int animation) {
        parent.removeChild(parent.playerSprite, false);
    }

    @Override
    public final void onAnimationFrameChanged(int animation, int count) {
    }
}
