/*
 * When the animation it is attached to ends, this detaches the player from the puzzle scene with
 * the cleanup flag false, while the victory path passes true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level21RemoveCallback implements IAnimationCallback {

    Level21RemoveCallback(PenPuzzleScene puzzleScene) {
        this.parent = puzzleScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.removeChild(parent.player, false);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PenPuzzleScene parent;
}
