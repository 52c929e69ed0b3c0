package com.dradavia.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;
import com.wiyun.engine.nodes.Director;

/**
 * When the win animation ends, this shows the full bottle and win sprite, saves this level's
 * progress, and changes scene after a delay.
 */
final class VictoryEndCallbackLevel8 implements
    IAnimationCallback {
  final LevelScene owner;

  VictoryEndCallbackLevel8(LevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.playerSprite,
        true);
    owner.bottleFullSprite.setVisible(true);
    owner.winSprite.setVisible(true);
    // Each scale half takes 1.4 seconds, from 1.0 to 1.2, then reversed, and repeats forever.
    IntervalAction action = ((IntervalAction)
        ScaleTo.make(1.4f, 1.0f, 1.2f)
            .autoRelease());
    Action pulse = (Action) RepeatForever
        .make(
            (IntervalAction) Sequence
                .make(
                    action,
                    (IntervalAction) action
                        .reverse()
                        .autoRelease()).autoRelease())
        .autoRelease();
    owner.winSprite.runAction(pulse);
    owner.preferences = Director
        .getInstance().getContext()
        .getSharedPreferences("data",
            Context.MODE_PRIVATE);
    // Missing best count reads as 0.
    int i = owner.preferences
        .getInt("countmohigh8", 0);
    SharedPreferences.Editor editor = Director
        .getInstance().getContext()
        .getSharedPreferences("data",
            Context.MODE_PRIVATE)
        .edit();
    editor.putInt("checkp8", owner.inkLeft);
    editor.putInt("checkn8", owner.score);
    // The best count is only replaced by a strictly higher count.
    if (i < owner.eatenCount) {
      editor.putInt(
          "countmohigh8",
          owner.eatenCount);
    }
    // This shared key is overwritten on every win, whatever the best count is.
    editor.putInt("countmo",
        owner.eatenCount);
    // Marks the next checkpoint as reached.
    editor.putString("checkpoint9", "t");
    // The write is synchronous, so the data is saved before the delayed scene change starts.
    editor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // Runs the delay on a background thread so rendering continues during the pause.
    Director.getInstance().runThread(
        new VictoryDelayRunnableLevel8(this));
  }
}
