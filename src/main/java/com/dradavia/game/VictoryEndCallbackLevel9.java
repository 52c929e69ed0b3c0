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
 * When the win animation ends, this removes the blob, shows the win state, stops nail checks,
 * saves progress, and changes scene after a delay.
 */
final class VictoryEndCallbackLevel9 implements
    IAnimationCallback {
  final BottleLevelScene owner;

  VictoryEndCallbackLevel9(
      BottleLevelScene owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationFrameChanged(int frameIndex, int frameCount) {}

  @Override
  public final void onAnimationEnded(int key) {
    owner.removeChild(owner.blobSprite,
        true);
    owner.bottleTopSprite.setVisible(true);
    owner.winSprite.setVisible(true);
    // Turned off so no nail hit is checked after the level is won.
    owner.checkNailHit = false;
    // Each 1.4 second scale goes from 1.0 to 1.2 and then back, repeating forever.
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
    // Missing best count reads as 0.
    int i = owner.prefs.getInt(
        "countmohigh9", 0);
    SharedPreferences.Editor editor = Director
        .getInstance().getContext()
        .getSharedPreferences("data",
            Context.MODE_PRIVATE)
        .edit();
    editor.putInt("checkp9",
        owner.inkLeft);
    editor.putInt("checkn9", owner.score);
    // The best count only increases, and a tie leaves the stored value as it is.
    if (i < owner.eatenCount) {
      editor.putInt(
          "countmohigh9",
          owner.eatenCount);
    }
    // The shared count key is overwritten on every win.
    editor.putInt("countmo",
        owner.eatenCount);
    // Marks the next checkpoint as reached.
    editor.putString("checkpoint10", "t");
    // The write is synchronous, so the data is saved before the scene change.
    editor.commit();
    SoundManager.onStop();
    SoundManager.victory2();
    // Runs the delay on a background thread so the GL thread is not blocked.
    Director.getInstance().runThread(
        new VictoryDelayRunnableLevel9(this));
  }
}
