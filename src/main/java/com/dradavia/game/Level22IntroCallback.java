/*
 * Finishes the level 22 pen intro once its animation ends: it sets ballLaunched and followBall,
 * hides the pen sprite, and shows the player and player-turn sprites.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level22IntroCallback implements IAnimationCallback {

    Level22IntroCallback(Level22IntroRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.parent.ballLaunched = true;
        parent.parent.followBall = true;
        parent.parent.penSprite.setVisible(false);
        parent.parent.playerSprite.setVisible(true);
        parent.parent.playerTurnSprite.setVisible(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final Level22IntroRunnable parent;
}
