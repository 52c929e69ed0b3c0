/*
 * Runs when the level 20 win animation ends. It removes the player, reveals the bottle top and a
 * pulsing win sprite, saves progress to the private "data" preferences, plays the victory sound
 * and starts the delayed switch to the level 20 LevelLayer. That switch goes through
 * Level20VictoryDelay, which runs on the thread started by runThread, and then through
 * Level20VictoryScene back on the GL thread.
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

final class Level20VictoryCallback implements IAnimationCallback {

    Level20VictoryCallback(PencilMazeScene mazeScene) {
        this.parent = mazeScene;
    }

    @Override
    public final void onAnimationEnded(int aAnimation) {
        parent.removeChild(parent.playerSprite, true);
        parent.bottleTopSprite.setVisible(true);
        parent.winSprite.setVisible(true);
        IntervalAction localScaleTo2 = (IntervalAction)ScaleTo.make(1.4F, 1.0F, 1.2F).autoRelease();
        // Chains the scale action with its reverse and repeats the pair forever, so the win sprite
        // keeps pulsing until the scene is replaced.
        Action localRepeatForever2 = (Action)RepeatForever.make((IntervalAction)Sequence.make(localScaleTo2, (IntervalAction)localScaleTo2.reverse().autoRelease()).autoRelease()).autoRelease();
        parent.winSprite.runAction(localRepeatForever2);
        parent.prefs = Director.getInstance().getContext().getSharedPreferences(
                "data", Context.MODE_PRIVATE);
        int j = parent.prefs.getInt("countmohigh20", 0);
        SharedPreferences.Editor localEditor = Director.getInstance().getContext()
                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        localEditor.putInt("checkp20", parent.inkLeft);
        localEditor.putInt("checkn20", parent.scoreValue);
        // The stored best only rises: with 3 stored and eatenCount 5 it becomes 5, and with
        // eatenCount 2 it stays 3. A missing key reads as 0, so a first win with a count of 0
        // writes nothing here.
        if (j < parent.eatenCount) {
            localEditor.putInt("countmohigh20", parent.eatenCount);
        }
        // countmo is overwritten on every win, whether or not the best changed.
        localEditor.putInt("countmo", parent.eatenCount);
        localEditor.putString("checkpoint21", "t");
        // All the puts above take effect together only on this commit.
        localEditor.commit();
        SoundManager.onStop();
        SoundManager.victory2();
        Director.getInstance().runThread(new Level20VictoryDelay(this));
    }

    @Override
    public final void onAnimationFrameChanged(int currentFrame, int remainingFrames) {
    }

    final PencilMazeScene parent;
}
