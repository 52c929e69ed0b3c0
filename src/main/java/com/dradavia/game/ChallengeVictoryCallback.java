/*
 * Runs when the GameScene3 win animation ends. It removes ball_sprite, shows the bottle top and a
 * pulsing winSprite, and saves paint, score and counts under the keys ending in 4 in the "data"
 * preferences. It then plays the victory sound and starts ChallengeDelayTask, which switches to
 * the level screen two seconds later.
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

final class ChallengeVictoryCallback implements Animation.IAnimationCallback {
	final GameScene3 scene;

	ChallengeVictoryCallback(GameScene3 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.ball_sprite, true);
		this.scene.bottleTopSprite.setVisible(true);
		this.scene.winSprite.setVisible(true);
		IntervalAction localIntervalAction = ((IntervalAction) ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease());
		// The ScaleTo and its reverse run back to back forever, so winSprite keeps growing and
		// shrinking.
		Action localAction = ((Action) RepeatForever.make((IntervalAction) Sequence.make(localIntervalAction, (IntervalAction) localIntervalAction.reverse().autoRelease()).autoRelease()).autoRelease());
		this.scene.winSprite.runAction(localAction);
		this.scene.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		int i = this.scene.prefs.getInt("countmohigh4", 0);
		SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		localEditor.putInt("checkp4", this.scene.paintRemaining);
		localEditor.putInt("checkn4", this.scene.score);
		// The stored best count only ever rises. With 3 stored, an eatCount of 5 writes 5, while 2
		// leaves 3. countmo is overwritten every time.
		if (i < this.scene.eatCount)
			localEditor.putInt("countmohigh4", this.scene.eatCount);
		localEditor.putInt("countmo", this.scene.eatCount);
		localEditor.putString("checkpoint5", "t");
		// commit stores everything before the delay task is started and the level screen is built.
		localEditor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(new ChallengeDelayTask(this));
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
