/*
 * Runs when the GameLayer3 win animation ends. It removes mainSprite, shows bottle7Sprite and a
 * pulsing winSprite, and saves inkLeft, score and collectedCount under the keys ending in 6 in the
 * "data" preferences. It then plays the victory sound and starts ExtraDelayTask, which leads to
 * the level screen after two seconds.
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

final class ExtraVictoryCallback implements Animation.IAnimationCallback {
	final GameLayer3 scene;

	ExtraVictoryCallback(GameLayer3 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.mainSprite, true);
		this.scene.bottle7Sprite.setVisible(true);
		this.scene.winSprite.setVisible(true);
		IntervalAction localIntervalAction = ((IntervalAction) ScaleTo.make(
				1.4F, 1.0F, 1.2F).autoRelease());
		// The ScaleTo and its reverse run back to back forever, so winSprite keeps growing and
		// shrinking.
		Action localAction = ((Action) RepeatForever
				.make(
						(IntervalAction) Sequence.make(localIntervalAction,
								(IntervalAction) localIntervalAction.reverse()
										.autoRelease()).autoRelease())
				.autoRelease());
		this.scene.winSprite.runAction(localAction);
		this.scene.preferences = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		int i = this.scene.preferences.getInt("countmohigh6", 0);
		SharedPreferences.Editor localEditor = Director.getInstance()
				.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		localEditor.putInt("checkp6", scene.inkLeft);
		localEditor.putInt("checkn6", scene.score);
		// The stored best count only ever rises. With 3 stored, a collectedCount of 5 writes 5,
		// while 2 leaves 3. countmo is overwritten every time.
		if (i < this.scene.collectedCount)
			localEditor.putInt("countmohigh6", this.scene.collectedCount);
		localEditor.putInt("countmo", this.scene.collectedCount);
		localEditor.putString("checkpoint7", "t");
		// commit stores everything before the delay task is started and the level screen is built.
		localEditor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(new ExtraDelayTask(this));
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
