/*
 * Builds a loading screen from a background, text, a word sprite, a progress bar and two looping
 * frame animations that slide across the word's width. It starts TexturePreloader on a separate
 * thread through the director. After a fixed 4.1 seconds it replaces the scene with a new one
 * holding MainMenuLayer. The switch is driven by that timer alone, not by the preloader finishing.
 */
package com.dradavia.game;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The loading layer
 * Will preload all textures
 */
public final class LoadingLayer extends Layer {
	
	Sprite animatedSprite;
	ProgressTimer progressBar;
	/**
	 * Read when the instance is created, before the constructor body, so every position below uses
	 * it.
	 */
	WYSize windowSize = Director.getInstance().getWindowSize();
	final Load loader;
	
	public LoadingLayer (Load l) {
		super();
		loader = l;
		
		//background only
		Sprite background = Sprite.make(Texture2D.makePNG(R.drawable.background));  
		background.setAutoFit(true);
		background.setDither(true);
		background.setContentSize(windowSize.width,windowSize.height);
		background.setPosition(windowSize.width / 2,windowSize.height / 2); 										
		background.autoRelease();    
		addChild(background);
		
		//loading text
		Sprite loadingText = Sprite.make(Texture2D.makePNG(R.drawable.loading));  
		loadingText.autoRelease();
		addChild(loadingText);
		loadingText.setPosition(windowSize.width/2,windowSize.height/2-30);

		//loading word z
		Texture2D loadZ = Texture2D.makePNG(R.drawable.loadw); 
		Sprite loadingWord = Sprite.make(loadZ);  
		loadingWord.autoRelease();
		addChild(loadingWord);
		loadingWord.setPosition(windowSize.width/2,windowSize.height/2+30);
		
		//loading progress bar
		// create progress bar
		Sprite ps=Sprite.make(Texture2D.makePNG(R.drawable.loadb));
		// The source sprite stays hidden; the ProgressTimer built from it draws the bar.
		ps.setVisible(false);
		ps.autoRelease();
		addChild(ps);
		progressBar=ProgressTimer.make(ps);
		progressBar.setStyle(3);
		addChild(progressBar);
		progressBar.setPosition(windowSize.width/2,windowSize.height/2+43 * LevelScale.scaleB);
		// Fills from 0 to 100 over 4 seconds, the same span as the moveDuration slides below.
		ProgressTo progAct = ProgressTo.make(4f, 0, 100);
		progressBar.runAction((Action) progAct.autoRelease());
		
		//	run an animation underneath z
		Animation vaporAni = (Animation) new Animation(0.1f, 
			R.drawable.loadingz1,R.drawable.loadingz2,
			R.drawable.loadingz3).autoRelease();
		Animate vaporAnim = (Animate) Animate.make(vaporAni).autoRelease();
		RepeatForever rforever = (RepeatForever) RepeatForever.make(vaporAnim).autoRelease();
		animatedSprite=Sprite.make(R.drawable.loadingz1);
		// Starts at the loading word's left edge. With a 480-wide window and a 200-wide word, x =
		// 240 - 100 = 140, and the move below ends at 340.
		animatedSprite.setPosition(windowSize.width/2 - (loadZ.getWidth() / 2.0f),windowSize.height/2+110);
		animatedSprite.autoRelease();
		animatedSprite.runAction(rforever);
		addChild(animatedSprite);
		final float moveDuration = 4.0f;
		Action action = (Action) MoveTo.make(
			moveDuration, 
			windowSize.width/2 - (loadZ.getWidth() / 2.0f), windowSize.height/2+(90 * LevelScale.scaleY), 
			windowSize.width/2 + (loadZ.getWidth() / 2.0f), windowSize.height/2+(90 * LevelScale.scaleY)
		).autoRelease();
		animatedSprite.runAction(action);
		
		//	run an animation underneath b
		Animation vaporAniB = (Animation) new Animation(0.1f, 
			R.drawable.loadingb1,R.drawable.loadingb2,
			R.drawable.loadingb3).autoRelease();
		Animate vaporAnimB = (Animate) Animate.make(vaporAniB).autoRelease();
		RepeatForever rforeverB = (RepeatForever) RepeatForever.make(vaporAnimB).autoRelease();
		Sprite animatedSpriteB=Sprite.make(R.drawable.loadingb1);
		animatedSpriteB.setPosition(windowSize.width/2 - (loadZ.getWidth() / 2.0f),windowSize.height/2+80);
		animatedSpriteB.autoRelease();
		animatedSpriteB.runAction(rforeverB);
		addChild(animatedSpriteB);
		Action actionB = (Action) MoveTo.make(
			moveDuration, 
			windowSize.width/2 - (loadZ.getWidth() / 2.0f), windowSize.height/2+(90 * LevelScale.scaleY), 
			windowSize.width/2 + (loadZ.getWidth() / 2.0f), windowSize.height/2+(90 * LevelScale.scaleY)
		).autoRelease();
		animatedSpriteB.runAction(actionB);
		
		//	kick off preloading textures
		this.autoRelease(true);
		// Preloading runs on its own thread while this layer animates, and nothing here waits for
		// it.
		Director.getInstance().runThread(new TexturePreloader());
		
		//	continue to menu after 4.1 secs
		scheduleOnce(new TargetSelector(this, "updateOnce(float)", new Object[]{0.0f}), 4.1f);
	}
	
	/**
	 * Builds the menu scene with MainMenuLayer at z-order 0 and replaces this scene with it.
	 */
	public void updateOnce(float t) {
		//prepare menu
		Scene menuScene = Scene.make(); 
		menuScene.addChild(new MainMenuLayer(),0);
		menuScene.autoRelease();
		
		//	replace scene and continue
		Director.getInstance().replaceScene(menuScene);  
	}
}
