/*
 * Completes the level 21 pen intro when its animation ends: it sets bodyActivated and followBody,
 * hides the pen highlight, and shows the player and its turn sprite.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class Level21IntroCallback implements IAnimationCallback {

    Level21IntroCallback(Level21IntroRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.parent.bodyActivated = true;
        parent.parent.followBody = true;
        parent.parent.penHighlight.setVisible(false);
        parent.parent.player.setVisible(true);
        parent.parent.playerTurn.setVisible(true);
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final Level21IntroRunnable parent;
}
