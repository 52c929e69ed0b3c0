/*
 * Finishes a level 19 win once its animation stops: it shows the hidden bottle and the win sprite
 * pulsing, saves scores to the "data" preferences, plays the victory sound and starts
 * Level19DelayTask.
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

final class Level19WinCallback implements IAnimationCallback {
	final GameScene owner;

	Level19WinCallback(GameScene gamescene) {
		owner = gamescene;
	}

	@Override
	public final void onAnimationEnded(int i) {
		owner.removeChild(owner.ballSprite, true);
		owner.hiddenBottleSprite.setVisible(true);
		owner.winSprite.setVisible(true);
		// Unlike the level 16 to 18 win callbacks, this one also clears the scene's alive flag.
		owner.alive = false;
		// This scale and its reverse make one cycle, and RepeatForever loops it so the win sprite
		// keeps pulsing.
		ScaleTo scaleto = (ScaleTo) ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease();
		Action action = (Action) RepeatForever.make(
				(IntervalAction) Sequence.make(scaleto,
						(IntervalAction) scaleto.reverse().autoRelease()).autoRelease()).autoRelease();
		owner.winSprite.runAction(action);
		owner.prefs = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		int j = owner.prefs.getInt("countmohigh19", 0);
		SharedPreferences.Editor editor = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("checkp19", owner.inkLeft);
		editor.putInt("checkn19", owner.score);
		// The best count only rises. A stored 3 with eatenCount 5 writes 5, and eatenCount 2 keeps
		// 3. A missing key reads as 0.
		if (j < owner.eatenCount) {
			editor.putInt("countmohigh19", owner.eatenCount);
		}
		// countmo has no level number and always takes this run's count.
		editor.putInt("countmo", owner.eatenCount);
		editor.putString("checkpoint20", "t");
		editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(
				new Level19DelayTask(this));
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}
}
