/*
 * Runs when the winning animation on a PenGameScene2 ends. It removes ballSprite, shows
 * bottleSprite7 and a pulsing winSprite, and saves inkLeft, score and collectedCount to the "data"
 * preferences. It then plays the victory sound and hands off to VictoryDelayRunnable, which waits
 * two seconds on its own thread before loading a level-27 LevelLayer.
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

final class VictoryAnimationCallback
  implements IAnimationCallback
{
  final PenGameScene2 scene;

  VictoryAnimationCallback(PenGameScene2 scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.ballSprite, true);
    this.scene.bottleSprite7.setVisible(true);
    this.scene.winSprite.setVisible(true);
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
    this.scene.winSprite.runAction(localRepeatForever);
    // Save this level's result and unlock the next checkpoint
    this.scene.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    int bestCount = this.scene.prefs.getInt("countmohigh27", 0);
    SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    localEditor.putInt("checkp27", this.scene.inkLeft);
    localEditor.putInt("checkn27", this.scene.score);
    // The best count only rises. If countmohigh27 holds 5 and collectedCount is 7, then 7 is
    // saved; at 4 the best stays 5, while countmo is written either way.
    if (bestCount < this.scene.collectedCount)
      localEditor.putInt("countmohigh27", this.scene.collectedCount);
    localEditor.putInt("countmo", this.scene.collectedCount);
    localEditor.putString("checkpoint28", "t");
    localEditor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // runThread keeps the two-second wait off the thread that runs this callback.
    Director.getInstance().runThread(new VictoryDelayRunnable(this));
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
