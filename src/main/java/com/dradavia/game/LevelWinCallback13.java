/*
 * Closes a won DrawPhysicsScene level when its animation ends. It removes the player sprite, shows
 * brokenBottleSprite and winSprite, and starts an endless scale pulse on the win sprite. It then
 * saves inkRemaining, score and the collected count under level-13 keys in "data", sets
 * checkpoint14 to "t" and commits. Last, it swaps the ambient music for the victory sound and
 * starts LevelWinDelayTask13, which leads to LevelWinSceneTask13.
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

final class LevelWinCallback13 implements Animation.IAnimationCallback
{
	final DrawPhysicsScene owner;
	LevelWinCallback13(DrawPhysicsScene scene) { owner = scene; }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationEnded(int)
	 */
	@Override
	public void onAnimationEnded(int tag) {
        owner.removeChild(owner.playerSprite, true);
        // 显示破碎的瓶子
        owner.brokenBottleSprite.setVisible(true);
        // 显示 闯关成功
        owner.winSprite.setVisible(true);
        // 闯关成功动画
        IntervalAction sc = (IntervalAction) ScaleTo.make(1.4f, 1.0f, 1.2f).autoRelease();
        // The scale action is paired with its reverse and repeated forever, so the win sprite
        // grows and shrinks with no end.
        Action action = (Action) RepeatForever.make((IntervalAction) Sequence.make(sc,
                (IntervalAction) sc.reverse().autoRelease()).autoRelease()).autoRelease();
        owner.winSprite.runAction(action);
        // 读取本关的最高记录
        owner.prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        int x = owner.prefs.getInt("countmohigh13", 0);// 这个变量用来接收sharedpreferences中的 值
        SharedPreferences.Editor checkEditor = Director.getInstance().getContext()
                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // 在这里保存墨水数、分数
        checkEditor.putInt("checkp13", owner.inkRemaining); // 剩余墨水
        checkEditor.putInt("checkn13", owner.score);// 分数
        // The best count is kept. With a stored countmohigh13 of 4 (0 when absent), a
        // collectedCount of 6 replaces it, while 4 or less leaves it. countmo is overwritten
        // either way.
        if(x<owner.collectedCount)
            checkEditor.putInt("countmohigh13", owner.collectedCount);
        checkEditor.putInt("countmo", owner.collectedCount);
        checkEditor.putString("checkpoint14", "t");
        checkEditor.commit();
        // 停止环境音乐
        SoundManager.onStop();
        // 播放闯关成功的声音
        SoundManager.victory2();
        // 开始切换场景
        Director.getInstance().runThread(new LevelWinDelayTask13(this));
    }
	
	/* (non-Javadoc)
	 * @see com.wiyun.engine.nodes.Animation.IAnimationCallback#onAnimationFrameChanged(int, int)
	 */
	public void onAnimationFrameChanged(int tag, int index) {
	    }
	
}
