/*
 * Finishes the level 20 pen intro once its frame animation ends: it marks the ball as active and
 * following, hides the pen hint, and shows the player and turn sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level20IntroCallback implements IAnimationCallback {

    Level20IntroCallback(Level20IntroRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.parent.ballActive = true;
        parent.parent.ballFollowing = true;
        parent.parent.penHintSprite.setVisible(false);
        parent.parent.playerSprite.setVisible(true);
        parent.parent.turnSprite.setVisible(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final Level20IntroRunnable parent;
}
