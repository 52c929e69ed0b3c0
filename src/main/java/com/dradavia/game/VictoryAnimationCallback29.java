/*
 * Runs when the winning animation on a PenGameScene3 ends. It removes playerSprite, shows
 * bottleSprite2 and a pulsing winSprite, clears active, and saves inkLeft, score and eatCount to
 * the "data" preferences. It then plays the victory sound and hands off to VictoryDelayRunnable29,
 * which waits two seconds before loading a level-29 LevelLayer.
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

final class VictoryAnimationCallback29
  implements IAnimationCallback
{
  final PenGameScene3 scene;

  VictoryAnimationCallback29(PenGameScene3 scene)
  {
    this.scene = scene;
  }

  public final void onAnimationEnded(int animationId)
  {
    this.scene.removeChild(this.scene.playerSprite, true);
    this.scene.bottleSprite2.setVisible(true);
    this.scene.winSprite.setVisible(true);
    this.scene.active = false;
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
    int bestCount = this.scene.prefs.getInt("countmohigh29", 0);
    SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    localEditor.putInt("checkp29", this.scene.inkLeft);
    localEditor.putInt("checkn29", this.scene.score);
    // The best count only rises. If countmohigh29 holds 5 and eatCount is 7, then 7 is saved; at 4
    // the best stays 5, while countmo is written either way.
    if (bestCount < this.scene.eatCount)
      localEditor.putInt("countmohigh29", this.scene.eatCount);
    localEditor.putInt("countmo", this.scene.eatCount);
    localEditor.putString("checkpoint30", "t");
    localEditor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // runThread keeps the two-second wait off the thread that runs this callback.
    Director.getInstance().runThread(new VictoryDelayRunnable29(this));
  }

  public final void onAnimationFrameChanged(int animationId, int frame)
  {
  }
}
