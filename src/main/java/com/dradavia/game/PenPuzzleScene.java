/*
 * Runs one drawing-puzzle level on the WiYun engine with a Box2D world. Each finger move adds a
 * static edge to the shared ground body until the ink budget runs out. A dynamic ball body carries
 * the character: once active it falls and rolls over the drawn edges. Each frame, update steps the
 * world, moves the character sprites onto the ball, eats the five little monsters when sprites
 * overlap, and ends the run when the character touches a nail. preSolve watches Box2D contacts:
 * the ball touching the bottom wall or the bottle's left wall plays a death animation, and
 * touching the bottle's top edge plays the win animation. The shared gameOver flag makes update's
 * nail check and preSolve's handling skip once a run has ended.
 */
package com.dradavia.game;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.box2d.CDResult;
import com.wiyun.engine.box2d.CollisionDetector;
import com.wiyun.engine.box2d.collision.CircleShape;
import com.wiyun.engine.box2d.collision.EdgeShape;
import com.wiyun.engine.box2d.collision.PolygonShape;
import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.box2d.dynamics.BodyDef;
import com.wiyun.engine.box2d.dynamics.Fixture;
import com.wiyun.engine.box2d.dynamics.FixtureDef;
import com.wiyun.engine.box2d.dynamics.World.IContactListener;
import com.wiyun.engine.box2d.dynamics.contacts.Contact;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.LineRibbon;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.FlipYTransition;
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/*
 *此类功能：负责关卡的绘制，碰撞检测等
 */
final class PenPuzzleScene extends PhysicsDecorLayer implements INodeVirtualMethods, IContactListener {
	/**
	 * Cleared the first time a nail is touched, so the nail death branch in update cannot start a
	 * second death animation.
	 */
	boolean		         alive          	     = true;
	/**
	 * Read on every update; while true the ball body is set active each frame, so the physics only
	 * moves the ball after this flag is raised.
	 */
	boolean			     bodyActivated	     = false;
	int				     drawLength	         = 0;
	int			         eatCount		     = 0;
	/**
	 * While true, update copies the ball body's position, converted to pixels, onto both character
	 * sprites; each ending clears it so the sprites stop tracking the ball.
	 */
	boolean      		 followBody          = false;
	boolean     		 soundOn	         = true;
	boolean		         musicOn		     = true;
	boolean      		 vibrateOn		     = true;      
	
	/**
	 * Set by every ending, whether a nail, the floor, the bottle's left wall or the bottle's top;
	 * all of preSolve and the nail check in update are skipped once it is true.
	 */
	boolean          	 gameOver			 = false;
	/**
	 * Cleared when the ink runs out; both touch handlers then ignore input but still return true.
	 */
	boolean		         touchEnabled        = true;
	
	SharedPreferences	 prefs;
	
	/**
	 * End of the segment being drawn, in metres, not pixels.
	 */
	float			     endX                = 0;
	float	   	       	 endY   	         = 0;
	/**
	 * Start of the next segment in metres; wyTouchesBegan sets it, and each move then advances it
	 * to the last end point so segments chain into one line.
	 */
	float               startX               = 0;
	float 			    startY				 = 0;
	
	/**
	 * Sum of all segment lengths in metres; it is never reset here, so ink use carries across
	 * strokes.
	 */
	float               totalLength         = 0;                                             //画线真实总长度
	                                                     
	CollisionDetector       collisionDetector;
	/**
	 * One result slot per little monster, matched by index to littleSprites.
	 */
	CDResult [] 		    collisionResults     = new CDResult[5];
	
	AtlasLabel	      	[] scoreLabels;
	Action		            usualAnim;
	Action  				moveAnim;
	Action 			       	collisionAnim;
	Action 				    playerAnim;
	
	Button		        	startButton;
	Button                  stopButton;
	
	/*
	 * 绘制部分
	 */
	MotionStreak	        blackStreak;
	MotionStreak            whiteStreak;
	
	Scene	            scene;
	
	Sprite                 []lifeIcons;
	Sprite                 []eatIcons;
	Sprite                 []littleSprites;
  
	Sprite					dieSprite;
	Sprite			        bottleSprite;
	Sprite			        bottleCapSprite;
	Sprite			        rubberSprite;
	Sprite			        penHighlight;
	Sprite			        player;
	Sprite			        playerTurn;
	Sprite			        winSprite;
	
