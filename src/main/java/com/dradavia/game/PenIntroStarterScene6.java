package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts the pen intro for this layer: hides the start button, animates and moves the pen
 * highlight, and shows the stop button.
 */
final class PenIntroStarterScene6 implements Runnable {
  final GameScene6 owner;

  PenIntroStarterScene6(GameScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // About one second of frames (five at 0.2 seconds) against a 0.4 second move, so the move
    // finishes first.
    Animation animation = ((Animation) new Animation(0.2f,
        com.dradavia.game.R.drawable.pen1,
        com.dradavia.game.R.drawable.pen2,
        com.dradavia.game.R.drawable.pen3,
        com.dradavia.game.R.drawable.pen4,
        com.dradavia.game.R.drawable.pen5).autoRelease());
    Animate anim = (Animate) Animate.make(animation)
        .autoRelease();
    animation
        .setCallback(new PenIntroEndCallbackScene6(this));
    // Moves by half the pen size plus 20 on each axis, up along x and down along y from the top of
    // the window.
    MoveTo penMove = (MoveTo) MoveTo.make(
        0.4f,
        owner.penTexture.getWidth() / 2f -
            20,
        owner.windowSize.height -
            owner.penTexture.getHeight() /
                2f +
            20,
        owner.penTexture.getWidth(),
        owner.windowSize.height -
            owner.penTexture.getHeight()).autoRelease();
    // Drawing stays off after this point.
    owner.drawEnabled = false;
    owner.startButton.setVisible(false);
    owner.penHighlight.setVisible(true);
    owner.penHighlight.runAction(anim);
    owner.penHighlight.runAction(penMove);
    owner.stopButton.setVisible(true);
  }
}
