/*
 * Builds the 30-level selection screen and sends each level button to its own scene. The
 * constructor marks level 1 as unlocked in the "data" preferences. For each level it then reads
 * "checkpointN" and "countmohighN" from the same preferences to choose between a clickable button
 * and a lock, and to pick the medal image shown under the button, laying all of these out in three
 * rows of ten. Each button calls back by name to an onButtonNClicked method, which wraps that
 * level's layer in a new Scene and swaps it in through getTransition. Levels 3, 5 and 10 first
 * re-read the "buy" preferences and call Z_98Activity.instance.order if the level is not bought.
 */
package com.dradavia.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.OrbitCamera;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.RightTopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;

/**
 * 关卡选择界面
 * 包括页面 背景图片 绘制按钮
 * 锁（未解锁）
 * 解锁 -> 动画效果
 * 获取 -> 动画效果 + 图片
 *
 */
public final class LevelSelectLayer extends Layer {
	/**
	 * Read once in the constructor, and every grid position below is computed from it.
	 */
	WYSize windowSize;
	
	/**
	 * These arrays are indexed by level number minus one, and their length of 30 matches
	 * checkpointImages and the loop bound, so every button and lock from index 0 to 29 gets
	 * filled.
	 */
	Button[] checkpointButtons = new Button[30];
	Sprite[] lockSprites = new Sprite[30];
	/**
	 * Entries are created only for levels whose flag is "t" and stay null for locked levels, which
	 * is why each later use of medalSprites[i] sits behind the same "t" check.
	 */
	Sprite[] medalSprites = new Sprite[30];
	
	/**
	 * Chooses between the two tile transitions in getTransition; it is private and assigned only
	 * here, so with false the right-top variant is the one used.
	 */
	private static boolean useTopTilesTransition = false;
	
	/**
	 * Purchase flags for the three paid levels (3, 5 and 10); they stay false until readBuyStatus
	 * loads them.
	 */
	private boolean buyStatus1 = false;
	private boolean buyStatus2 = false;
	private boolean buyStatus3 = false;

	private boolean getBuyStatus1() {
		return buyStatus1;
	}

	private boolean getBuyStatus2() {
		return buyStatus2;
	}

	private boolean getBuyStatus3() {
		return buyStatus3;
	}
	
	/**
	 * 读取购买状态
	 */
	private void readBuyStatus() {
		// A missing key in the "buy" file reads as false, so on a fresh install all three paid
		// levels count as not bought.
		SharedPreferences pref = Z_98Activity.instance.getSharedPreferences("buy", Context.MODE_PRIVATE);
		buyStatus1 = pref.getBoolean("status1", false);
		buyStatus2 = pref.getBoolean("status2", false);
		buyStatus3 = pref.getBoolean("status3", false);
	}

	/**
	 * Button image for each level, with index 0 for level 1; the same id is passed as both the
	 * normal and the pressed image, so pressing shows no different picture.
	 */
	int checkpointImages[] = { R.drawable.checkpoint1,
			R.drawable.checkpoint2, R.drawable.checkpoint3,
			R.drawable.checkpoint4, R.drawable.checkpoint5,
			R.drawable.checkpoint6, R.drawable.checkpoint7,
			R.drawable.checkpoint8, R.drawable.checkpoint9,
			R.drawable.checkpoint10, R.drawable.checkpoint11,
			R.drawable.checkpoint12, R.drawable.checkpoint13,
			R.drawable.checkpoint14, R.drawable.checkpoint15,
			R.drawable.checkpoint16, R.drawable.checkpoint17,
			R.drawable.checkpoint18, R.drawable.checkpoint19,
			R.drawable.checkpoint20, R.drawable.checkpoint21,
			R.drawable.checkpoint22, R.drawable.checkpoint23,
			R.drawable.checkpoint24, R.drawable.checkpoint25,
			R.drawable.checkpoint26, R.drawable.checkpoint27,
			R.drawable.checkpoint28, R.drawable.checkpoint29,
			R.drawable.checkpoint30 };
	/**
	 * Reassigned on every loop pass and read there for that level's unlock flag and medal count.
	 */
	SharedPreferences prefs;//读取锁的状态
	//第一个记录是用来将第一关解锁的
	public LevelSelectLayer() {
		
		// Level 1 is written as unlocked before the loop reads any flag; commit() writes
		// synchronously, so the value is stored when the loop later asks for "checkpoint1".
		SharedPreferences pref = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);//名为data的文件 MODE_PRIVATE只能被自己的应用程序使用
		pref.edit() // 获取编辑器
			.putString("checkpoint1", "t") // 添加值
			.commit();
		
