/*
 * Posted to the GL thread after the level-12 win delay. It makes a new Scene, adds a LevelLayer
 * built with 12 and that scene at 0, sets autoRelease, and installs it with replaceScene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class LevelWinSceneTask12 implements Runnable
{
	final LevelWinDelayTask12 owner;
	LevelWinSceneTask12(LevelWinDelayTask12 delay)  { owner = delay; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		 	Scene nextScene=Scene.make();
	        nextScene.addChild(new LevelLayer(12,nextScene), 0);
	        nextScene.autoRelease(true);
	        Director.getInstance().replaceScene(nextScene);
		
	}
	
}
