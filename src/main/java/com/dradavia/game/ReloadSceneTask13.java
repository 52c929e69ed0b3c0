/*
 * Restarts the level with a fresh DrawPhysicsScene. It makes a new Scene, adds the layer built for
 * it at 0, and sets autoRelease. It then replaces the running scene, so no state from the previous
 * run carries over.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class ReloadSceneTask13 implements Runnable
{
	final DrawPhysicsScene owner;
	ReloadSceneTask13(DrawPhysicsScene owner) { this.owner = owner; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// 新建场景
        Scene nextScene = Scene.make();
        // 将Layer作为一个子节点添加到场景中
        nextScene.addChild(new DrawPhysicsScene(nextScene), 0);
        // 设置该场景为自动释放模式
        nextScene.autoRelease(true);
        // 切换至新场景
        Director.getInstance().replaceScene(nextScene);

		
	}
	
}
