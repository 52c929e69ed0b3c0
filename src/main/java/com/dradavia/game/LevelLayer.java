/*
 * Builds the end-of-level results screen for one level: a full-window background, a digit font cut
 * from a single strip, score, ink and best-ink labels read from the "data" preferences, a row of
 * up to five stars, and menu, replay and next buttons. Showing the screen also writes the best ink
 * value back to preferences, so the stored record is updated as soon as the constructor runs.
 * Replay and next each build a fresh Scene through fanLayer and swap it in with a page-turn
 * transition. Next may instead stop at a purchase request after levels 2, 4 and 9.
 */
package com.dradavia.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * Keeps the owning scene so the menu overlay can be attached to it, and the level number that
 * drives both replay and next.
 */
public final class LevelLayer extends Layer
{
	Scene scene;
	/**
	 * Background slots and stars use the same five positions, so each star sits exactly over its
	 * slot.
	 */
	Sprite backSprites[] = new Sprite[5];
	Sprite starSprites[] = new Sprite[5];
	Button menuButton, startButton, nextButton;

	WYSize windowSize ;

	AtlasLabel [] scoreLabels ;

	SharedPreferences prefs;
    int level = 1;
    /**
     * These flags mean nothing until readBuyStatus copies them from the "buy" preferences; false
     * means not bought.
     */
    private boolean  boughtPack1 = false;
    private boolean boughtPack2 = false;
    private boolean boughtPack3 = false;

