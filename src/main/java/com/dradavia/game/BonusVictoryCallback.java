/*
 * Runs when the GameScene4 win animation ends. It removes spplayer, shows the bottle top and a
 * pulsing win sprite, and saves ink, score and counts under the keys ending in 5 in the "data"
 * preferences. It then plays the victory sound and starts BonusDelayTask, which switches to the
 * level screen two seconds later.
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

final class BonusVictoryCallback implements Animation.IAnimationCallback {
	final GameScene4 scene;

	BonusVictoryCallback(GameScene4 scene) {
		this.scene = scene;
	}

	public final void onAnimationEnded(int paramInt) {
		this.scene.removeChild(this.scene.spplayer, true);
		this.scene.bottleTopSprite.setVisible(true);
		this.scene.spwin.setVisible(true);
		IntervalAction localIntervalAction = ((IntervalAction) ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease());
		// The ScaleTo and its reverse run back to back forever, so the win sprite keeps growing
		// and shrinking.
		Action localAction = ((Action) RepeatForever.make((IntervalAction) Sequence.make(localIntervalAction, (IntervalAction) localIntervalAction.reverse().autoRelease()).autoRelease()).autoRelease());
		this.scene.spwin.runAction(localAction);
		this.scene.preferences = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		int i = this.scene.preferences.getInt("countmohigh5", 0);
		SharedPreferences.Editor localEditor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		localEditor.putInt("checkp5", this.scene.inkRemaining);
		localEditor.putInt("checkn5", this.scene.score);
		// The stored best count only ever rises. With 3 stored, an eatCount of 5 writes 5, while 2
		// leaves 3. countmo is written every time.
		if (i < this.scene.eatCount)
			localEditor.putInt("countmohigh5", this.scene.eatCount);
		localEditor.putInt("countmo", this.scene.eatCount);
		localEditor.putString("checkpoint6", "t");
		// commit writes the values before the delay task is started, so they are stored before the
		// level screen is built.
		localEditor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(new BonusDelayTask(this));
	}

	public final void onAnimationFrameChanged(int paramInt1, int paramInt2) {
	}
}
