/*
 * Finishes a level 16 win once its animation stops: it shows the win sprite pulsing, saves scores
 * to the "data" preferences, plays the victory sound and starts Level16DelayTask for the scene
 * change.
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

final class Level16WinCallback implements IAnimationCallback {
	final NailGameScene owner;

	Level16WinCallback(NailGameScene nailgamescene) {
		owner = nailgamescene;
	}

	@Override
	public final void onAnimationEnded(int i) {
		// The sprite is removed with cleanup true, unlike RemoveSpriteCallback16, which passes
		// false.
		owner.removeChild(owner.human, true);
		owner.over.setVisible(true);
		owner.win.setVisible(true);
		// This scale and its reverse make one cycle, and RepeatForever loops it so the win sprite
		// keeps pulsing.
		ScaleTo scaleto = (ScaleTo) ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease();
		Action action = (Action) RepeatForever.make(
				(IntervalAction) Sequence.make(scaleto,
						(IntervalAction) scaleto.reverse().autoRelease()).autoRelease()).autoRelease();
		owner.win.runAction(action);
		owner.prefs = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		int j = owner.prefs.getInt("countmohigh16", 0);
		SharedPreferences.Editor editor = Director.getInstance().getContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("checkp16", owner.leftInk);
		editor.putInt("checkn16", owner.scores);
		// The best count only rises. A stored 3 with eatenCount 5 writes 5, and eatenCount 2 keeps
		// 3. A missing key reads as 0.
		if (j < owner.eatenCount)
			editor.putInt("countmohigh16", owner.eatenCount);
		// countmo has no level number and always takes this run's count.
		editor.putInt("countmo", owner.eatenCount);
		editor.putString("checkpoint17", "t");
		editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		Director.getInstance().runThread(new Level16DelayTask(this));
	}

	@Override
	public final void onAnimationFrameChanged(int i, int j) {
	}

}
