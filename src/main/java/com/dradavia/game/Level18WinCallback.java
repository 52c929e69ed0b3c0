/*
 * Finishes a level 18 win once its animation stops: it shows the bottle top and the win sprite
 * pulsing, saves scores to the "data" preferences, plays the victory sound and starts
 * Level18DelayTask.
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

final class Level18WinCallback implements IAnimationCallback {
	final FanLayer18 owner;

	Level18WinCallback(FanLayer18 fanlayer18) {
		owner = fanlayer18;
	}

	@Override
	public final void onAnimationEnded(int i) {
		// The sprite is removed with cleanup true, unlike RemoveSpriteCallback18, which passes
		// false.
		owner.removeChild(owner.playerSprite, true);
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
		int j = owner.prefs.getInt("countmohigh18", 0);
		SharedPreferences.Editor editor = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("checkp18", owner.remainingInk);
		editor.putInt("checkn18", owner.score);
		// The best count only rises. A stored 3 with eatCount 5 writes 5, and eatCount 2 keeps 3.
		// A missing key reads as 0.
		if (j < owner.eatCount)
			editor.putInt("countmohigh18", owner.eatCount);
		// countmo has no level number and always takes this run's count.
		editor.putInt("countmo", owner.eatCount);
		editor.putString("checkpoint19", "t");
		editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(new Level18DelayTask(this));
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
