/*
 * Finishes a level 17 win once its animation stops: it shows the bottle top and the win sprite
 * pulsing, saves scores to the "data" preferences, plays the victory sound and starts
 * Level17DelayTask.
 */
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

final class Level17WinCallback implements IAnimationCallback {
	final BottleGameLayer owner;

	Level17WinCallback(BottleGameLayer bottlegamelayer) {
		owner = bottlegamelayer;
	}

	@Override
	public final void onAnimationEnded(int i) {
		// The sprite is removed with cleanup true, unlike RemoveSpriteCallback17, which passes
		// false.
		owner.removeChild(owner.ballSprite, true);
		owner.bottleTopSprite.setVisible(true);
		owner.winSprite.setVisible(true);
		// This scale and its reverse make one cycle, and RepeatForever loops it so the win sprite
		// keeps pulsing.
		ScaleTo scaleto = (ScaleTo) ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease();
		Action action = (Action) RepeatForever.make(
				(IntervalAction) Sequence.make(scaleto,
						(IntervalAction) scaleto.reverse().autoRelease()).autoRelease()).autoRelease();
		owner.winSprite.runAction(action);
		owner.prefs = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		int j = owner.prefs.getInt("countmohigh17", 0);
		SharedPreferences.Editor editor = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("checkp17", owner.inkLeft);
		editor.putInt("checkn17", owner.score);
		// The best count only rises. A stored 3 with collectedCount 5 writes 5, and collectedCount
		// 2 keeps 3. A missing key reads as 0.
		if (j < owner.collectedCount) {
			editor.putInt("countmohigh17", owner.collectedCount);
		}
		// countmo has no level number and always takes this run's count.
		editor.putInt("countmo", owner.collectedCount);
		editor.putString("checkpoint18", "t");
		editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(
				new Level17DelayTask(this));
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
