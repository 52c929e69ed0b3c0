/*
 * When the animation it is attached to ends, this detaches the player sprite from the maze scene
 * and passes false for the cleanup flag, while the victory path passes true.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level20RemoveCallback implements IAnimationCallback {

    Level20RemoveCallback(PencilMazeScene mazeScene) {
        this.parent = mazeScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.removeChild(parent.playerSprite, false);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PencilMazeScene parent;
}