    /**
     * i is the level just played: it keys the per-level preference entries and selects the layer
     * for replay (i) and next (i + 1).
     */
    public LevelLayer(int i,Scene s1)
    {
    	this.scene = s1;
    	this.level = i;
    	windowSize = Director.getInstance().getWindowSize();
        Texture2D texture5 = Texture2D.makePNG(R.drawable.main);

    	Sprite sprite = Sprite.make(texture5);
    	// Auto-fit together with the window-sized content size stretches the background to cover
    	// the whole window.
    	sprite.setAutoFit(true);
        sprite.setContentSize(windowSize.width, windowSize.height);
    	sprite.setPosition(windowSize.width/2, windowSize.height/2);
    	sprite.autoRelease();
    	addChild(sprite);

    	//显示分数
    	CharMap charMap = CharMap.make();
    	charMap.autoRelease();
    	float x = 0;
    	float y = 0;
    	// Each glyph cell is 23 by 28 dp after resolution scaling; realWidth stays unscaled so
    	// each offset is worked out in dp and resolved once, for example digit '3' starts at
    	// resolveDp(69).
    	float fixedWidth = ResolutionIndependent.resolveDp(23);
    	float realWidth = 23;
    	float fixedHeight = ResolutionIndependent.resolveDp(28);
    	charMap.mapChar(WYRect.make(x, y, fixedWidth, fixedHeight), '0');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth), y, fixedWidth, fixedHeight), '1');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*2), y, fixedWidth, fixedHeight), '2');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*3), y, fixedWidth, fixedHeight), '3');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*4), y, fixedWidth, fixedHeight), '4');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*5), y, fixedWidth, fixedHeight), '5');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*6), y, fixedWidth, fixedHeight), '6');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*7), y, fixedWidth, fixedHeight), '7');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*8), y, fixedWidth, fixedHeight), '8');
    	charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(x+realWidth*9), y, fixedWidth, fixedHeight), '9');

    	scoreLabels = new AtlasLabel[3];

    	prefs = Director.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // The defaults 220 and 800 are shown when the level has no stored result yet.
        int pInk = prefs.getInt("checkp"+i,220);
        int pScore  = prefs.getInt("checkn"+i, 800);
        // countmo is not keyed by level, so the stars reflect the single shared value last stored,
        // whatever level it came from.
        int star = prefs.getInt("countmo", 0);
        // The high score row shows the most ink this level was won with, kept as countmohigh keeps the best count.
        int bestInk = Math.max(prefs.getInt("checkphigh"+i, 0), pInk);
        // commit() writes synchronously, and since the value is the max of the old and current ink
        // it can never go down.
        prefs.edit().putInt("checkphigh"+i, bestInk).commit();
    	Texture2D texture = Texture2D.makePNG(R.drawable.number2);
    	// The placeholder text "1" is replaced straight away by setText.
    	scoreLabels[0] = AtlasLabel.make("1", texture, charMap);
    	scoreLabels[0].setAnchor(0, 0);
    	scoreLabels[0].setPosition(windowSize.width / 2 -90, windowSize.height/2);
    	scoreLabels[0].autoRelease();
    	scoreLabels[0].setText(String.format("%d", pScore));
    	addChild(scoreLabels[0]);

    	scoreLabels[1] = AtlasLabel.make("1", texture, charMap);
    	scoreLabels[1].setAnchor(0, 0);
    	scoreLabels[1].setPosition(windowSize.width / 2 -90, windowSize.height/2 - 43*LevelScale.scaleRowY);
    	// Ink is displayed multiplied by 20, so the default 220 shows as 4400.
    	scoreLabels[1].setText(String.format("%d", pInk * 20));
    	addChild(scoreLabels[1]);
    	scoreLabels[1].autoRelease();


    	scoreLabels[2] = AtlasLabel.make("1", texture, charMap);
    	scoreLabels[2].setAnchor(0, 0);
    	scoreLabels[2].setPosition(windowSize.width / 2 -90, windowSize.height/2 - 130 * LevelScale.scaleY);
    	// The best value uses the same factor of 20 so the ink and best rows can be compared
    	// directly.
    	scoreLabels[2].setText(String.format("%d", bestInk * 20));
    	scoreLabels[2].autoRelease();
    	addChild(scoreLabels[2]);

        // texture6 is kept in a local because its size later places the next button.
        Texture2D texture6      = Texture2D.makePNG(R.drawable.scoreb);

        Sprite sprite1 = Sprite.make(texture6);
        addChild(sprite1);
        sprite1.autoRelease();
        sprite1.setPosition(windowSize.width/2, windowSize.height/2);

        // The callback is found by method name on this layer, so renaming onMenuClicked,
        // onStartClicked or onNextClicked silently unhooks its button.
        menuButton = Button.make(R.drawable.scroemenu, R.drawable.scroemenu, this, "onMenuClicked");
        menuButton.setPosition((windowSize.width/2+120)*LevelScale.scaleX, windowSize.height/2+50);
        menuButton.setClickScale(1.5f);
        menuButton.autoRelease();
        addChild(menuButton);

        startButton = Button.make(R.drawable.scorstart, R.drawable.scorstart, this, "onStartClicked");
        startButton.setPosition((windowSize.width/2+120)*LevelScale.scaleX, windowSize.height/2-60*LevelScale.scaleRowY);
        startButton.setClickScale(1.5f);
        startButton.autoRelease();
        addChild(startButton);


        for(int m=0; m<5; m++)// 关卡分数星级基本底图
        {
      	  backSprites[m] = Sprite.make(R.drawable.modb);
      	  addChild(backSprites[m]);
      	  backSprites[m].autoRelease();
      	  // Slot m sits 45 units left of the previous one, so the row runs from the centre
      	  // leftward.
      	  backSprites[m].setPosition(windowSize.width/2-m*45, windowSize.height/2 + 55 * LevelScale.scaleY);
        }

        for(int m=0; m<5; m++) // 五个星星
        {
      	  starSprites[m] = Sprite.make(R.drawable.mod);
      	  addChild(starSprites[m]);
      	  starSprites[m].autoRelease();
      	  starSprites[m].setVisible(false);
      	  starSprites[m].setPosition(windowSize.width/2-m*45, windowSize.height/2 + 55 * LevelScale.scaleY);

      	  // Each pass lights one star while the count lasts: a count of 3 shows slots 0 to 2,
      	  // counts above 5 show all five, and zero or negative shows none.
      	  if(star>0)
      	  {
      		  starSprites[m].setVisible(true);
      		  star--;
      	  }

        }

        Sprite txSprite = Sprite.make(R.drawable.mm);
        txSprite.setPosition(windowSize.width/2*1.05f, windowSize.height/2+7);
        addChild(txSprite);
        txSprite.autoRelease();


        Sprite spriteC = Sprite.make(R.drawable.score);
        addChild(spriteC);
        spriteC.autoRelease();
        spriteC.setPosition(windowSize.width/2-150 * LevelScale.scaleY, windowSize.height/2-25*LevelScale.scaleY);

        Sprite spriteD = Sprite.make(R.drawable.scorehigh);
        addChild(spriteD);
        spriteD.autoRelease();
        spriteD.setPosition(windowSize.width/2-150 * LevelScale.scaleY, windowSize.height/2-88*LevelScale.scaleY);

        nextButton = Button.make(R.drawable.next, R.drawable.next, this, "onNextClicked");
        // Places the button at the lower-right corner of the score panel, 30 units below its
        // bottom edge.
        nextButton.setPosition(windowSize.width/2+texture6.getWidth()/2, windowSize.height/2-texture6.getHeight()/2-30);
        nextButton.setClickScale(1.5f);
        nextButton.autoRelease();
        addChild(nextButton);

        autoRelease(true);
    }
    
    private boolean getBuyStatus1(){
        return boughtPack1;
    }

    private boolean getBuyStatus2(){
        return boughtPack2;
    }

    private boolean getBuyStatus3(){
        return boughtPack3;
    }
    
    /**
     * Must run before the getBuyStatus methods; onNextClicked calls it on every tap, so a purchase
     * finished while this screen is open is seen on the next tap.
     */
    private void readBuyStatus(){
        SharedPreferences settings =  Z_98Activity.instance.getSharedPreferences("buy", Context.MODE_PRIVATE);
        boughtPack1 = settings.getBoolean("status1",false);
        boughtPack2 = settings.getBoolean("status2",false);
        boughtPack3 = settings.getBoolean("status3",false);
    }

    /**
     * Maps a level index to a new layer on scene s; indexes 2 to 30 each have their own class, and
     * any other value, including 1, 0 and anything above 30, falls through to GameLayer.
     */
    public final Layer fanLayer(int index,Scene s)
    {
  	   return index== 2?new LineDrawScene(s):index==3?new InkDrawLayer(s): index==4?new GameScene3(s): index==5?new GameScene4(s): index==6?new GameLayer3(s):
  		   index==7? new GameScene6(s): index==8? new LevelScene(s): index==9? new BottleLevelScene(s):
  			index==10?new GameScene5(s):index==11? new PenDrawGame(s):index==12?new BounceScene(s):
  			index==13?new DrawPhysicsScene(s): index==14? new BottleGameScene(s): index==15? new PenGameScene(s):
  				index==16? new NailGameScene(s): index==17?new BottleGameLayer(s): index==18?new FanLayer18(s):
  				index==19?new GameScene(s): index==20?new PencilMazeScene(s): index==21?new PenPuzzleScene(s):
  				index==22?new GameLayer2(s): index==23?new BallRollScene(s): index==24?new GameScene2(s):
  				index==25? new PencilPlayScene(s): index==26? new PenScene(s):index==27?new PenGameScene2(s):
  				index==28?new PenLevelScene(s): index==29?new PenGameScene3(s): index==30?new PencilGameLayer(s):
  					new GameLayer(s);
    }

    protected final TransitionScene getTransition(Scene s)
    {
  	 // Wraps the target scene in a page-turn transition that is set to auto-release.
  	 return (TransitionScene)PageTurn3DTransition.make_2(1.0f, s).autoRelease();
    }


    public final void onMenuClicked()
    {
    	// The menu is added at z-order 2 so it draws above this layer, and disabling this layer
    	// keeps its buttons from taking touches while the menu is shown.
    	this.scene.addChild(new GameMenuLayer(this.scene, this, this.level), 2);
    	this.setEnabled(false);
    }

    public final void onNextClicked()
    {
        Scene scene1 = Scene.make();
        this.readBuyStatus();

        // 第2、4、9关之后未购买则先发起购买
        if(!this.getBuyStatus1() && this.level ==2){
            Z_98Activity.instance.order(1);
        }else if(!this.getBuyStatus2() && this.level ==4){
            Z_98Activity.instance.order(2);
        }else if(!this.getBuyStatus3() && this.level ==9){
            Z_98Activity.instance.order(3);
        }else{
            // For example, after level 2 with pack 1 bought, fanLayer(3) opens InkDrawLayer.
            scene1.addChild(fanLayer(this.level + 1, scene1), 0);
            scene1.autoRelease(true);
            Director.getInstance().replaceScene(getTransition(scene1));
        }
    }

    public final void onStartClicked()
    {
    	Scene scene1 = Scene.make();
    	// Replays the same level by building its layer again in a fresh scene.
    	scene1.addChild(fanLayer(this.level, scene1), 0);
    	scene1.autoRelease(true);
    	Director.getInstance().replaceScene(getTransition(scene1));
    	
    }


}