	Sprite			        redNail1;
	Sprite 					redNail2;
	Sprite                  blueNail1;
	Sprite                  blueNail2;
	Sprite                  greenNail;
	
	Texture2D		        penTexture;
	Texture2D		        bottleTexture;
	
	ProgressTimer           inkBar;
	/**
	 * Spawn points of the five little monsters. With a screen height of 480 they come out as
	 * (180,230), (250,140), (350,160), (550,250) and (700,240).
	 */
	float                   []startXs;
	float                   []startYs;
	
	WYSize                  screenSize = Director.getInstance().getWindowSize();
	/**
	 * Ink left as a whole number from 100 down; it is recomputed from totalLength on each move
	 * rather than decremented.
	 */
	int                     inkRemaining             = 100;
	
	/**
	 * Static body at the origin that owns the four screen-edge walls, both bottle edges and every
	 * line the player draws.
	 */
	Body                    groundBody12;
	/**
	 * Only the bottom wall is kept, so preSolve treats the floor as fatal while the top, left and
	 * right walls just bounce the ball.
	 */
	Fixture					groundFixture;
	
	/**
	 * Left wall of the bottle; in preSolve, hitting it counts as a failure.
	 */
	Fixture					bottleLeftFixture;
	/**
	 * Top edge of the bottle; in preSolve, the ball touching it wins the level.
	 */
	Fixture					bottleTopFixture;
	Body                    ballBody;
	CircleShape             ballShape;
	/**
	 * Compared with the two fixtures of each contact in preSolve to tell whether the ball is
	 * involved.
	 */
	Fixture					ballFixture;

	/**
	 * Builds the whole level in one pass: HUD, animations, streaks, buttons, walls, bottle, ball,
	 * monsters, nails and eraser. Touch, the contact listener and the per-frame update are
	 * switched on last, after every field that update and preSolve read has been set.
	 */
	public PenPuzzleScene(Scene scene) {
	    this.scene=scene;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		collisionDetector=CollisionDetector.make();
		for (int i = 0; i < 5; i++) {
			collisionResults[i] = new CDResult();
		}
		
		startXs=new float[5];
		startYs=new float[5];
		startXs[0] = 180;
		startYs[0] = screenSize.height-250;
		
		startXs[1] = 250;
		startYs[1] = screenSize.height/2-100;
		
		startXs[2] = 350;
		startYs[2] = screenSize.height/3;
		
		startXs[3] = 550;
		startYs[3] = 250;
		
		startXs[4] = 700;
		startYs[4] = screenSize.height/2;
		
		lifeIcons=new Sprite [5];
		for(int i=0;i<5;i++){
			lifeIcons[i]=Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Icons step 40 px leftwards from the right edge. With a width of 800 and scaleY 1,
			// icon 0 sits at x=690 and icon 4 at x=530.
			lifeIcons[i].setPosition(screenSize.width-110*LevelScale.scaleY-i*40, screenSize.height-35);
		}
		// 吃得到的东西的Icon
		eatIcons=new Sprite [5];
		for(int i=0;i<5;i++){
			eatIcons[i]=Sprite.make(R.drawable.mod);
			addChild(eatIcons[i]);
			eatIcons[i].autoRelease();
			eatIcons[i].setVisible(false);
			// Same positions as the life icons, so each eaten monster shows its icon over a life
			// icon, filled from index 0 upward.
			eatIcons[i].setPosition(screenSize.width-110*LevelScale.scaleY-i*40, screenSize.height-35);
		}
		
		winSprite=Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(screenSize.width/2,screenSize.height/2);
		winSprite.setVisible(false);
		
		penTexture=Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite=Sprite.make(penTexture) ;
		addChild(penSprite);
		penSprite.autoRelease();
		penSprite.setPosition(penTexture.getWidth()/2, screenSize.height-penTexture.getHeight()/2);

		/*
		 *钢笔高亮图片
		 */
		penHighlight=Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penHighlight);
		penHighlight.setPosition(penTexture.getWidth()/2-20, screenSize.height-penTexture.getHeight()/2+20);
		penHighlight.setVisible(false);
		penHighlight.autoRelease();
		
