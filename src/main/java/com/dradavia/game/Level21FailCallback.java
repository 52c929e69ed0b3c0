/*
 * Handles the end of the level 21 failure animation: it logs an info message, stops the current
 * sound, plays the second failure sound and enables the puzzle scene's stop button.
 */
package com.dradavia.game;

import android.util.Log;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level21FailCallback implements IAnimationCallback {

    Level21FailCallback(PenPuzzleScene puzzleScene) {
        this.parent = puzzleScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        Log.i("调试", "onAnimationEnded");
        SoundManager.onStop();
        SoundManager.failure2();
        parent.stopButton.setEnabled(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PenPuzzleScene parent;
}
