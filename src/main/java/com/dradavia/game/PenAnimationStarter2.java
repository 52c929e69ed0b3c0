/*
 * Starts the pen intro on a GameLayer. The animated penHighlightSprite slides in while drawing is
 * turned off, startButton is hidden and stopButton is shown. MenuPenIntroEndCallback handles the
 * end of the frames.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;

final class PenAnimationStarter2
  implements Runnable
{
  final GameLayer layer;

  PenAnimationStarter2(GameLayer layer)
  {
    this.layer = layer;
  }

  public final void run()
  {
    Animation localAnimation = new Animation(0.2F, new int[] { R.drawable.pen1, R.drawable.pen2, R.drawable.pen3, R.drawable.pen4, R.drawable.pen5 });
    localAnimation.autoRelease();
    Animate localAnimate = Animate.make(localAnimation);
    localAnimate.autoRelease();
    localAnimation.setCallback(new MenuPenIntroEndCallback(this));
    // Example: a 60x60 penTexture in an 800-high window moves from (10, 790) to (60, 740) over
    // 0.4. The start is 20 less in x and 20 more in y than (w/2, H - h/2).
    MoveTo localMoveTo = MoveTo.make(0.4F, this.layer.penTexture.getWidth() / 2.0F - 20.0F, this.layer.windowSize2.height - this.layer.penTexture.getHeight() / 2.0F + 20.0F, this.layer.penTexture.getWidth(), this.layer.windowSize2.height - this.layer.penTexture.getHeight());
    localMoveTo.autoRelease();
    this.layer.drawEnabled = false;
    this.layer.startButton.setVisible(false);
    this.layer.penHighlightSprite.setVisible(true);
    // Both actions run on penHighlightSprite together, so the frames play while it slides.
    this.layer.penHighlightSprite.runAction(localAnimate);
    this.layer.penHighlightSprite.runAction(localMoveTo);
    this.layer.stopButton.setVisible(true);
  }
}
