/*
 * Posted to the GL thread after the level-13 win delay. It makes a Scene, adds a LevelLayer given
 * 13 and the scene at 0, sets autoRelease, and passes it to replaceScene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class LevelWinSceneTask13 implements Runnable
{
	final LevelWinDelayTask13 owner;
	LevelWinSceneTask13(LevelWinDelayTask13 delay)  { owner = delay; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		 	Scene nextScene=Scene.make();
	        nextScene.addChild(new LevelLayer(13,nextScene), 0);
	        nextScene.autoRelease(true);
	        Director.getInstance().replaceScene(nextScene);
		
	}
	
}
