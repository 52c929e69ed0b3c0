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
 * When the level's win animation ends, this shows the win state, saves progress for this level,
 * and after a delay opens the level selection layer.
 */
final class VictoryEndCallback implements
    IAnimationCallback {
  final GameScene6 owner;

  VictoryEndCallback(GameScene6 owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.ballSprite,
        true);
    owner.bottleBonusSprite.setVisible(true);
    owner.winSprite.setVisible(true);
    // Each half of the pulse takes 1.4 seconds, scaling between 1.0 and 1.2 and back, and repeats
    // forever.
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
    owner.prefs = Director.getInstance()
        .getContext().getSharedPreferences(
            "data",
            Context.MODE_PRIVATE);
    // Reads the stored best count. It defaults to 0 when the key is missing, so any positive first
    // count is saved.
    int i = owner.prefs.getInt(
        "countmohigh7", 0);
    SharedPreferences.Editor editor = Director
        .getInstance().getContext()
        .getSharedPreferences("data",
            Context.MODE_PRIVATE)
        .edit();
    editor.putInt("checkp7",
        owner.remainingInk);
    editor.putInt("checkn7",
        owner.score);
    // The best count only goes up. An equal or lower count leaves it as it is.
    if (i < owner.eatenCount) {
      editor.putInt(
          "countmohigh7",
          owner.eatenCount);
    }
    // Unlike the per-level best, this shared key is overwritten on every win.
    editor.putInt("countmo",
        owner.eatenCount);
    // Marks the next checkpoint as reached.
    editor.putString("checkpoint8", "t");
    // The write is synchronous, so progress is stored before the scene change that follows.
    editor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // The wait runs on another thread so the GL thread is not blocked for the delay.
    Director.getInstance().runThread(
        new VictoryDelayRunnable2(this));
  }
}
