package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

/**
 * Starts a level's pen intro: hides the start button, plays the five-frame pen animation on the
 * pen tip sprite while moving it, and shows the stop button.
 */
final class PenIntroStarter implements Runnable {
  final GameLayer3 owner;

  PenIntroStarter(GameLayer3 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Five frames at 0.2 seconds each run about one second, longer than the 0.4 second move, so
    // the pen stops moving before the end callback fires.
    Animation penAnimation = ((Animation) new Animation(0.2f,
        com.dradavia.game.R.drawable.pen1,
        com.dradavia.game.R.drawable.pen2,
        com.dradavia.game.R.drawable.pen3,
        com.dradavia.game.R.drawable.pen4,
        com.dradavia.game.R.drawable
            .pen5)
        .autoRelease());
    Animate penSequence = (Animate)
        Animate.make(penAnimation)
            .autoRelease();
    penAnimation.setCallback(new PenIntroEndCallback2(this));
    // Moves by half the pen size plus a 20 unit offset on each axis. Example: a 100 by 60 texture
    // in a 480 high window goes from (30, 470) to (100, 420).
    MoveTo penMove = (MoveTo) MoveTo.make(
        0.4f,
        owner.penTexture.getWidth() / 2f -
            20,
        owner.windowSize17
            .height -
            owner.penTexture.getHeight() /
                2f +
            20,
        owner.penTexture.getWidth(),
        owner.windowSize17
            .height -
            owner.penTexture.getHeight())
        .autoRelease();
    // Drawing stays off from here until the level is reloaded or replaced.
    owner.drawingEnabled = false;
    owner.startButton.setVisible(false);
    owner.penTipSprite.setVisible(true);
    owner.penTipSprite
        .runAction(penSequence);
    owner.penTipSprite
        .runAction(penMove);
    owner.stopButton.setVisible(true);
  }
}
