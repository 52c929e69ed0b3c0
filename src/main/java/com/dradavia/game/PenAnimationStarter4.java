/*
 * Starts the pen intro on a PenGameScene3. It plays a five-frame pen animation on penCursor while
 * sliding it, turns drawing off, hides playButton and shows stopButton. When the frames finish,
 * PenAnimationEndCallback4 sets the launch flags.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenAnimationStarter4
  implements Runnable
{
  final PenGameScene3 scene;

  PenAnimationStarter4(PenGameScene3 scene)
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
    localAnimation.setCallback(new PenAnimationEndCallback4(this));
    // Example: a 50x50 penTexture in a 320-high window moves from (5, 315) to (50, 270) over 0.4.
    MoveTo localMoveTo = MoveTo.make(0.4F, this.scene.penTexture.getWidth() / 2.0F - 20.0F, this.scene.windowSize13.height - this.scene.penTexture.getHeight() / 2.0F + 20.0F, this.scene.penTexture.getWidth(), this.scene.windowSize13.height - this.scene.penTexture.getHeight());
    localMoveTo.autoRelease();
    // Drawing is turned off before the pen starts moving.
    this.scene.drawEnabled = false;
    this.scene.playButton.setVisible(false);
    this.scene.penCursor.setVisible(true);
    // Both actions run on penCursor together, so the frames play while it slides.
    this.scene.penCursor.runAction(localAnimate);
    this.scene.penCursor.runAction(localMoveTo);
    this.scene.stopButton.setVisible(true);
  }
}
