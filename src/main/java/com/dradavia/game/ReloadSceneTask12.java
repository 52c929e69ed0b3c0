/*
 * Restarts the bounce level from scratch. It builds a fresh Scene, adds a new BounceScene tied to
 * that scene at 0, and sets autoRelease. The result is swapped in with replaceScene, so no state
 * from the old run carries over.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class ReloadSceneTask12 implements Runnable
{
	final BounceScene owner;
	ReloadSceneTask12(BounceScene owner) { this.owner = owner; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 新建场景
        Scene nextScene = Scene.make();
        // 将Layer作为一个子节点添加到场景中
        nextScene.addChild(new BounceScene(nextScene), 0);
        // 设置该场景为自动释放模式
        nextScene.autoRelease(true);
        // 切换至新场景
        Director.getInstance().replaceScene(nextScene);
		
	}
	
}
