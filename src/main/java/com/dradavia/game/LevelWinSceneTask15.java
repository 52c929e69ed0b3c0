/*
 * Posted to the GL thread after the level-15 win delay. It builds a Scene, adds a LevelLayer given
 * 15 and that scene at 0, sets autoRelease, and installs it through replaceScene.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

final class LevelWinSceneTask15 implements Runnable
{
	final LevelWinDelayTask15 owner;
	LevelWinSceneTask15(LevelWinDelayTask15 delay)  { owner = delay; }
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		 	Scene nextScene=Scene.make();
	        nextScene.addChild(new LevelLayer(15,nextScene), 0);
	        nextScene.autoRelease(true);
	        Director.getInstance().replaceScene(nextScene);
		
	}
	
}
