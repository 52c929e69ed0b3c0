/*
 * Posted to the GL thread after the level-14 win delay. It makes a Scene, adds a LevelLayer given
 * 14 and the scene at 0, sets autoRelease, and passes it to replaceScene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class LevelWinSceneTask14 implements Runnable
{
	final LevelWinDelayTask14 owner;
	LevelWinSceneTask14(LevelWinDelayTask14 delay)  { owner = delay; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		 	Scene nextScene=Scene.make();
	        nextScene.addChild(new LevelLayer(14,nextScene), 0);
	        nextScene.autoRelease(true);
	        Director.getInstance().replaceScene(nextScene);
		
	}
	
}
