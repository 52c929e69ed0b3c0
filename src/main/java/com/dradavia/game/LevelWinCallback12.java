/*
 * Closes a won BounceScene level once its animation ends. It swaps the player sprite for
 * bottleTopSprite and winSprite, clears alive, starts an endless pulse on the win sprite and saves
 * the results to the "data" preferences. It then trades the ambient music for the victory sound
 * and starts LevelWinDelayTask12. That task later runs LevelWinSceneTask12, so the commit here
 * always comes before the scene is replaced.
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

final class LevelWinCallback12 implements Animation.IAnimationCallback {
    final BounceScene owner;

    LevelWinCallback12(BounceScene scene) {
        owner = scene;
    }

    @Override
    public void onAnimationEnded(int tag) {
        owner.removeChild(owner.playerSprite, true);
        // 显示破碎的瓶子
        owner.bottleTopSprite.setVisible(true);
        // 显示 闯关成功
        owner.winSprite.setVisible(true);
        owner.alive = false;
        // 闯关成功动画
        IntervalAction sc = (IntervalAction) ScaleTo.make(1.4f, 1.0f, 1.2f).autoRelease();
        // The scale action followed by its own reverse, wrapped in RepeatForever, swings the win
        // sprite back and forth until the node goes away.
        Action action = (Action) RepeatForever.make((IntervalAction) Sequence.make(sc,
                (IntervalAction) sc.reverse().autoRelease()).autoRelease()).autoRelease();
        owner.winSprite.runAction(action);
        // 读取本关的最高记录
        owner.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        int x = owner.prefs.getInt("countmohigh12", 0);// 这个变量用来接收sharedpreferences中的 值
        SharedPreferences.Editor checkEditor = Director.getInstance().getContext()
                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // 在这里保存墨水数、分数
        checkEditor.putInt("checkp12", owner.inkLeft); // 剩余墨水
        checkEditor.putInt("checkn12", owner.score);// 分数
        // The best count only rises. With a stored countmohigh12 of 3 (0 if never saved), an
        // eatenCount of 5 writes 5, while 2 keeps 3. countmo below always receives the current
        // count.
        if(x<owner.eatenCount)
            checkEditor.putInt("countmohigh12", owner.eatenCount);
        checkEditor.putInt("countmo", owner.eatenCount);
        // checkpoint14 through checkpoint16 are written the same way by the callbacks for levels
        // 13 to 15.
        checkEditor.putString("checkpoint13", "t");
        checkEditor.commit();
        // 停止环境音乐
        SoundManager.onStop();
        // 播放闯关成功的声音
        SoundManager.victory2();
        // 开启线程
        Director.getInstance().runThread(new LevelWinDelayTask12(this));
    } // 当动画播放完成后会调用此方法

    @Override
    public void onAnimationFrameChanged(int tag, int index) {
    }
}
