/*
 * Finishes a won PenDrawGame round when the player's final animation ends. The player sprite is
 * removed, and the bottle-top and win sprites are shown. The win sprite then pulses forever, and
 * remaining ink, score and eat counts are saved to the "data" preferences in one commit. After the
 * victory sound starts, DelayedVictory11Runnable loads the next screen two seconds later.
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

final class VictoryAnimCallback11 implements IAnimationCallback {

    final PenDrawGame parent;

    VictoryAnimCallback11(PenDrawGame parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnded(int animation) {
        parent.removeChild(parent.playerSprite, true);
        parent.bottleTopSprite.setVisible(true);
        parent.winSprite.setVisible(true);
        // A 1.4-second ScaleTo; sequencing it with its reverse inside RepeatForever keeps the win
        // sprite scaling up and back down until it is removed.
        IntervalAction action = (IntervalAction) ScaleTo.make(1.4F,1.0F,1.2F).autoRelease();
        IntervalAction reverseAction = (IntervalAction) action.reverse().autoRelease() ;
        Action action1 = (Action)RepeatForever.make((IntervalAction) Sequence.make(action, reverseAction).autoRelease()).autoRelease() ;
        parent.winSprite.runAction(action1);
        parent.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key yields 0, so the first win always sets the best when eatCount is above 0.
        int bestCount =parent.prefs.getInt("countmohigh11", 0);
        SharedPreferences.Editor  editor = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putInt("checkp11", parent.remainingInk);
        editor.putInt("checkn11", parent.score);
        // Keeps the higher count: a stored 4 with eatCount 6 becomes 6, while eatCount 3 leaves 4.
        if(bestCount<parent.eatCount){
            editor.putInt("countmohigh11", parent.eatCount);
        }
        // Shared countmo key, written with the latest count whatever the stored best.
        editor.putInt("countmo", parent.eatCount);
        editor.putString("checkpoint12", "t");
        editor.commit();
        SoundManager.onStop();
        SoundManager.victory2();
        // The wait happens on a separate thread and the scene change is posted back to the GL
        // thread, so this callback does not block.
        Director.getInstance().runThread(new DelayedVictory11Runnable(this));
    }

    @Override
    public final void onAnimationFrameChanged(int animation, int count) {
    }
}
