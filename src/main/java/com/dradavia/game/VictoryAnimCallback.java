/*
 * Finishes a won GameScene5 round when the hero's final animation ends. The hero is removed, the
 * bottle and win sprites are shown, and alive is cleared. The win sprite then pulses endlessly,
 * results go to the "data" preferences in one commit, and the victory sound plays. A separate
 * thread waits before the next screen loads.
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

final class VictoryAnimCallback implements IAnimationCallback {
	
	final GameScene5 level;

	VictoryAnimCallback(GameScene5 parent) {
		level = parent;
	}

	@Override
	public final void onAnimationEnded(int animation) {
		level.removeChild(level.heroSprite, true);
		level.bottle7Sprite.setVisible(true);
		level.winSprite.setVisible(true);
		level.alive = false;
		// A 1.4-second ScaleTo; running it in sequence with its reverse, repeated forever, makes
		// the win sprite grow and shrink back without end.
		IntervalAction action = (IntervalAction) ScaleTo.make(1.4F,1.0F,1.2F).autoRelease();
		IntervalAction reverseAction = (IntervalAction) action.reverse().autoRelease() ;
		Action action1 = (Action) RepeatForever.make((IntervalAction) Sequence.make(action,reverseAction).autoRelease()).autoRelease() ;
		level.winSprite.runAction(action1);
		level.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		// A missing best-count key reads as 0.
		int bestCount =level.prefs.getInt("countmohigh10", 0);
		SharedPreferences.Editor  editor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putInt("checkp10", level.remainingInk);
        editor.putInt("checkn10", level.score);
        // The per-level best only goes up: a stored 3 with eatCount 5 becomes 5, while eatCount 2
        // leaves 3.
        if(bestCount<level.eatCount){
        	editor.putInt("countmohigh10", level.eatCount);
        }
        // countmo has no level suffix, so it always holds the count from the latest win written
        // here.
        editor.putInt("countmo", level.eatCount);
        editor.putString("checkpoint11", "t");
        editor.commit();
		SoundManager.onStop();
		SoundManager.victory2();
		// DelayedVictoryRunnable sleeps on its own thread and then posts the scene change back to
		// the GL thread, so this callback returns at once.
		Director.getInstance().runThread(new DelayedVictoryRunnable(this));
	}

	@Override
	public final void onAnimationFrameChanged(int animation, int count) {
	}
}
