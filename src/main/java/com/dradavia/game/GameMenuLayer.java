/*
 * A pause-style overlay that is laid over a running level. It draws a full-screen background and a
 * column of buttons at the right edge: a sound on/off pair sharing one spot, help, restart and
 * back, plus a top button that closes the overlay. Closing removes this layer from `scene` and
 * re-enables `parentLayer`. Restart builds a fresh Scene around the level layer chosen by
 * `fanType` through `fanLayer`, then swaps it in with a page-turn transition. The sound buttons
 * flip the global `SoundManager.soundEnabled`, which `MainMenuLayer` also reads and writes.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;

//游戏中，游戏菜单，此Layer从游戏Layer中调用，在游戏Scene之上
//可以重新开始此关，可以返回关卡选择页面，可以改变音乐设置，可以去帮助界面
public final class GameMenuLayer extends Layer{
	Button reloadButton;
	Button backButton;
	/**
	 * `soundOnButton` and `soundOffButton` sit at the same position, and only one of them is
	 * visible at a time, so the visible one shows the current sound state.
	 */
	Button soundOnButton;
	Button soundOffButton;
	Button helpButton;
	Button functionButton;
	/**
	 * This is the scene the overlay was added to: `onFunctionClicked` removes this layer from it,
	 * and `onHelpClicked` adds the help overlay to it.
	 */
	Scene scene;
	/**
	 * `onFunctionClicked` calls `setEnabled(true)` on this layer when the overlay closes.
	 */
	Layer parentLayer;
	WYSize windowSize;
	Sprite backgroundSprite;
	/**
	 * Selects which level layer `onReClicked` rebuilds; the default of 1 is always overwritten by
	 * the constructor.
	 */
	int fanType = 1;
	
	public GameMenuLayer(Scene parentScene, Layer pLayer, int fan){
		fanType = fan;
		parentLayer = pLayer;
		scene = parentScene;
		// The window size is read once here, and every position below is computed from it.
		windowSize = Director.getInstance().getWindowSize();
		backgroundSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.functionb));
		backgroundSprite.setAutoFit(true);
		backgroundSprite.setContentSize(windowSize.width, windowSize.height);
		backgroundSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
		backgroundSprite.autoRelease();
		this.addChild(backgroundSprite);

		this.setTouchEnabled(true);
		
		this.soundOnButton = Button.make(R.drawable.soundopen,
				R.drawable.soundopen, this, "onSoundopenClicked");
		// Buttons sit 70 px in from the right edge, and their vertical offsets of 120, 190, 260
		// and 330 are scaled by `LevelScale.scaleY`. For example, with a height of 480 and a scale
		// of 1, sound, help, restart and back land at y = 360, 290, 220 and 150.
		soundOnButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 120.0f*LevelScale.scaleY);
		this.addChild(soundOnButton);
		soundOnButton.autoRelease();
		soundOnButton.setScale(1.5f);

		soundOffButton = Button.make(R.drawable.soundclose,
				R.drawable.soundclose, this, "onSoundcloseClicked");
		soundOffButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 120.0f*LevelScale.scaleY);
		soundOffButton.autoRelease();
		soundOffButton.setScale(1.5f);
		this.addChild(soundOffButton);
		// Initial visibility follows the global flag, so reopening the menu shows whichever sound
		// state was last chosen.
		if (SoundManager.soundEnabled) {
			this.soundOnButton.setVisible(true);
			this.soundOffButton.setVisible(false);
		} else {
			this.soundOnButton.setVisible(false);
			this.soundOffButton.setVisible(true);
		}
		
		helpButton = Button.make(R.drawable.buttonhelp,
				R.drawable.buttonhelp, this, "onHelpClicked");
		helpButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 190.0f*LevelScale.scaleY);
		helpButton.setClickScale(1.8f);
		helpButton.setScale(1.5f);
		helpButton.autoRelease();
		this.addChild(helpButton);
		
		reloadButton = Button.make(R.drawable.buttonflash,
				R.drawable.buttonflash, this, "onReClicked");
		reloadButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 260.0f*LevelScale.scaleY);
		reloadButton.setClickScale(1.8f);
		reloadButton.setScale(1.5f);
		reloadButton.autoRelease();
		this.addChild(this.reloadButton);

		backButton = Button.make(R.drawable.menuback,
				R.drawable.menuback, this, "onBackClicked");
		
		backButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 330.0f*LevelScale.scaleY);
		backButton.setClickScale(1.8f);
		backButton.setScale(1.5f);
		backButton.autoRelease();
		this.addChild(this.backButton);

		functionButton = Button.make(R.drawable.function, R.drawable.function,
				this, "onFunctionClicked");
		// Unlike the column below it, the close button's offset of 50 is not scaled by
		// `LevelScale.scaleY`.
		functionButton.setPosition(this.windowSize.width - 70,
				this.windowSize.height - 50);
		functionButton.setClickScale(1.5f);
		functionButton.autoRelease();
		this.addChild(functionButton);
	}
	
	/**
	 * Maps codes 1 to 30 to a level layer built on the given scene. For example, 18 yields
	 * `FanLayer18`. Any other value, including 0 or a negative number, falls through to
	 * `GameLayer`, the same as 1.
	 */
	public Layer fanLayer(int fanType, Scene scene){
		Layer nextLayer = null;
		if(fanType == 1){
			nextLayer = new GameLayer(scene);
		}else if(fanType == 2){
			nextLayer = new LineDrawScene(scene);
		}else if(fanType == 3){
			nextLayer = new InkDrawLayer(scene);
		}else if(fanType == 4){
			nextLayer = new GameScene3(scene);
		}else if(fanType == 5){
			nextLayer = new GameScene4(scene);
		}else if(fanType == 6){
			nextLayer = new GameLayer3(scene);
		}else if(fanType == 7){
			nextLayer = new GameScene6(scene);
		}else if(fanType == 8){
			nextLayer = new LevelScene(scene);
		}else if(fanType == 9){
			nextLayer = new BottleLevelScene(scene);
		}else if(fanType == 10){
			nextLayer = new GameScene5(scene);
		}else if(fanType == 11){
			nextLayer = new PenDrawGame(scene);
		}else if(fanType == 12){
			nextLayer = new BounceScene(scene);
		}else if(fanType == 13){
			nextLayer = new DrawPhysicsScene(scene);
		}else if(fanType == 14){
			nextLayer = new BottleGameScene(scene);
		}else if(fanType == 15){
			nextLayer = new PenGameScene(scene);
		}else if(fanType == 16){
			nextLayer = new NailGameScene(scene);
		}else if(fanType == 17){
			nextLayer = new BottleGameLayer(scene);
		}else if(fanType == 18){
			nextLayer = new FanLayer18(scene);
		}else if(fanType == 19){
			nextLayer = new GameScene(scene);
		}else if(fanType == 20){
			nextLayer = new PencilMazeScene(scene);
		}else if(fanType == 21){
			nextLayer = new PenPuzzleScene(scene);
		}else if(fanType == 22){
			nextLayer = new GameLayer2(scene);
		}else if(fanType == 23){
			nextLayer = new BallRollScene(scene);
		}else if(fanType == 24){
			nextLayer = new GameScene2(scene);
		}else if(fanType == 25){
			nextLayer = new PencilPlayScene(scene);
		}else if(fanType == 26){
			nextLayer = new PenScene(scene);
		}else if(fanType == 27){
			nextLayer = new PenGameScene2(scene);
		}else if(fanType == 28){
			nextLayer = new PenLevelScene(scene);
		}else if(fanType == 29){
			nextLayer = new PenGameScene3(scene);
		}else if(fanType == 30){
			nextLayer = new PencilGameLayer(scene);
		}else{
			nextLayer = new GameLayer(scene);
		}
		return nextLayer;
	}

	/**
	 * Wraps the target scene in a 1-second page-turn transition for `replaceScene`.
	 */
	protected TransitionScene getTransition(Scene pushScene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1f, pushScene)
				.autoRelease();
	}
	
	// 返回选图界面
		public void onBackClicked() {
			// Music is stopped before the pop, so the scene underneath starts out silent until
			// something plays again.
			SoundManager.onStop();
			Director.getInstance().popScene();
		}
		
		public void onFunctionClicked() {
			//收回此界面
			scene.removeChild(this, true);
			parentLayer.setEnabled(true);
		}
	
	// 重新开始此关卡
		public void onReClicked() {
			Scene nextScene = Scene.make();
			// The new Scene is created first and passed to `fanLayer`, so the level layer is built
			// against the scene that will hold it. `replaceScene` then drops the current level
			// scene instead of stacking the new one on top.
			Layer levelLayer = fanLayer(this.fanType,nextScene);
			nextScene.addChild(levelLayer, 0);
			nextScene.autoRelease(true);

			Director.getInstance().replaceScene(getTransition(nextScene));
		}

		// 帮助按钮回调
		public void onHelpClicked() {
			// The help overlay goes onto the same scene at z-order 3 and receives this menu. The
			// menu is then disabled while the overlay is up.
			HelpOverlayLayer overlay = new HelpOverlayLayer(0,scene, this);

			scene.addChild(overlay, 3);
			setEnabled(false);
		}

		// 声音关闭切换
		public void onSoundopenClicked() {
			// Tapping the visible "on" button turns sound off: the buttons swap, the music stops,
			// and the flag is cleared, which also silences later effects.
			soundOffButton.setVisible(true);
			soundOnButton.setVisible(false);
			SoundManager.onStop();
			SoundManager.soundEnabled = false;
		}

		// 声音开启切换
		public void onSoundcloseClicked() {
			// The flag must be set before `onPlayBackground3`, because that method plays only
			// while `soundEnabled` is true; in the reverse order the music would not start.
			soundOffButton.setVisible(false);
			soundOnButton.setVisible(true);
			SoundManager.soundEnabled = true;
			SoundManager.onPlayBackground3();
		}
		
		
}
