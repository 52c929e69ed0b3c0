/*
 * Completes the PenDrawGame pen intro when the pen frame animation ends: it sets launched and
 * followBody, hides the pen sprite and shows the player and turn sprites. The game is reached
 * through IntroAnimRunnable11's own parent field.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

final class IntroAnimCallback11 implements IAnimationCallback {

    final IntroAnimRunnable11 parent;

    IntroAnimCallback11(IntroAnimRunnable11 parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnded(int animation) {
        parent.parent.launched = true;
        parent.parent.followBody = true;
        parent.parent.penSprite.setVisible(false);
        parent.parent.playerSprite.setVisible(true);
        parent.parent.turnSprite.setVisible(true);
    }

    @Override
    public final void onAnimationFrameChanged(int animation, int count) {
    }
}
