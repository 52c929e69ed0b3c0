/*
 * Starts the PenDrawGame pen intro. A five-frame pen animation at 0.2 seconds per frame and a
 * 0.4-second move run together on the pen sprite. Meanwhile drawing is disabled, the start button
 * is hidden and the stop button is shown. IntroAnimCallback11 finishes the handover once the
 * frames end.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class IntroAnimRunnable11 implements Runnable {

    final PenDrawGame parent;

    IntroAnimRunnable11(PenDrawGame parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Animation animation = (Animation) new Animation(0.2F, R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5).autoRelease();
        Animate animate = (Animate) Animate.make(animation).autoRelease();
        // The frames take 1.0 second in total, longer than the 0.4-second move, so the callback
        // runs only after the pen has come to rest.
        animation.setCallback(new IntroAnimCallback11(this));
        // Start and end points come from the pen texture size and windowSize19's height; for
        // example, a 100x100 texture in an 800-high window moves from (30, 770) to (100, 700).
        MoveTo moveTo = (MoveTo) MoveTo.make(0.4F, parent.penTexture.getWidth() / 2.0F - 20.0F, parent.windowSize19.height
                - parent.penTexture.getHeight() / 2.0F + 20.0F, parent.penTexture
                .getWidth(), parent.windowSize19.height
                - parent.penTexture.getHeight()).autoRelease();
        parent.drawEnabled = false;
        parent.startButton.setVisible(false);
        parent.penSprite.setVisible(true);
        parent.penSprite.runAction(animate);
        parent.penSprite.runAction(moveTo);
        parent.stopButton.setVisible(true);
    }
}
