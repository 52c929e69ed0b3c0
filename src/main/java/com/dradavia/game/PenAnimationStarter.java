/*
 * Starts the pen intro on a PenGameScene2. It plays a five-frame pen animation on penCursor while
 * sliding it, turns drawing off, hides playButton and shows stopButton. When the frames finish,
 * PenAnimationEndCallback releases the ball.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenAnimationStarter
  implements Runnable
{
  final PenGameScene2 scene;

  PenAnimationStarter(PenGameScene2 scene)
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
    localAnimation.setCallback(new PenAnimationEndCallback(this));
    // Example: with a 100x100 penTexture and a window height of 480, the pen moves from (30, 450)
    // to (100, 380) over 0.4.
    MoveTo localMoveTo = MoveTo.make(0.4F, this.scene.penTexture.getWidth() / 2.0F - 20.0F, this.scene.windowSize11.height - this.scene.penTexture.getHeight() / 2.0F + 20.0F, this.scene.penTexture.getWidth(), this.scene.windowSize11.height - this.scene.penTexture.getHeight());
    localMoveTo.autoRelease();
    // Drawing is turned off before the pen starts moving.
    this.scene.drawingEnabled = false;
    this.scene.playButton.setVisible(false);
    this.scene.penCursor.setVisible(true);
    // Both actions run on penCursor together, so the frames play while it slides.
    this.scene.penCursor.runAction(localAnimate);
    this.scene.penCursor.runAction(localMoveTo);
    this.scene.stopButton.setVisible(true);
  }
}
