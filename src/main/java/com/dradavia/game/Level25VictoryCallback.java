/*
 * Runs when the winning animation on a PencilPlayScene ends. It removes the player sprite, shows
 * bottleSprite2 and a pulsing win sprite, saves the level's results to the "data" preferences file
 * and plays the victory sound. It then starts Level25VictoryDelayRunnable, which waits and opens
 * the level screen. The countmohigh25 best only grows, while countmo is overwritten on every win.
 */
package com.dradavia.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;

final class Level25VictoryCallback implements Animation.IAnimationCallback {

	final PencilPlayScene owner;

	Level25VictoryCallback(PencilPlayScene aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.playerSprite, true);
		this.owner.bottleSprite2.setVisible(true);
		this.owner.winSprite.setVisible(true);
		// ScaleTo over 1.4 s from scale 1.0 to 1.2; paired with its reverse in a Sequence and
		// wrapped in RepeatForever, the win sprite keeps pulsing between 1.0 and 1.2.
		IntervalAction localIntervalAction = (IntervalAction) ScaleTo.make(
				1.4F, 1.0F, 1.2F).autoRelease();
		Action localAction = (Action) RepeatForever
				.make((IntervalAction) Sequence.make(
						localIntervalAction,
						(IntervalAction) localIntervalAction.reverse()
								.autoRelease()).autoRelease()).autoRelease();
		this.owner.winSprite.runAction(localAction);
		this.owner.preferences = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		// This is the previous best for this level, or 0 when the key has never been written.
		int i = this.owner.preferences.getInt("countmohigh25", 0);
		SharedPreferences.Editor localEditor = Director.getInstance()
				.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();

		// Store this level's results and unlock the next one
		localEditor.putInt("checkp25", this.owner.inkLeft);
		localEditor.putInt("checkn25", this.owner.distanceInt);
		// Only a higher count replaces the stored best. For example, if 3 is stored and
		// collectedCount is 5, then 5 is written; a collectedCount of 3 or less leaves 3.
		if (i < this.owner.collectedCount) {
			localEditor.putInt("countmohigh25", this.owner.collectedCount);
		}
		localEditor.putInt("countmo", this.owner.collectedCount);
		localEditor.putString("checkpoint26", "t");
		// commit writes synchronously, so the results are on disk before the sound change and the
		// delayed scene switch.
		localEditor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		// The wait runs on a separate thread, so this callback returns and the win display keeps
		// animating meanwhile.
		Director.getInstance().runThread(new Level25VictoryDelayRunnable(this));
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
