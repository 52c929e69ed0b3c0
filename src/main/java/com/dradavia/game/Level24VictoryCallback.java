/*
 * Runs when the winning animation on a GameScene2 ends. It removes the ball sprite, clears the
 * scene's alive flag, shows the bottle top and a pulsing win sprite, saves the level's results to
 * the "data" preferences file and plays the victory sound. It then starts
 * Level24VictoryDelayRunnable, which waits and opens the level screen. The countmohigh24 best only
 * grows, while countmo is overwritten on every win.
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

final class Level24VictoryCallback implements Animation.IAnimationCallback {

	final GameScene2 owner;

	Level24VictoryCallback(GameScene2 aParent) {
		this.owner = aParent;
	}

	public final void onAnimationEnded(int tag) {
		this.owner.removeChild(this.owner.ballSprite, true);
		this.owner.bottleTopSprite.setVisible(true);
		this.owner.winSprite.setVisible(true);
		this.owner.alive = false;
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
		this.owner.prefs = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		// This is the previous best for this level, or 0 when the key has never been written.
		int i = this.owner.prefs.getInt("countmohigh24", 0);
		SharedPreferences.Editor localEditor = Director.getInstance()
				.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();

		// Store this level's results and unlock the next one
		localEditor.putInt("checkp24", this.owner.inkLeft);
		localEditor.putInt("checkn24", this.owner.score);
		// Only a higher count replaces the stored best. For example, if 3 is stored and eatenCount
		// is 5, then 5 is written; an eatenCount of 3 or less leaves 3.
		if (i < this.owner.eatenCount) {
			localEditor.putInt("countmohigh24", this.owner.eatenCount);
		}
		localEditor.putInt("countmo", this.owner.eatenCount);
		localEditor.putString("checkpoint25", "t");
		// commit writes synchronously, so the results are on disk before the sound change and the
		// delayed scene switch.
		localEditor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		// The wait runs on a separate thread, so this callback returns and the win display keeps
		// animating meanwhile.
		Director.getInstance().runThread(new Level24VictoryDelayRunnable(this));
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