		SoundManager.onStop(); // 停止背景音乐
		SoundManager.onPlayBackground1(); // 播放背景音乐
		
		
		windowSize = Director.getInstance().getWindowSize();
		
		// 背景贴图
		Sprite backgroundSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.background));
		// Auto-fit together with a content size equal to the window stretches the background over
		// the whole screen, and the position at half width and half height centres it.
		backgroundSprite.setAutoFit(true);
		backgroundSprite.setContentSize(windowSize.width, windowSize.height);
		backgroundSprite.setPosition(windowSize.width / 2,
				windowSize.height / 2);
		backgroundSprite.autoRelease();
		addChild(backgroundSprite);
		
		// 标题贴图
		Sprite titleSprite = Sprite.make(R.drawable.checkpc);
		addChild(titleSprite);
		titleSprite.autoRelease();
		// The title sits 100 in from the left edge and 60 below the top.
		titleSprite.setPosition(100, windowSize.height - 60);
		
		SharedPreferences pref1 = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);//名为data的文件 MODE_PRIVATE只能被自己的应用程序使用
		pref1.edit() // 获取编辑器
			.putString("checkpoint1", "t") // 添加值
			.commit();
		for (int i = 0; i < 30; i++) {
			// The click handler is named by a string built from the level number (i = 0 gives
			// onButton1Clicked), so every onButtonNClicked method below must keep exactly that
			// name.
			checkpointButtons[i] = Button.make(checkpointImages[i],
					checkpointImages[i], this, "onButton" + (i + 1) + "Clicked");
			addChild(checkpointButtons[i]);
			checkpointButtons[i].autoRelease();
			
			// Every level gets a lock sprite at the same spot as its button, and the flag read
			// below decides which of the two is visible.
			lockSprites[i] = Sprite.make(R.drawable.checkpoint0);// 未解锁的图片
			addChild(lockSprites[i]);
			lockSprites[i].autoRelease();
			
			prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);   		
    		// A level counts as unlocked only when its stored value is exactly "t"; a missing key
    		// falls back to "f", and any other value is treated as locked as well.
    		String flag = prefs.getString("checkpoint"+(i+1), "f");
    		
    		if("t".equals(flag))
    		{
    			lockSprites[i].setVisible(false);//如果t隐藏锁
    			checkpointButtons[i].setVisible(true);
    			// Unlocked buttons run an OrbitCamera action; locks get the same action with 1.2
    			// instead of 1.0 as the first argument.
    			IntervalAction ia = (IntervalAction) OrbitCamera.make(
						1.0f, 1.0f, 0, 180, 180, 0, 0).autoRelease();
				checkpointButtons[i].runAction(ia);   			
    			  			
	    		// The stored medal count picks the image: 1 to 5 select mocount1 to mocount5,
	    		// while 0, a missing key or any other number reaches the final branch with
	    		// mocount0. Each medal fades in with FadeIn of 3.0.
	    		int countmohigh = prefs.getInt("countmohigh"+(i+1), 0);
	    		if(countmohigh == 1)
        		{
	    			this.medalSprites[i] = Sprite.make(R.drawable.mocount1);// 1只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}
        		else if(countmohigh == 2)
        		{
        			this.medalSprites[i] = Sprite.make(R.drawable.mocount2);// 2只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}
        		else if(countmohigh == 3)
        		{
        			this.medalSprites[i] = Sprite.make(R.drawable.mocount3);// 3只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}
        		else if(countmohigh == 4)
        		{
        			this.medalSprites[i] = Sprite.make(R.drawable.mocount4);// 4只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}
        		else if(countmohigh == 5)
        		{
        			this.medalSprites[i] = Sprite.make(R.drawable.mocount5);// 5只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}
        		else
        		{
        			this.medalSprites[i] = Sprite.make(R.drawable.mocount0);// 0只奖牌的图片
	    			this.medalSprites[i].autoRelease();
	    			this.addChild(medalSprites[i]);
	    			IntervalAction ie = (IntervalAction)FadeIn.make(3.0f).autoRelease();
					medalSprites[i].runAction(ie);
        		}

    		}
    		else
    		{
    			// Locked levels hide the button and show the lock, and no medal sprite is made for
    			// them.
    			checkpointButtons[i].setVisible(false);
    			lockSprites[i].setVisible(true);//如果f显示锁
   			    IntervalAction ia = (IntervalAction) OrbitCamera.make(
						1.2f, 1.0f, 0, 180, 180, 0, 0).autoRelease();
				lockSprites[i].runAction(ia);
    		}

			
			// 按行排列按钮位置，每行10个
			// 第二排
			if(i >= 10 && i < 20)
			{
				// Columns are spaced a tenth of the window width minus 5 apart, starting at x =
				// 60. With a width of 800 the spacing is 75, so level 14 (i = 13, column 3) lands
				// at x = 285 and y = height/2 - 30.
				float width = windowSize.width/10-5; 															// 宽度
				checkpointButtons[i].setPosition(60+(i-10)*width,windowSize.height / 2 - 30);
				lockSprites[i].setPosition(60+(i-10)*width,windowSize.height / 2 - 30);
				if("t".equals(flag))
				{
	    			// In every row the medal sits 50 below its button (-30 against -80 here), and
	    			// the "t" check skips the null entries of locked levels.
	    			medalSprites[i].setPosition(60+(i-10)*width,windowSize.height / 2 - 80);
	    		}
			}
			// 第三排
			else if(i >= 20 && i < 30)
			{
				float width = windowSize.width/10-5; 															// 宽度
				// Third row, for levels 21 to 30: the column is i - 20, and the row sits 120 below
				// the second row.
				checkpointButtons[i].setPosition(60+(i-20)*width,windowSize.height / 2 - 150);
				lockSprites[i].setPosition(60+(i-20)*width,windowSize.height / 2 - 150);
				if("t".equals(flag))
				{				
	    			medalSprites[i].setPosition(60+(i-20)*width,windowSize.height / 2 - 200);
	    		}    			
			}
			// 第一排
			else
			{
				float width = windowSize.width/10-5; 																// 宽度
				// First row, for i below 10: buttons sit 90 above the centre line and medals at
				// +40.
				checkpointButtons[i].setPosition(60+i*width,windowSize.height / 2 + 90);
				lockSprites[i].setPosition(60+i*width,windowSize.height / 2 + 90);
				if("t".equals(flag))
				{	
	    			medalSprites[i].setPosition(60+i*width,windowSize.height / 2 + 40);
	    		} 
			}
		}
			

		// Marks the layer itself for auto-release, as was done for each node it created.
		autoRelease(true);
	}

	// 每按一个关卡按钮跳转到相应场景中

	// 切换场景的过渡动画
	protected final TransitionScene getTransition(Scene scene) {
		// TopTiles would run with 1.0 and RightTopTiles with 1.2; either way the transition wraps
		// the new scene and is auto-released before replaceScene takes it.
		return (TransitionScene) (useTopTilesTransition ? TopTilesShrinkOutTransition
				.make_2(1.0f, scene) : RightTopTilesShrinkOutTransition
				.make_2(1.2f, scene)).autoRelease();
	}
	
	/**
	 * Level 1 opens HelpPageLayer with argument 1 instead of a layer built around the scene. The
	 * layer goes in at z-order 0, and the new scene replaces the current one through
	 * getTransition.
	 */
	public final void onButton1Clicked() {
		Scene scene = Scene.make();
		Layer layer = new HelpPageLayer(1);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	/**
	 * The same pattern is used by every free level below: the new layer receives the scene it will
	 * live in, is added at z-order 0, and the Director swaps scenes with the shared transition.
	 */
	public final void onButton2Clicked() {
		Scene scene = Scene.make();
		Layer layer = new LineDrawScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton3Clicked() {
		// 判断是否购买
		readBuyStatus();
		if(this.getBuyStatus1() == false){ // 没有购买
			// If the level is not bought, this calls order with 1 and the scene is not changed;
			// the level opens only on a later press once status1 reads true.
			Z_98Activity.instance.order(1);
		}else{ // 已购买
			Scene scene = Scene.make();
			Layer layer = new InkDrawLayer(scene);
			scene.addChild(layer, 0);
			scene.autoRelease(true);
			Director.getInstance().replaceScene(getTransition(scene));
		}
	}

	public final void onButton4Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameScene3(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton5Clicked() {
		// 判断是否购买
		readBuyStatus();
		if(this.getBuyStatus2() == false){ // 没有购买
			// Level 5 is gated in the same way, by status2 and order(2).
			Z_98Activity.instance.order(2);
		}else{ // 已购买
			Scene scene = Scene.make();
			Layer layer = new GameScene4(scene);
			scene.addChild(layer, 0);
			scene.autoRelease(true);
			Director.getInstance().replaceScene(getTransition(scene));
		}
	}

	public final void onButton6Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameLayer3(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton7Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameScene6(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton8Clicked() {
		Scene scene = Scene.make();
		Layer layer = new LevelScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton9Clicked() {
		Scene scene = Scene.make();
		Layer layer = new BottleLevelScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton10Clicked() {
		// 判断是否购买
		readBuyStatus();
		if(this.getBuyStatus3() == false){ // 没有购买
			// Level 10 is gated in the same way, by status3 and order(3).
			Z_98Activity.instance.order(3);
		}else{ // 已购买
			Scene scene = Scene.make();
			Layer layer = new GameScene5(scene);
			scene.addChild(layer, 0);
			scene.autoRelease(true);
			Director.getInstance().replaceScene(getTransition(scene));
		}
	}

	/**
	 * Like level 2's handler, but with a different layer class.
	 */
	public final void onButton11Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenDrawGame(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton12Clicked() {
		Scene scene = Scene.make();
		Layer layer = new BounceScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton13Clicked() {
		Scene scene = Scene.make();
		Layer layer = new DrawPhysicsScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton14Clicked() {
		Scene scene = Scene.make();
		Layer layer = new BottleGameScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton15Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenGameScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton16Clicked() {
		Scene scene = Scene.make();
		Layer layer = new NailGameScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton17Clicked() {
		Scene scene = Scene.make();
		Layer layer = new BottleGameLayer(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton18Clicked() {
		Scene scene = Scene.make();
		Layer layer = new FanLayer18(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton19Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton20Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PencilMazeScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton21Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenPuzzleScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton22Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameLayer2(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton23Clicked() {
		Scene scene = Scene.make();
		Layer layer = new BallRollScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton24Clicked() {
		Scene scene = Scene.make();
		Layer layer = new GameScene2(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton25Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PencilPlayScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton26Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton27Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenGameScene2(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}
	
	public final void onButton28Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenLevelScene(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	public final void onButton29Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PenGameScene3(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}

	/**
	 * Last handler, reached from i = 29 in the constructor loop.
	 */
	public final void onButton30Clicked() {
		Scene scene = Scene.make();
		Layer layer = new PencilGameLayer(scene);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		Director.getInstance().replaceScene(getTransition(scene));
	}
}
