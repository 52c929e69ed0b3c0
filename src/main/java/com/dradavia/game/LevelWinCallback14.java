/*
 * Closes a won BottleGameScene level when its animation ends. It removes the player sprite, shows
 * bottleHiddenSprite and winSprite, and pulses the win sprite without end. It then stores
 * remainingInk, score and collectCount under level-14 keys in "data", marks checkpoint15 as "t"
 * and commits. Last, it stops the ambient music, plays the victory sound and starts
 * LevelWinDelayTask14, which later switches scenes.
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

final class LevelWinCallback14 implements Animation.IAnimationCallback
{
	final BottleGameScene owner;
	LevelWinCallback14(BottleGameScene scene) { owner = scene; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int tag) 
	{
        owner.removeChild(owner.playerSprite, true);
        // 显示破碎的瓶子
        owner.bottleHiddenSprite.setVisible(true);
        // 显示 闯关成功
        owner.winSprite.setVisible(true);
        // 闯关成功动画
        IntervalAction sc = (IntervalAction) ScaleTo.make(1.4f, 1.0f, 1.2f).autoRelease();
        // The scale action is chained with its reverse inside RepeatForever, so the win sprite
        // keeps swinging between the two scales.
        Action action = (Action) RepeatForever.make((IntervalAction) Sequence.make(sc,
                (IntervalAction) sc.reverse().autoRelease()).autoRelease()).autoRelease();
        owner.winSprite.runAction(action);
        // 读取本关的最高记录
        owner.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        int x = owner.prefs.getInt("countmohigh14", 0);// 这个变量用来接收sharedpreferences中的 值
        SharedPreferences.Editor checkEditor = Director.getInstance().getContext()
                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // 在这里保存墨水数、分数
        checkEditor.putInt("checkp14", owner.remainingInk); // 剩余墨水
        checkEditor.putInt("checkn14", owner.score);// 分数
        // The high mark only grows. With a stored countmohigh14 of 2 (0 when never saved), a
        // collectCount of 3 writes 3, while a count of 2 leaves it unchanged. countmo always takes
        // the current count.
        if(x<owner.collectCount)
            checkEditor.putInt("countmohigh14", owner.collectCount);
        checkEditor.putInt("countmo", owner.collectCount);
        // The commit below writes every put above in one step.
        checkEditor.putString("checkpoint15", "t");
        checkEditor.commit();
        // 停止环境音乐
        SoundManager.onStop();
        // 播放闯关成功的声音
        SoundManager.victory2();
        // 开始切换场景
        Director.getInstance().runThread(new LevelWinDelayTask14(this));
    }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	@Override
	public void onAnimationFrameChanged(int tag, int index) {
	    }
	
}
