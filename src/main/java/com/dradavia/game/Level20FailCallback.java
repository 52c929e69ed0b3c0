/*
 * Reacts to the end of the level 20 failure animation: it stops the current sound, plays the
 * second failure sound, then enables the maze scene's stop button.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level20FailCallback implements IAnimationCallback {

    Level20FailCallback(PencilMazeScene mazeScene) {
        this.parent = mazeScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        SoundManager.onStop();
        SoundManager.failure2();
        parent.stopButton.setEnabled(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PencilMazeScene parent;
}
