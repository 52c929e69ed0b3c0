/*
 * Starts the pen intro on a PenLevelScene. It plays a five-frame pen animation on penHighlight
 * while sliding it, turns drawing off, hides startButton and shows stopButton. When the frames
 * finish, PenAnimationEndCallback3 releases the pen.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenAnimationStarter3
  implements Runnable
{
  final PenLevelScene scene;

  PenAnimationStarter3(PenLevelScene scene)
  {
    this.scene = scene;
  }

  public final void run()
  {
    Animation localAnimation = new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 });
    localAnimation.autoRelease();
    Animate localAnimate = Animate.make(localAnimation);
    localAnimate.autoRelease();
    // The callback gets this starter, through which it reaches the scene.
    localAnimation.setCallback(new PenAnimationEndCallback3(this));
    // Example: an 80x80 penTexture with a window height of 480 moves from (20, 460) to (80, 400)
    // over 0.4.
    MoveTo localMoveTo = MoveTo.make(0.4F, this.scene.penTexture.getWidth() / 2.0F - 20.0F, this.scene.windowSize12.height - this.scene.penTexture.getHeight() / 2.0F + 20.0F, this.scene.penTexture.getWidth(), this.scene.windowSize12.height - this.scene.penTexture.getHeight());
    localMoveTo.autoRelease();
    // Drawing is turned off before the pen starts moving.
    this.scene.drawEnabled = false;
    this.scene.startButton.setVisible(false);
    this.scene.penHighlight.setVisible(true);
    // Both actions run on penHighlight together, so the frames play while it slides.
    this.scene.penHighlight.runAction(localAnimate);
    this.scene.penHighlight.runAction(localMoveTo);
    this.scene.stopButton.setVisible(true);
  }
}
