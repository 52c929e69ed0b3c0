/*
 * When the animation it is attached to ends, this detaches the ball sprite from the line scene
 * with the cleanup flag false, while the victory path passes true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level2RemoveCallback implements IAnimationCallback {

    Level2RemoveCallback(LineDrawScene lineScene) {
        this.parent = lineScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.removeChild(parent.ballSprite, false);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final LineDrawScene parent;
}
