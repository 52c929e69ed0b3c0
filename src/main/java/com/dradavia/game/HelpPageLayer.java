/*
 * Standalone help screen that shows one of four page sprites over a background, chosen on each
 * scheduled update from the page counter. A touch anywhere moves the counter forward, capped at 4.
 * The previous and next buttons hand PreviousPageTask or NextPageTask to the GL thread, which step
 * the counter within 1 to 4. In mode 1, a touch that leaves the counter at 4 replaces the running
 * scene with a fresh game scene through one of two alternating tile transitions. The back button
 * pops the current scene.
 */
package com.dradavia.game;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.BottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.LeftBottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * scene contains 4 help pages
 * index 1 given in construction -> the game starts once page 4 is reached
 */
public final class HelpPageLayer extends Layer {

	/**
	 * All four pages sit at the window centre, and update leaves exactly one of them visible.
	 */
	Sprite helpPage1;
	Sprite helpPage2;
	Sprite helpPage3;
	Sprite helpPage4;
	Button previousButton;
	Button nextButton;
	
	WYSize windowSize;
	/**
	 * One-based index of the page shown. The touch handler and the page tasks change it, and
	 * update reads it.
	 */
	int page=1;
	/**
	 * Taken from the constructor's index; the value 1 alone starts the game once page 4 is
	 * reached.
	 */
	int mode=0;
	
	private boolean pageAnimating = false;
	private boolean loaded = false;	

	/**
	 * Shared by all instances, so each call continues the alternation left by the last one.
	 */
	private static boolean alternateTransition = false;

	/**
	 * Children are added in draw order: the background, then the pages, then the buttons on top.
	 */
	public HelpPageLayer(int index) {
		mode = index;
		windowSize = Director.getInstance().getWindowSize();

		//background
		Sprite background = Sprite.make(Texture2D.makePNG(R.drawable.main));  
		background.setAutoFit(true);
		background.setContentSize(windowSize.width,windowSize.height);
		background.setPosition(windowSize.width / 2,windowSize.height / 2); 

		background.autoRelease();    
		addChild(background);

		//helpPage1
		helpPage1 = Sprite.make(Texture2D.makePNG(R.drawable.help1));  
		helpPage1.setPosition(windowSize.width / 2,windowSize.height / 2); 
		helpPage1.autoRelease();    
		addChild(helpPage1);

		//helpPage2
		helpPage2 = Sprite.make(Texture2D.makePNG(R.drawable.help2));  
		helpPage2.setPosition(windowSize.width / 2,windowSize.height / 2); 
		helpPage2.autoRelease();    
		addChild(helpPage2);
		// Only page 1 starts visible, matching the initial page value before update first runs.
		helpPage2.setVisible(false);

		//helpPage3
		helpPage3 = Sprite.make(Texture2D.makePNG(R.drawable.help3));  
		helpPage3.setPosition(windowSize.width / 2,windowSize.height / 2); 
		helpPage3.autoRelease();    
		addChild(helpPage3);
		helpPage3.setVisible(false);
		
		//helpPage4
		helpPage4 = Sprite.make(Texture2D.makePNG(R.drawable.help4));  
		helpPage4.setPosition(windowSize.width / 2,windowSize.height / 2); 
		helpPage4.autoRelease();    
		addChild(helpPage4);
		helpPage4.setVisible(false);

		//page buttons
		// ----- BUTTON -----
		previousButton = Button.make(R.drawable.beforepage, R.drawable.beforepage, this, "onBeforepageClicked");
		// The buttons sit 140 and 240 pixels right of centre. Their 150-pixel drop below centre is
		// multiplied by LevelScale.scaleY.
		previousButton.setPosition(windowSize.width/2+140,windowSize.height/2-(150 * LevelScale.scaleY)); 
		previousButton.setClickScale(1.3f);
		addChild(previousButton);
		previousButton.setScale(1.3f);
		previousButton.setVisible(false);

		// ----- BUTTON -----
		nextButton = Button.make(R.drawable.nextpage, R.drawable.nextpage, this, "onNextpageClicked");
		nextButton.setPosition(windowSize.width/2+240,windowSize.height/2-(150 * LevelScale.scaleY)); 
		nextButton.setClickScale(1.3f);
		nextButton.setScale(1.3f);
		addChild(nextButton);

		
		// ----- BUTTON -----
		Button backButton = Button.make(R.drawable.menuback, R.drawable.menuback, this, "onBackClicked");
		backButton.setPosition(windowSize.width-100,windowSize.height-60); 
		backButton.setClickScale(1.3f);
		backButton.setScale(1.4f);
		addChild(backButton);
		
		//add touch detection
		setTouchEnabled(true);
		
		//start updates
		schedule(new TargetSelector(this, "update(float)", new Object[]{0.0f}));
	}
	

