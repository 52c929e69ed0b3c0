package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts this level's pen intro: hides the restart button, animates and moves the pen tip, and
 * shows the stop button.
 */
final class PenIntroStarterLevel9 implements Runnable {
  final BottleLevelScene owner;

  PenIntroStarterLevel9(
      BottleLevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Five frames at 0.2 seconds each make about one second, which outlasts the 0.4 second move.
    Animation anim = ((Animation) new Animation(0.2f,
        com.dradavia.game.R.drawable.pen1,
        com.dradavia.game.R.drawable.pen2,
        com.dradavia.game.R.drawable.pen3,
        com.dradavia.game.R.drawable.pen4,
        com.dradavia.game.R.drawable.pen5).autoRelease());
    Animate penAnimate = (Animate) Animate.make(anim)
        .autoRelease();
    anim.setCallback(new PenIntroEndCallbackLevel9(
        this));
    // Offsets the pen by half its size plus 20 on each axis.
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
    // Drawing is turned off before the intro starts.
    owner.drawEnabled = false;
    owner.startButton.setVisible(false);
    owner.penTip.setVisible(true);
    owner.penTip.runAction(penAnimate);
    owner.penTip.runAction(penMove);
    owner.stopButton.setVisible(true);
  }
}
