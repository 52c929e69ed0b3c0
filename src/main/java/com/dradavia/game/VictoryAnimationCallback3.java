/*
 * Runs when the winning animation on an InkDrawLayer ends. It removes playerSprite, shows
 * bottleTopSprite and a pulsing winSprite, and saves remaining, shownTotal and eatCount to the
 * "data" preferences. It then plays the victory sound and hands off to VictoryDelayRunnable3,
 * which waits two seconds on its own thread before loading a level-3 LevelLayer.
 */
package com.dradavia.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;
import com.wiyun.engine.nodes.Director;

final class VictoryAnimationCallback3
  implements IAnimationCallback
{
  final InkDrawLayer layer;

  VictoryAnimationCallback3(InkDrawLayer layer)
  {
    this.layer = layer;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.layer.removeChild(this.layer.playerSprite, true);
    this.layer.bottleTopSprite.setVisible(true);
    this.layer.winSprite.setVisible(true);
    // Scaling followed by the reverse action grows winSprite and shrinks it back, and
    // RepeatForever loops that pulse.
    ScaleTo localScaleTo = ScaleTo.make(1.4F, 1.0F, 1.2F);
    localScaleTo.autoRelease();
    IntervalAction localReverse = localScaleTo.reverse();
    localReverse.autoRelease();
    IntervalAction localSequence = Sequence.make(localScaleTo, localReverse);
    localSequence.autoRelease();
    RepeatForever localRepeatForever = RepeatForever.make(localSequence);
    localRepeatForever.autoRelease();
    this.layer.winSprite.runAction(localRepeatForever);
    // Save this level's result and unlock the next checkpoint
    this.layer.preferences = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    int bestCount = this.layer.preferences.getInt("countmohigh3", 0);
    SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    localEditor.putInt("checkp3", this.layer.remaining);
    localEditor.putInt("checkn3", this.layer.shownTotal);
    // The best count only rises. If countmohigh3 holds 5 and eatCount is 7, then 7 is saved; at 4
    // the best stays 5, while countmo is written either way.
    if (bestCount < this.layer.eatCount)
      localEditor.putInt("countmohigh3", this.layer.eatCount);
    localEditor.putInt("countmo", this.layer.eatCount);
    localEditor.putString("checkpoint4", "t");
    localEditor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // runThread keeps the two-second wait off the thread that runs this callback.
    Director.getInstance().runThread(new VictoryDelayRunnable3(this));
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
