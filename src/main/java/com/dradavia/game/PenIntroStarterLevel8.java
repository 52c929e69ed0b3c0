package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts this layer's pen intro on the pen overlay: hides the start button, animates and moves the
 * pen, and shows the stop button.
 */
final class PenIntroStarterLevel8 implements Runnable {
  final LevelScene owner;

  PenIntroStarterLevel8(LevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Five 0.2 second frames last about one second, longer than the 0.4 second move.
    Animation anim = ((Animation) new Animation(0.2f,
        com.dradavia.game.R.drawable.pen1,
        com.dradavia.game.R.drawable.pen2,
        com.dradavia.game.R.drawable.pen3,
        com.dradavia.game.R.drawable.pen4,
        com.dradavia.game.R.drawable.pen5).autoRelease());
    Animate penAnimate = (Animate) Animate.make(anim)
        .autoRelease();
    anim.setCallback(new PenIntroEndCallbackLevel8(
        this));
    // Offsets the pen by half its size plus 20 on each axis, starting from near the top left.
    MoveTo penMove = (MoveTo) MoveTo.make(
        0.4f,
        owner.penTexture.getWidth() / 2f -
            20,
        owner.winSize.height -
            owner.penTexture.getHeight() /
                2f +
            20,
        owner.penTexture.getWidth(),
        owner.winSize.height -
            owner.penTexture.getHeight()).autoRelease();
    // Drawing is turned off before the pen sequence starts.
    owner.drawEnabled = false;
    owner.startButton.setVisible(false);
    owner.penOverlay.setVisible(true);
    owner.penOverlay.runAction(penAnimate);
    owner.penOverlay.runAction(penMove);
    owner.stopButton.setVisible(true);
  }
}
