/*
 * Runs when the winning animation on a PenLevelScene ends. It removes playerSprite, shows
 * hiddenBottleSprite and a pulsing winSprite, and saves inkLeft, score and eatenCount to the
 * "data" preferences. It then plays the victory sound and hands off to VictoryDelayRunnable28,
 * which waits two seconds on its own thread before loading a level-28 LevelLayer.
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

final class VictoryAnimationCallback28
  implements IAnimationCallback
{
  final PenLevelScene scene;

  VictoryAnimationCallback28(PenLevelScene scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.playerSprite, true);
    this.scene.hiddenBottleSprite.setVisible(true);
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
    this.scene.preferences = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    int bestCount = this.scene.preferences.getInt("countmohigh28", 0);
    SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    localEditor.putInt("checkp28", this.scene.inkLeft);
    localEditor.putInt("checkn28", this.scene.score);
    // The best count only rises. If countmohigh28 holds 5 and eatenCount is 7, then 7 is saved; at
    // 4 the best stays 5, while countmo is written either way.
    if (bestCount < this.scene.eatenCount)
      localEditor.putInt("countmohigh28", this.scene.eatenCount);
    localEditor.putInt("countmo", this.scene.eatenCount);
    localEditor.putString("checkpoint29", "t");
    localEditor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // runThread keeps the two-second wait off the thread that runs this callback.
    Director.getInstance().runThread(new VictoryDelayRunnable28(this));
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