	/**
	 * Gives a one-second transition into scene and toggles the flag. With the flag false, the
	 * left-bottom variant comes first and the bottom variant next, then the two repeat.
	 */
	protected TransitionScene getBackTransition(Scene scene) {
		TransitionScene t = alternateTransition 
				? BottomTilesShrinkOutTransition.make_2(1.0f, scene) 
			    : LeftBottomTilesShrinkOutTransition.make_2(1.0f, scene);  
		alternateTransition = !alternateTransition;
		return (TransitionScene) t.autoRelease();
	}


	/**
	 * Returns to the scene below this one on the director's stack.
	 */
	public void onBackClicked() {
		Director.getInstance().popScene();
	}

	/**
	 * Queued on the GL thread, where update reads the page, rather than changed directly.
	 */
	public void onBeforepageClicked() { 
		Director.getInstance().runOnGLThread(new PreviousPageTask(this));
	}

	public void onNextpageClicked() {
		Director.getInstance().runOnGLThread(new NextPageTask(this));
	}
		
	/**
	 * Ignores the time argument. Any page value outside 1 to 4 matches no case and leaves every
	 * sprite as it is.
	 */
	public void update(float t) { 
		switch(page) {
		case 1: //show page 1, hide previous button
			helpPage1.setVisible(true); 
			helpPage2.setVisible(false); 
			helpPage3.setVisible(false); 
			helpPage4.setVisible(false); 
			previousButton.setVisible(false);
			nextButton.setVisible(true);
			break;
		case 2: //show page 2
			helpPage1.setVisible(false); 
			helpPage2.setVisible(true); 
			helpPage3.setVisible(false); 
			helpPage4.setVisible(false); 
			previousButton.setVisible(true);
			nextButton.setVisible(true);
			break;
		case 3: //show page 3
			helpPage1.setVisible(false); 
			helpPage2.setVisible(false); 
			helpPage3.setVisible(true); 
			helpPage4.setVisible(false); 
			previousButton.setVisible(true);
			nextButton.setVisible(true);
			break;
		case 4: //show page 4
			helpPage1.setVisible(false); 
			helpPage2.setVisible(false); 
			helpPage3.setVisible(false);
			helpPage4.setVisible(true);
			previousButton.setVisible(true);
			nextButton.setVisible(false);
			break;
		}
	}
	 	
	
	//goto next page
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// A touch anywhere moves forward one page, stopping at 4. For example, from page 3 it
		// lands on 4, and with mode 1 the game scene follows.
		if (page < 4) 
		  page++;
		
		//once page 4 is reached in mode 1 ... goto game	
		if (page==4 && mode==1) {
			// The new scene is given to GameLayer as its child, then wrapped in the alternating
			// transition.
			Scene startScene = Scene.make();
			startScene.autoRelease(true);
			startScene.addChild(new GameLayer(startScene));
			Director.getInstance().replaceScene(getBackTransition(startScene));
		}
		
		//pass along
		return super.wyTouchesBegan(event);
	}


}
