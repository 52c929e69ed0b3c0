/*
 * The title screen. On creation it restarts the background music and draws the background. It then
 * drops a sprite from above the top edge into place with a short bounce, and creates every button
 * hidden. A one-shot timer after 1.5 s calls `updateOnce`, which reveals the exit, start and
 * function buttons and sets the start button pulsing. The function button toggles a fan of help,
 * about and sound buttons that slide out from its own spot and back, tracked by
 * `functionCollapsed`. Start and help push new scenes, exit pops, and about toggles an info sprite
 * that any touch hides.
 */
package com.dradavia.game;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

//游戏开始菜单页面，可进入选图界面
final class MainMenuLayer extends Layer {
	WYSize windowSize;
	Button exitButton;
	Button startButton;
	Button helpButton;
	Button aboutButton;
	Button soundOnButton;
	Button soundOffButton;
	Button functionButton;
	Sprite aboutSprite;
	/**
	 * Cleared by `updateOnce` once the buttons are revealed.
	 */
	boolean introPlaying = true;
	int counter = 0;
	/**
	 * Starts true, which matches help, about and sound being hidden at the function button's spot.
	 */
	boolean functionCollapsed = true;

	public MainMenuLayer() {
		// Music is stopped first, and then music3 starts only if `SoundManager.soundEnabled` is
		// true, so with sound off the title screen stays silent.
		SoundManager.onStop();
		//背景音乐
		SoundManager.onPlayBackground3();
		// 获取窗口大小
		windowSize = Director.getInstance().getWindowSize();

		//载入主界面背景图片
		Sprite backgroundSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.background));
		backgroundSprite.setAutoFit(true);
		backgroundSprite.setContentSize(windowSize.width, windowSize.height);
		backgroundSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
		backgroundSprite.autoRelease();
		this.addChild(backgroundSprite);

		//入场动画
		Texture2D monster = Texture2D.makePNG(R.drawable.mianmo);
		Sprite monsterSprite = Sprite.make(monster);
		// The sprite starts centred horizontally, with its centre half its own height above the
		// top edge, so it begins just off screen.
		monsterSprite.setPosition(windowSize.width / 2,
				windowSize.height + monster.getHeight() / 2);
		monsterSprite.autoRelease();
		this.addChild(monsterSprite);

		//移动，跳跃动画
		MoveTo action1 = MoveTo.make(1.0f, windowSize.width / 2,
				windowSize.height + monster.getHeight() / 2,
				windowSize.width / 2,
				windowSize.height / 2 + windowSize.height / 8);
		// The jump lasts 0.4 s, with zero offset and a height of 40 in one hop, and its reverse
		// follows. The entrance therefore runs 1.0 + 0.4 + 0.4 = 1.8 s, while the buttons appear
		// at 1.5 s.
		JumpBy action2 = (JumpBy) JumpBy.make(0.4f, 0, 0, 40, 1).autoRelease();
		monsterSprite.runAction((Sequence) Sequence.make(action1, action2,
				(IntervalAction) action2.reverse().autoRelease())
				.autoRelease());
		
		exitButton = Button.make(R.drawable.exit, R.drawable.exit, this,
				"onExitClicked");
		exitButton.setPosition(60, 50);
		exitButton.setClickScale(1.5f);
		exitButton.setVisible(false);
		exitButton.autoRelease();
		addChild(exitButton);
		
		startButton = Button.make(R.drawable.start, R.drawable.start, this,
				"onStartClicked");
		startButton.setPosition(windowSize.width / 2, windowSize.height / 4);
		startButton.setVisible(false);
		this.addChild(startButton);
		this.startButton.autoRelease();
		
		this.helpButton = Button.make(R.drawable.buttonhelp,
				R.drawable.buttonhelp, this, "onHelpClicked");
		// Help, about, both sound buttons and the function button all start stacked at (w - 60,
		// 50), which is the point the fan-out slides from and returns to.
		helpButton.setPosition(windowSize.width - 60, 50);
		helpButton.setClickScale(1.8f);
		helpButton.setScale(1.5f);
		helpButton.setVisible(false);
		helpButton.autoRelease();
		this.addChild(helpButton);
		
		aboutButton = Button.make(R.drawable.buttonabout,
				R.drawable.buttonabout, this, "onAboutClicked");
		aboutButton.setPosition(windowSize.width - 60, 50);
		aboutButton.setClickScale(1.8f);
		aboutButton.setVisible(false);
		aboutButton.setScale(1.5f);
		aboutButton.autoRelease();
		this.addChild(aboutButton);
		
		soundOnButton = Button.make(R.drawable.soundopen, R.drawable.soundopen,
				this, "onSoundopenClicked");
		soundOnButton.setPosition(windowSize.width - 60, 50);
		this.addChild(soundOnButton);
		soundOnButton.autoRelease();
		soundOnButton.setScale(1.5f);
		soundOnButton.setClickScale(1.8f);
		soundOnButton.setVisible(false);
		
		soundOffButton = Button.make(R.drawable.soundclose,
				R.drawable.soundclose, this, "onSoundcloseClicked");
		soundOffButton.setPosition(windowSize.width - 60, 50);
		soundOffButton.autoRelease();
		soundOffButton.setScale(1.5f);
		soundOffButton.setClickScale(1.8f);
		
		this.addChild(soundOffButton);
		soundOffButton.setVisible(false);
		
		functionButton = Button.make(R.drawable.function, R.drawable.function,
				this, "onFunctionClicked");
		functionButton.setPosition(windowSize.width - 60, 50);
		functionButton.setClickScale(1.5f);
		functionButton.setVisible(false);
		functionButton.autoRelease();
		this.addChild(functionButton);
		
		// The centred about panel starts hidden. `onAboutClicked` toggles it, and any touch on the
		// layer hides it.
		aboutSprite = Sprite.make(R.drawable.about);
		aboutSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
		aboutSprite.setVisible(false);
		this.addChild(aboutSprite);
		aboutSprite.autoRelease();

		this.setTouchEnabled(true);
		// 入场动画结束后，显示按钮
		this.scheduleOnce(new TargetSelector(this, "updateOnce(float)",
				new Object[] { Float.valueOf(0) }), 1.5f);
	}
	
	/**
	 * Any touch hides the about panel and is then passed to the superclass, so the touch still
	 * reaches the rest of the layer.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent motionEvent) {
		if(this.aboutSprite.isVisible()){
			aboutSprite.setVisible(false);
		}
		return super.wyTouchesBegan(motionEvent);
	}

	/**
	 * Wraps a scene in a 1-second page-turn 3D transition.
	 */
	protected TransitionScene getTransition(Scene pushScene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1f, pushScene)
				.autoRelease();
	}
	
	// 展开功能
		public void onFunctionClicked() {
			// functionCollapsed true means the menu is collapsed and the next tap expands it.
			if (functionCollapsed) {
				// Expanding gives each button a `FadeIn` and a `MoveTo`, both 1 s long, as two
				// separate `runAction` calls so they run together. The targets are spaced 80 px
				// apart: sound at w - 300, help at w - 220 and about at w - 140. For example, w =
				// 800 gives 500, 580 and 660, left of the function button at 740.
				functionCollapsed = false;
				helpButton.setVisible(true);
				IntervalAction action0 = (IntervalAction) FadeIn.make(1.0f).autoRelease();
				IntervalAction action1 = MoveTo.make(
						1.0f,
						windowSize.width - 60,
						50,
						windowSize.width - 220,
						50);
				this.helpButton.runAction(action0);
				this.helpButton.runAction(action1);
				
				aboutButton.setVisible(true);
				IntervalAction action3 = (IntervalAction) FadeIn.make(1.0f).autoRelease();
				IntervalAction action4 = MoveTo.make(
						1.0f,
						windowSize.width - 60,
						50,
						windowSize.width - 140,
						50);
				this.aboutButton.runAction(action3);
				this.aboutButton.runAction(action4);
				if (SoundManager.soundEnabled) {
					soundOnButton.setVisible(true);
					IntervalAction action2 = (IntervalAction) FadeIn.make(1.0f).autoRelease();
					IntervalAction action5 = MoveTo.make(
							1.0f,
							windowSize.width - 60,
							50,
							windowSize.width - 300,
							50);
					this.soundOnButton.runAction(action2);
					this.soundOnButton.runAction(action5);
					// The hidden sound twin jumps straight to the expanded spot, so toggling sound
					// later shows it where its partner was.
					soundOffButton.setVisible(false);
					soundOffButton.setPosition(windowSize.width - 300, 50);
				} else {
					soundOnButton.setVisible(false);
					soundOnButton.setPosition(windowSize.width - 300, 50);
					soundOffButton.setVisible(true);
					IntervalAction action2 = (IntervalAction) FadeIn.make(1.0f).autoRelease();
					IntervalAction action5 = MoveTo.make(
							1.0f,
							windowSize.width - 60,
							50,
							windowSize.width - 300,
							50);
					this.soundOffButton.runAction(action2);
					this.soundOffButton.runAction(action5);
				}
			} else {
				// Collapsing fades the buttons out and slides them back to w - 60. Help and about
				// keep their visible flag set and are hidden only by opacity.
				functionCollapsed = true;
				IntervalAction action0 = (IntervalAction) FadeOut.make(1.0f).autoRelease();
				IntervalAction action1 = MoveTo.make(
						1.0f,
						windowSize.width - 220,
						50,
						windowSize.width - 60,
						50);
				this.helpButton.runAction(action0);
				this.helpButton.runAction(action1);
				
				
				IntervalAction action3 = (IntervalAction) FadeOut.make(1.0f).autoRelease();
				IntervalAction action4 = MoveTo.make(
						1.0f,
						windowSize.width - 140,
						50,
						windowSize.width - 60,
						50);
				this.aboutButton.runAction(action3);
				this.aboutButton.runAction(action4);
				
				
				if (SoundManager.soundEnabled) {
					IntervalAction action2 = (IntervalAction) FadeOut.make(1.0f).autoRelease();
					IntervalAction action5 = MoveTo.make(
							1.0f,
							windowSize.width - 300,
							50,
							windowSize.width - 60,
							50);
					this.soundOnButton.runAction(action2);
					this.soundOnButton.runAction(action5);
					soundOffButton.setVisible(false);
					// The hidden twin snaps back to the collapsed spot, keeping both sound buttons
					// together.
					soundOffButton.setPosition(windowSize.width - 60, 50);
				} else {
					soundOnButton.setVisible(false);
					soundOnButton.setPosition(windowSize.width - 60, 50);
					IntervalAction action2 = (IntervalAction) FadeOut.make(1.0f).autoRelease();
					IntervalAction action5 = MoveTo.make(
							1.0f,
							windowSize.width - 300,
							50,
							windowSize.width - 60,
							50);
					this.soundOffButton.runAction(action2);
					this.soundOffButton.runAction(action5);
				}
			}
		}
	
	// 声音关闭切换
	public void onSoundopenClicked() {
		// This swaps to the "off" button, stops the music and clears the global flag that every
		// `SoundManager` play method checks.
		soundOffButton.setVisible(true);
		soundOnButton.setVisible(false);
		SoundManager.onStop();
		SoundManager.soundEnabled = false;
	}

	public void onAboutClicked(){
		// Each tap flips the panel between shown and hidden.
		if(this.aboutSprite.isVisible()){
			aboutSprite.setVisible(false);
		}else{
			aboutSprite.setVisible(true);
		}
	}
	
	// 声音开启切换
	public void onSoundcloseClicked() {
		// The flag is set before `onPlayBackground3`, which plays only when `soundEnabled` is
		// true.
		soundOffButton.setVisible(false);
		soundOnButton.setVisible(true);
		SoundManager.soundEnabled = true;
		SoundManager.onPlayBackground3();
	}

	// 开始按钮回调
	public void onStartClicked() {
		// Level selection is pushed rather than replaced, so this title scene stays underneath and
		// a later pop returns here.
		Scene nextScene = Scene.make();
		LevelSelectLayer levelSelectLayer = new LevelSelectLayer();
		nextScene.addChild(levelSelectLayer, 0);
		nextScene.autoRelease(true);
		Director.getInstance().pushScene(nextScene);
	}

	// 退出按钮回调
	public void onExitClicked() {
		// Pops the current scene off the Director stack.
		Director.getInstance().popScene();
	}

	// 帮助按钮回调
	public void onHelpClicked() {
		// Help opens as its own pushed scene holding `HelpPageLayer(0)`, rather than as an overlay
		// on this one.
		Scene nextScene = Scene.make();
		HelpPageLayer helpPageLayer = new HelpPageLayer(0);
		nextScene.addChild(helpPageLayer, 0);
		nextScene.autoRelease(true);
		Director.getInstance().pushScene(nextScene);
	}

	// 定时函数，程序开始时运行
	public void updateOnce(float delta) {
		// 取消入场过程标志
		introPlaying = false;
		// 显示按钮
		exitButton.setVisible(true);
		startButton.setVisible(true);
		functionButton.setVisible(true);

		// The start button scales from 1.0 to 1.5 over 1 s and then reverses, repeating forever,
		// so it pulses 1.0 → 1.5 → 1.0 every 2 s. Help, about and sound are not revealed here;
		// only the function button shows them.
		IntervalAction action1 = (IntervalAction) ScaleTo.make(1.0f, 1.0f,
				1.5f).autoRelease();
		IntervalAction action2 = (IntervalAction) action1.reverse().autoRelease();
		Action action = (Action) RepeatForever.make(
				(IntervalAction) Sequence.make(action1, action2).autoRelease())
				.autoRelease();
		startButton.runAction(action);

	}
}
