/*
 * Starts the level 21 intro: it disables touch input, hides the start button, shows the stop
 * button, and runs a five-frame pen animation and a move on the pen highlight. Both actions are
 * started back to back on the same sprite, so they play together. When the frame animation ends,
 * Level21IntroCallback activates the player and takes over from the pen.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class Level21IntroRunnable implements Runnable {

    Level21IntroRunnable(PenPuzzleScene puzzleScene) {
        this.parent = puzzleScene;
    }

    @Override
    public final void run() {
        Animation localAnimation = (Animation) new Animation(0.2F, R.drawable.pen1,
                R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5)
                .autoRelease();
        Animate localAnimate1 = (Animate) Animate.make(localAnimation).autoRelease();
        localAnimation.setCallback(new Level21IntroCallback(this));
        // Moves from (penWidth/2 - 20, height - penHeight/2 + 20) to (penWidth, height -
        // penHeight) over 0.4 s; for example, a 100x80 pen texture on an 800-high screen goes from
        // (30, 780) to (100, 720).
        MoveTo localMoveTo2 = (MoveTo) MoveTo
                .make(
                        0.4F,
                        parent.penTexture.getWidth() / 2.0F - 20.0F,
                        parent.screenSize.height
                                - parent.penTexture.getHeight()
                                / 2.0F + 20.0F,
                        parent.penTexture.getWidth(),
                        parent.screenSize.height
                                - parent.penTexture.getHeight())
                .autoRelease();
        // Touch stays off while the pen intro plays.
        parent.touchEnabled = false;
        parent.startButton.setVisible(false);
        parent.penHighlight.setVisible(true);
        parent.penHighlight.runAction(localAnimate1);
        parent.penHighlight.runAction(localMoveTo2);
        parent.stopButton.setVisible(true);
    }

    final PenPuzzleScene parent;
}
