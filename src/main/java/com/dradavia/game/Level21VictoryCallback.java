/*
 * Runs when the level 21 win animation ends. It removes the player, shows the bottle cap and a
 * pulsing win sprite, clears alive, saves progress to the private "data" preferences, and plays
 * the victory sound. It then starts the delayed switch to the level 21 LevelLayer, which goes
 * through Level21VictoryDelay on the thread started by runThread and then through
 * Level21VictoryScene on the GL thread.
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

final class Level21VictoryCallback implements IAnimationCallback {

    Level21VictoryCallback(PenPuzzleScene puzzleScene) {
        this.parent = puzzleScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.removeChild(parent.player, true);
        parent.bottleCapSprite.setVisible(true);
        parent.winSprite.setVisible(true);
        parent.alive = false;
        IntervalAction localScaleTo2 = (IntervalAction) ScaleTo
                .make(1.4F, 1.0F, 1.2F).autoRelease();
        // The scale action and its reverse form one Sequence, which is repeated forever, so the
        // win sprite keeps growing and shrinking until the scene goes away.
        Action localRepeatForever2 = (Action) RepeatForever
                .make(
                        (IntervalAction) Sequence.make(localScaleTo2,
                                (IntervalAction) localScaleTo2.reverse()
                                        .autoRelease()).autoRelease())
                .autoRelease();
        parent.winSprite.runAction(localRepeatForever2);
        parent.prefs = Director.getInstance().getContext()
                .getSharedPreferences("data", Context.MODE_PRIVATE);
        int j = parent.prefs.getInt("countmohigh21", 0);
        SharedPreferences.Editor localEditor = Director.getInstance()
                .getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        localEditor.putInt("checkp21", parent.inkRemaining);
        localEditor.putInt("checkn21", parent.drawLength);
        // The best count only rises: with 4 stored and eatCount 6 it becomes 6, and with eatCount
        // 1 it stays 4. A missing key reads as 0, so a count of 0 is never written as a best.
        if (j < parent.eatCount) {
            localEditor.putInt("countmohigh21", parent.eatCount);
        }
        // countmo is overwritten on every win with this level's count.
        localEditor.putInt("countmo", parent.eatCount);
        // Unlocks checkpoint22; the string "t" is stored, not a boolean.
        localEditor.putString("checkpoint22", "t");
        // None of the puts above is saved until this commit.
        localEditor.commit();
        SoundManager.onStop();
        SoundManager.victory2();
        Director.getInstance().runThread(new Level21VictoryDelay(this));
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PenPuzzleScene parent;
}