		/*
		 * 画线长度等信息
		 */
        scoreLabels = new AtlasLabel[1];
        CharMap	map = CharMap.make();
        map.autoRelease();
        // Digit n is the cell 23 dp wide and 28 dp high starting at x = 23·n dp in the number
        // strip; for example '7' starts at 161 dp.
        map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '0');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '1');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '2');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '3');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '4');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '5');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '6');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '7');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '8');
        map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '9');
        
        Texture2D number=Texture2D.makePNG(R.drawable.number2);                    
        scoreLabels[0] = AtlasLabel.make("1", number,  map);
      //设置当前锚点
        scoreLabels[0].setAnchor(0.0f,0.0f);
        scoreLabels[0].setPosition(100,screenSize.height-50);
        scoreLabels[0].setText(String.format("%d", 0));
        scoreLabels[0].autoRelease();
        addChild(scoreLabels[0]);
        
		Sprite mm=Sprite.make(R.drawable.mm);
		mm.setPosition(190*LevelScale.scaleY, screenSize.height-42);
		addChild(mm);
		mm.autoRelease();
        
       //笔画长度提示
		Sprite tiao=Sprite.make(R.drawable.tiao);
		addChild(tiao);
		tiao.autoRelease();
		tiao.setPosition(360*LevelScale.scaleY, screenSize.height-40);
		
		Sprite tiaob=Sprite.make(R.drawable.tiaob);
		addChild(tiaob);
		tiaob.autoRelease();
		tiaob.setVisible(false);
                
        // The bar is built from the hidden tiaob sprite and drawn over the tiao background at the
        // same spot; its percentage follows inkRemaining.
        inkBar=ProgressTimer.make(tiaob);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360*LevelScale.scaleY, screenSize.height-40);
        inkBar.setPercentage(100);		    
					
		/*
		 * 实例化动作与动画
		 */
		Animation animation=(Animation)new Animation( 0.2f, 
									                    R.drawable.usual1,
									                    R.drawable.usual2,
									                    R.drawable.usual3).autoRelease();
	    Animate animate=(Animate)Animate.make(animation).autoRelease();
	    usualAnim=(Action)RepeatForever.make(animate).autoRelease();	                                    
	    
	    animation=(Animation)new Animation( 0.2f,
	    								                R.drawable.move1,
	    								                R.drawable.move2).autoRelease();
	    
	    animate=(Animate)Animate.make(animation).autoRelease();
	    moveAnim=(Action)RepeatForever.make(animate).autoRelease();
	    
	    animation=(Animation)new Animation( 0.2f,
	    								                R.drawable.collision1,
	    								                R.drawable.collision2).autoRelease();
		animate=(Animate)Animate.make(animation).autoRelease();
		collisionAnim=(Action)RepeatForever.make(animate).autoRelease();
                  	    
	    animation=(Animation)new Animation( 0.1f, 
	    								                R.drawable.player1,
	    								                R.drawable.plyer2,
	    								                R.drawable.player3).autoRelease();
		animate=(Animate)Animate.make(animation).autoRelease();
		playerAnim=(Action)RepeatForever.make(animate).autoRelease();
		
		playerTurn=Sprite.make(R.drawable.turn1);
		// playerTurn and player start at the same spot near the pen tip, and both stay hidden
		// until something outside this constructor shows them.
		playerTurn.setPosition(penTexture.getWidth()-10, screenSize.height-penTexture.getHeight()+10);
		playerTurn.setScale(0.55f);
		playerTurn.autoRelease();
		playerTurn.runAction(playerAnim);
		addChild(playerTurn);
		playerTurn.setVisible(false);
		
		player=Sprite.make(R.drawable.usual1);
		player.setPosition(penTexture.getWidth()-10, screenSize.height-penTexture.getHeight()+10);
		player.runAction(usualAnim);
		player.autoRelease();
		addChild(player);
		player.setVisible(false);
		/*
		 * 画线加载
		 */
		blackStreak=MotionStreak.make(0.0f, Texture2D.makePNG(R.drawable.line), new WYColor4B(0,0,0,255), 3);
		LineRibbon ribbon=LineRibbon.from_3(blackStreak.getRibbon());
	    ribbon.setLineWidth(5.0f);
	    blackStreak.autoRelease();
	    addChild(blackStreak);
	    
		whiteStreak=MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak),new WYColor4B(255,255,255,255), 2);
		whiteStreak.autoRelease();
		addChild(whiteStreak);
		
		/*
		 *开始按钮加载
		 */
		startButton=Button.make(	R.drawable.button,
										                     R.drawable.button,this, "onButtonClicked" );
		
		startButton.setPosition(50,50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		addChild(startButton);
		
		/*
		 *停止按钮加载
		 */
		stopButton=Button.make(	R.drawable.stop,
										                    R.drawable.stop,this, "onStopClicked" );
		
		// The stop button shares the start button's spot but starts hidden.
		stopButton.setPosition(50,50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);
		
		/*
		 * Box2d加载
		 */
		
		/*
		 * 地面加载
		 */
		float    	screenWidth	=screenSize.width;
		float 		screenHeight=screenSize.height;
		
		float G						= -10.0f;
		world.setGravity(0.0f, G);
		
		//由BodyDef创建刚体
		BodyDef bd12=BodyDef.make();
		bd12.setPosition(0.0f, 0.0f);
		groundBody12=world.createBody(bd12);
		bd12.destroy();
		
        EdgeShape groundBox1	        = EdgeShape.make();
        FixtureDef efd12				= FixtureDef.make();
        efd12.setShape(groundBox1);
        efd12.setDensity(0.0f);
        efd12.setRestitution(0.5f);
        // Bottom wall across the full screen width at y=0; its fixture is kept so preSolve can
        // spot the floor.
        groundBox1.setEndpoints(0.0f, 0.0f, physics.pixel2Meter(screenWidth), 0.0f);
  		groundFixture=groundBody12.createFixture(efd12);
        efd12.destroy();
        
        EdgeShape groundBox2			=EdgeShape.make();
        FixtureDef efd13				= FixtureDef.make();
        efd13.setShape(groundBox2);
        efd13.setDensity(0.0f);
        efd13.setRestitution(0.5f);
      //设置水平顶端
        groundBox2.setEndpoints(0.0f, toMeter(screenHeight), physics.pixel2Meter(screenWidth), toMeter(screenHeight));
        groundBody12.createFixture(efd13);
        efd13.destroy();
                
        EdgeShape groundBox3			=EdgeShape.make();
        FixtureDef efd14				= FixtureDef.make();
        efd14.setShape(groundBox3);
        efd14.setDensity(0.0f);
        efd14.setRestitution(0.5f);
        // Left wall; it is not stored, so it only bounces the ball.
        groundBox3.setEndpoints(0.0f, 0.0f, 0.0f, toMeter(screenHeight));
        groundBody12.createFixture(efd14);
        efd14.destroy();
        
        EdgeShape groundBox4			=EdgeShape.make();
        FixtureDef efd15				= FixtureDef.make();
        efd15.setShape(groundBox4);
        efd15.setDensity(0.0f);
        efd15.setRestitution(0.5f);
      //设置竖直顶端
        groundBox4.setEndpoints(toMeter(screenWidth), 0.0f, toMeter(screenWidth), toMeter(screenHeight));
        groundBody12.createFixture(efd15);
        efd15.destroy();
        
        /*
         * 墨水瓶子加载
         */
        bottleTexture=Texture2D.makePNG(R.drawable.bottle);
        bottleSprite=Sprite.make(bottleTexture);
        bottleSprite.setPosition(704,80);
        bottleSprite.autoRelease();
        addChild(bottleSprite);
       
        Texture2D bottleCapTexture=Texture2D.makePNG(R.drawable.bottle7);
        bottleCapSprite=Sprite.make(bottleCapTexture);
        // Places the cap sprite's bottom 10 px above the bottle sprite's bottom edge.
        bottleCapSprite.setPosition(702,80-bottleTexture.getHeight()/2+bottleCapTexture.getHeight()/2+10);
        bottleCapSprite.autoRelease();
        bottleCapSprite.setVisible(false);
        addChild(bottleCapSprite);
        
        EdgeShape bottlebar=EdgeShape.make();
        FixtureDef bottlebarBot=FixtureDef.make();
        bottlebarBot.setShape(bottlebar);
        bottlebarBot.setDensity(0.0f);
        bottlebarBot.setRestitution(0.5f);
        // Vertical edge at the bottle's left side, from the bottle's bottom up to 10 px short of
        // its top.
        bottlebar.setEndpoints(toMeter(702-bottleTexture.getWidth()/2),
        		toMeter(80-bottleTexture.getHeight()/2),
        		toMeter(702-bottleTexture.getWidth()/2),
        		toMeter(bottleTexture.getHeight()/2+80-10));
  		bottleLeftFixture=groundBody12.createFixture(bottlebarBot);
        bottlebarBot.destroy();
        
        EdgeShape bottlebar1=EdgeShape.make();
        FixtureDef bottlebar1Bot=FixtureDef.make();
        bottlebar1Bot.setShape(bottlebar1);
        bottlebar1Bot.setDensity(0.0f);
        bottlebar1Bot.setRestitution(0.5f);
        // Horizontal edge along the bottle's top from its left side to its right side, at y = 80 +
        // height/2.
        bottlebar1.setEndpoints(toMeter(702-bottleTexture.getWidth()/2),
        		toMeter(80+bottleTexture.getHeight()/2),
        		toMeter(702+bottleTexture.getWidth()/2),
        		toMeter(bottleTexture.getHeight()/2+80));
  		bottleTopFixture=groundBody12.createFixture(bottlebar1Bot);
        bottlebar1Bot.destroy();
        
       
        /*
         * 小球刚体加载
         */
        BodyDef ballBodyDef=BodyDef.make();
        ballBodyDef.setType(2);
        // The ball starts at the pen tip, 10 px right of and 10 px below the player sprite's start
        // spot.
        ballBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics.pixel2Meter(screenSize.height-penTexture.getHeight()));
        ballBody=world.createBody(ballBodyDef);
        // Kept inactive so it does not fall until update sees bodyActivated.
        ballBody.setActive(false);
        ballBodyDef.destroy();
        
        /*
         * 小球碰撞形状
         */
        Texture2D ballCollision=Texture2D.makePNG(R.drawable.usual1);
        ballShape=CircleShape.make();
        FixtureDef ballFixtureDef=FixtureDef.make();
        ballFixtureDef.setShape(ballShape);
        ballFixtureDef.setRestitution(0.0f);
        ballFixtureDef.setDensity(0.0f);
        ballFixtureDef.setFriction(0.0f);
        // The circle radius is half the width of the first idle frame, so the physics ball matches
        // the visible character.
        ballShape.setRadius(physics.pixel2Meter(ballCollision.getWidth()/2));
        this.ballFixture=ballBody.createFixture(ballFixtureDef);
        ballFixtureDef.destroy();
        
        
        /*
         * 小怪物动画加载
         */
        littleSprites=new Sprite[5];
        for(int i=0;i<5;i++){
        	littleSprites[i]=Sprite.make(R.drawable.little1);
        	addChild(littleSprites[i]);
        	littleSprites[i].autoRelease();
        	littleSprites[i].setPosition(startXs[i], startYs[i]);
        	Animation littleAnimation=(Animation)new Animation( 0.2f,
        		    								R.drawable.little1,
						                			R.drawable.little2,
						                			R.drawable.little3,
						                			R.drawable.little4,
						                			R.drawable.little5,
						                			R.drawable.little6).autoRelease();
        	Animate littleAnimate=(Animate)Animate.make(littleAnimation).autoRelease();
        	Action littleAnim=(Action)RepeatForever.make(littleAnimate).autoRelease();
        	littleSprites[i].runAction(littleAnim);
        }
        
        /*
         * 返回按钮加载
         */
        Button backButton=Button.make(	R.drawable.function,
                   R.drawable.function,this, "onBackClicked" );

  		backButton.setPosition(screenSize.width-50,screenSize.height-40);
  		backButton.setClickScale(1.2f);
  		backButton.autoRelease();
  		addChild(backButton);
        
        Texture2D nail=Texture2D.makePNG(R.drawable.rnail);
        redNail1=Sprite.make(nail);
        addChild(redNail1);
        redNail1.autoRelease();
        redNail1.setPosition(400,screenSize.height-150);
        
        redNail2=Sprite.make(nail);
        addChild(redNail2);
        redNail2.autoRelease();
        redNail2.setPosition(320,screenSize.height/2+20);
        
        
        Texture2D nail2=Texture2D.makePNG(R.drawable.gnail);
        greenNail=Sprite.make(nail2);
        addChild(greenNail);
        greenNail.autoRelease();
        greenNail.setPosition(500,screenSize.height/3*2);
        
        Texture2D nail3=Texture2D.makePNG(R.drawable.bnail);
        blueNail1=Sprite.make(nail3);
        addChild(blueNail1);
        blueNail1.autoRelease();
        blueNail1.setPosition(770,screenSize.height/2);
        
        blueNail2=Sprite.make(nail3);
        addChild(blueNail2);
        blueNail2.autoRelease();
        blueNail2.setPosition(620,160);
               
        /*
         * 橡皮擦碰撞检测加载
         */
        BodyDef rubberBd=BodyDef.make();
        // No type is set here, so the eraser is a static body at (370,30) px, under the rubber
        // sprite placed below.
        rubberBd.setPosition(toMeter(370), toMeter(30));
        Body rubberBody=world.createBody(rubberBd);
        rubberBd.destroy();
        Texture2D rubberCollision=Texture2D.makePNG(R.drawable.rubber);
        PolygonShape rubber=PolygonShape.make();
        // The box is 5 px narrower and 3 px shorter on each half-extent than the texture, and
        // restitution 1.0 makes the ball rebound at full speed.
        rubber.setAsBox(toMeter(rubberCollision.getWidth()/2-5), toMeter(rubberCollision.getHeight()/2-3));
        FixtureDef rubber2=FixtureDef.make();
        rubber2.setShape(rubber);
        rubber2.setFriction(0.0f);
        rubber2.setRestitution(1.0f);
        rubberBody.createFixture(rubber2);
        rubber2.destroy();
        
        rubberSprite=Sprite.make(rubberCollision);
        rubberSprite.setPosition(370,30);
        addChild(rubberSprite);
        rubberSprite.autoRelease();
        
        /*
         * 开启触摸
         */
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
         
        /*
         * 碰撞检测
         */
        world.setContactListener(this);
        // Runs update once per frame.
        schedule(new TargetSelector(this, "update(float)", new Object[] {0.0f} ));
	}
	
	/*
	 * 停止按钮调用函数
	 */
	public final void onStopClicked(){
		// Restart work goes through the GL thread, the thread on which the engine changes its
		// nodes.
		Director.getInstance().runOnGLThread(new Level21RestartRunnable(PenPuzzleScene.this));
	}
		
	/*
	 * 开始按钮调用函数
	 */
	public final void onButtonClicked() {
		Director.getInstance().runOnGLThread(new Level21IntroRunnable(PenPuzzleScene.this));
    }
	
	/*
	 * 返回按钮调用函数
	 */
	public final void onBackClicked(){
		// Puts the game menu above this layer at z-order 2 and turns off this layer's input while
		// the menu is shown.
		scene.addChild(new GameMenuLayer(scene,PenPuzzleScene.this,21), 2);
		setEnabled(false);
	}
	
	public final float toMeter(float pixel){
		return physics.pixel2Meter(pixel);
	}
	
	
	public final void update(float dt){
		// Steps a fixed 1/60 s with 10 velocity and 10 position iterations whatever dt is, so the
		// physics speed follows the frame rate.
		world.step(0.016666668f, 10, 10);
		world.clearForces();
		
		if(bodyActivated&&ballBody!=null){
			ballBody.setActive(true);
			
		}
		
		for(int i=0;i<5;i++){	
			// Once a slot's result holds contact points it is skipped, so each monster is eaten
			// and counted at most once even if the sprites still overlap.
			if (collisionResults[i].pointCount==0&&collisionDetector.isCollided(player,littleSprites[i], collisionResults[i])) {
				removeChild(littleSprites[i],false);
				
				Animation animation=(Animation)new Animation( 0.1f, 
	    								                R.drawable.eat1,
	    								                R.drawable.eat2).autoRelease();
				Animate animate=(Animate)Animate.make(animation).autoRelease();
				player.runAction(animate);
				// Shows the first hidden eat icon and counts it. A sixth eat would find no hidden
				// icon and leave eatCount unchanged.
				for(int j=0;j<5;j++){
					if(eatIcons[j].isVisible()==false){
						eatIcons[j].setVisible(true);
						eatCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
			
		// Passing null means no result is kept, so the sound plays on every frame of overlap.
		if (collisionDetector.isCollided(player,rubberSprite, null)) {
			SoundManager.collision3();
		}
		
		if((collisionDetector.isCollided(player,redNail1, null)||
				collisionDetector.isCollided(player,redNail2, null)||
				collisionDetector.isCollided(player,greenNail, null)||
				collisionDetector.isCollided(player,blueNail1, null)||
				collisionDetector.isCollided(player,blueNail2, null))&&alive==true&&gameOver==false){
			alive=false;
			Animation animation=(Animation)new Animation( 0.2f, 
					R.drawable.die2,
					R.drawable.die3).autoRelease();
			Animate animate=(Animate)Animate.make(animation).autoRelease();
			animation.setCallback(new Level21RemoveCallback(PenPuzzleScene.this));
			SoundManager.onStop();
			SoundManager.failure2();
			followBody=false;
			gameOver=true;
			// playerTurn is removed here, yet the follow block below still refers to it;
			// followBody has just been cleared, so that block does not run after this.
			removeChild(playerTurn,true);
			player.runAction(animate);
		}
		
		// The ball's position is read every frame, even before it is active, in which case it is
		// still the pen-tip spot.
		WYPoint finalPosition=ballBody.getPosition();
		if(followBody==true){
			if((player!=null)||(playerTurn!=null)){
			player.setPosition(physics.meter2Pixel(finalPosition.x), physics.meter2Pixel(finalPosition.y));
			playerTurn.setPosition(physics.meter2Pixel(finalPosition.x), physics.meter2Pixel(finalPosition.y));
			}
		}
	}
	 	
	/*
	 * 触屏响应函数
	 */
	@Override
	public final boolean wyTouchesBegan(MotionEvent e){
		WYPoint wyp=Director.getInstance().convertToGL(e.getX(), e.getY());
		if(touchEnabled==true){
			// Only the start point is stored, in metres; no physics edge is created until the
			// finger moves.
			startX=toMeter(wyp.x);
			startY=toMeter(wyp.y);
			// Adding the point with the extra flag set to true makes each stroke start fresh in
			// both streaks.
			whiteStreak.addPoint(wyp.x, wyp.y, true);
			blackStreak.addPoint(wyp.x, wyp.y, true);
		}
		return true;
	}
	
	@Override
	public final boolean wyTouchesMoved(MotionEvent e){
		WYPoint wyp=Director.getInstance().convertToGL(e.getX(), e.getY());
		if(touchEnabled==true){
			blackStreak.addPoint(wyp.x, wyp.y);
			whiteStreak.addPoint(wyp.x, wyp.y);
			endX=toMeter(wyp.x);
			endY=toMeter(wyp.y);
		     
            EdgeShape shape	=EdgeShape.make();
			FixtureDef fd	= FixtureDef.make();
			fd.setShape(shape);
			fd.setDensity(0.0f);
			fd.setRestitution(0.3f); 
				
			// Each move adds one static edge from the previous point to this one on the ground
			// body, so the drawn line becomes solid for the ball.
			shape.setEndpoints(startX, startY, endX, endY);
			groundBody12.createFixture(fd);
			fd.destroy(); 			                   
			
			// Segment length in metres. For example, from (1,1) to (4,5) it is 5, which with an
			// empty total gives inkRemaining 95.
			float distance=(float)Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
			totalLength=totalLength+distance;
			// Ink starts at 100 and is kept as a whole number, taken from the total, so the fraction
			// of each segment adds up; the line drawn by the move that runs the ink out is still
			// added as an edge.
			inkRemaining=100-(int) totalLength;
			
			// At zero or below, the bar empties and drawing stops. The label keeps the last total
			// that still left ink, so it never shows 100 or more.
			if(inkRemaining<0||inkRemaining==0){
				inkBar.setPercentage(0);
				touchEnabled=false;
			}else{
			    drawLength=(int) totalLength;
			    scoreLabels[0].setText(String.format("%d", drawLength));
			    inkBar.setPercentage(inkRemaining);
			}
			// The end point becomes the next start, so consecutive moves form a connected
			// polyline.
			startX=endX;
			startY=endY;
		}
		return true;
	}
	
	/*
	 * 此函数返回关卡切换用的翻转转场
	 */	 
	protected final TransitionScene get(Scene scene) {
		// A 0.7 s vertical flip transition into the given scene.
		return (TransitionScene) FlipYTransition.make(0.7f,scene,true).autoRelease();
	}
	
	/*
	 * 此函数返回翻页转场
	 */
	protected final TransitionScene getTransition(Scene scene){
		// A 1.0 s 3D page-turn transition into the given scene.
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, scene).autoRelease();
	}
	
	/*
	 * 此函数用于碰撞检测
	 * 检测落下小球与地面及瓶子左边的碰撞
	 * 检测落下小球与瓶口的碰撞
	 */
  	
  		@Override
  		public final void preSolve(int j, int manifold) {
  			// Box2D calls preSolve on every step for each touching contact; gameOver makes only
  			// the first ending contact take effect.
  			if(gameOver==false){
  				Log.i("pengzhuang", "碰撞");
  				// The listener receives a native contact handle as an int, which Contact.from
  				// wraps so its fixtures can be read.
  				Contact contact=Contact.from(j);
  	  			Fixture a=contact.getFixtureA();
	  			Fixture b=contact.getFixtureB();
	  			// Each pair is tested in both orders because Box2D does not fix which fixture is A
	  			// and which is B.
	  			if((a.equals(ballFixture)&&b.equals(groundFixture))||
		  				(a.equals(groundFixture)&&b.equals(ballFixture))||
		  				(a.equals(ballFixture)&&b.equals(bottleLeftFixture))||
		  				(a.equals(bottleLeftFixture)&&b.equals(ballFixture))){
		  			// Disables stop so the run cannot be restarted while the death animation
		  			// plays.
		  			stopButton.setEnabled(false);
		  			Animation animation=(Animation)new Animation( 0.2f,
		  					R.drawable.die2,
		  					R.drawable.die3).autoRelease();
		  			Animate animate=(Animate)Animate.make(animation).autoRelease();
		  			animation.setCallback(new Level21FailCallback(PenPuzzleScene.this));
		  			gameOver=true;
		  			followBody=false;
		  			dieSprite=Sprite.make(R.drawable.die);
		  			addChild(dieSprite);
		  			// The death sprite appears where the character last was, and both character
		  			// sprites are hidden.
		  			dieSprite.setPosition(player.getPositionX(), player.getPositionY());
		  			dieSprite.runAction(animate);
		  			dieSprite.autoRelease();
		  			player.setVisible(false);
					playerTurn.setVisible(false);
		  			Log.i("调试", "preSolve");

		  		}
	  			if((a.equals(ballFixture)&&b.equals(bottleTopFixture))
	  					||(a.equals(bottleTopFixture)&&b.equals(ballFixture))){
	  				stopButton.setEnabled(false);
	  				Animation animation=(Animation)new Animation( 0.1f, 
	  								R.drawable.bottle2,
                                    R.drawable.bottle3,
                                    R.drawable.bottle4,
                                    R.drawable.bottle5).autoRelease();
	  				Animate animate=(Animate)Animate.make(animation).autoRelease();
	  				animation.setCallback(new Level21VictoryCallback(PenPuzzleScene.this));
	  				gameOver=true;
	  				followBody=false;
	  				removeChild(playerTurn,true);
	  				// Puts the character just above the bottle sprite at (704,80) for the bottle
	  				// animation.
	  				player.setPosition(704, 130);
	  				player.runAction(animate);
	  			}
  			}
	  
  		}

  		@Override
  		public final void postSolve(int j, int manifold) {
  		}

  		@Override
  		public final void endContact(int j) {
  		}

  		@Override
  		public final void beginContact(int j) {}
  		@Override
  		public final void jOnEnterTransitionDidFinish() {}
  		@Override
  		public final void jDraw() {}
  		@Override
  		public final void jOnEnter() {}
  		
  		/**
  		 * Hands the collision detector to the engine's auto-release when the layer leaves the
  		 * stage.
  		 */
  		@Override
  		public final void jOnExit() {
     		collisionDetector.autoRelease();			
  		}

}
