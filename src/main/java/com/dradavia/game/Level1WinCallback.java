/*
 * Finishes a level 1 win once its animation stops: it shows the bottle indicator and the win
 * sprite pulsing, saves scores to the "data" preferences, plays the victory sound and starts
 * Level1VictoryDelay.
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

final class Level1WinCallback implements IAnimationCallback {
	final GameLayer owner;

	Level1WinCallback(GameLayer gamelayer) {
		owner = gamelayer;
	}

	@Override
	public final void onAnimationEnded(int i) {
		// The player sprite is only hidden here, while the later levels' win callbacks remove it
		// from the layer.
		owner.playerSprite.setVisible(false);
		owner.bottleIndicator.setVisible(true);
		owner.winSprite.setVisible(true);
		// This scale and its reverse make one cycle, and RepeatForever loops it so the win sprite
		// keeps pulsing.
		ScaleTo scaleto = (ScaleTo) ScaleTo.make(1.4F, 1.0F, 1.2F)
				.autoRelease();
		Action action = (Action) RepeatForever.make(
				(IntervalAction) Sequence.make(scaleto,
						(IntervalAction) scaleto.reverse().autoRelease()).autoRelease()).autoRelease();
		owner.winSprite.runAction(action);
		owner.preferences = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		int j = owner.preferences.getInt("countmohigh1", 0);
		SharedPreferences.Editor editor = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("checkp1", owner.remainingInk);
		editor.putInt("checkn1", owner.score);
		// The best count only rises. A stored 3 with collectedCount 5 writes 5, and collectedCount
		// 2 keeps 3. A missing key reads as 0.
		if (j < owner.collectedCount) {
			editor.putInt("countmohigh1", owner.collectedCount);
		}
		// countmo has no level number and always takes this run's count.
		editor.putInt("countmo", owner.collectedCount);
		editor.putString("checkpoint2", "t");
		editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(
				new Level1VictoryDelay(this));
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}

}
