/*
 * Completes the level 2 pen intro when its animation ends: it sets ballReleased and followBall,
 * hides the pen sprite, and shows the ball and turn sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level2IntroCallback implements IAnimationCallback {

    Level2IntroCallback(Level2IntroRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.parent.ballReleased = true;
        parent.parent.followBall = true;
        parent.parent.penSprite.setVisible(false);
        parent.parent.ballSprite.setVisible(true);
        parent.parent.turnSprite.setVisible(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final Level2IntroRunnable parent;
}
