/*
 * Runs one pen-drawing physics level: the constructor builds the HUD, five collectible dots,
 * nails, two bouncy rubber blocks, a bottle target, the screen walls and a ball body, then
 * schedules update every frame. Touch moves draw a visible ink streak and, at the same time, add
 * static edge segments to the world that the ball can roll on, using up a 100-metre ink budget.
 * Each frame, update steps the Box2D world, syncs the ball sprite to its body, and uses
 * sprite-overlap checks for dots, rubber sounds and nails. The world's preSolve callback ends the
 * level when the ball touches the floor or the bottle's left side (failure) or the bottle's top
 * (win). The ended flag is shared by both paths so that only the first outcome plays.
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
import com.wiyun.engine.box2d.dynamics.World;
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

/**
 * Acts as its own Box2D contact listener and as the engine's Java node callback target, so that
 * physics contacts and lifecycle hooks both arrive on this object.
 */
final class PenGameScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods{
	/**
	 * Ink stroke endpoints in metres; start is set on touch-down and then moved to each end point,
	 * so consecutive move events form a connected chain of segments.
	 */
	float startX=0,startY=0,endX=0,endY=0;
Scene parentScene;	                                                                                    
CollisionDetector collisionDetector;                      		
/**
 * One result per dot, indexed like littleSprites; update reads pointCount to tell whether that dot
 * has already been eaten.
 */
CDResult contactResults[]=new CDResult[5];      //碰撞                    //存储碰撞结果
SharedPreferences prefs;
/**
 * Cleared only by the nail check in update, so the nail death animation starts at most once.
 */
boolean alive=true;
/**
 * While true, update re-activates the ball body on every frame; nothing in this class sets it.
 */
boolean released=false;
/**
 * inkLength is the number of whole metres drawn and is what the HUD label shows; inkLeft is the
 * percentage left on the ink bar.
 */
int inkLength=0,inkLeft=100;                                 	                                            
/**
 * Counts dots eaten, capped at 5 because it only rises when a hidden collected icon is found.
 */
int eatenCount=0;                                    		                      
WYSize windowSize6;                                        	
AtlasLabel scoreLabels[];
Sprite winSprite;
boolean ended=false;
/**
 * When true, update copies the ball body's position onto ballSprite and turnSprite; every ending
 * path clears it.
 */
boolean following=false;                                          
Texture2D penTexture;                                			
boolean flagQ=true;                                 
boolean flagR=true,flagS=true;                                        		
/**
 * Turned off once the ink runs out; both touch handlers check it before drawing or adding
 * segments.
 */
boolean drawEnabled=true;                                    		
/**
 * Running total of the drawn length in metres, summed over every move event.
 */
float inkDistance=0;                                         
/**
 * The five animated dots, the HUD icons for all dots, and the icons shown as dots are eaten all
 * share indices 0 to 4.
 */
Sprite littleSprites[]=new Sprite[5];                        	
Sprite totalIcons[]=new Sprite[5];					
Sprite collectedIcons[]=new Sprite[5]; 
Sprite dieSprite;           		
Sprite penSprite;
Sprite turnSprite;
/**
 * Dot positions in pixels, mostly measured down from the top of the window so they follow its
 * height.
 */
float spawnX[]=new float[5];		
float spawnY[]=new float[5];						
Sprite ballSprite;  		
ProgressTimer inkBar;
MotionStreak inkStreakBlack;    	
CircleShape ballShape;
Body ballBody;
Texture2D bottleTexture;
Button playButton;                            		
Button stopButton;  	                               
/**
 * Static body that holds the four screen walls, the two bottle edges and every ink segment drawn
 * by the player.
 */
Body groundBody6;
/**
 * Kept so preSolve can tell which fixture the ball touched: floor or bottle left side means
 * failure, bottle top means a win.
 */
Fixture groundFixture;
Fixture bottleLeftFixture;
Fixture bottleTopFixture;
Fixture ballFixture;                                		
Action playerAction;
Action idleAction;
Action moveAction;				
Action collisionAction;
Sprite bottleSprite;
Sprite bottleHitSprite;
Sprite nailRedLeft;
Sprite nailRedRight;
Sprite nailBlueLeft;
Sprite nailBlueRight;
Sprite nailGreen;
Sprite rubberSprite1;                                        
Sprite rubberSprite2;
MotionStreak inkStreakWhite;                                 
	/**
	 * Builds the whole level in one pass; world and physics come from the parent layer, and the
	 * level is live once update is scheduled and the contact listener is set at the end.
	 */
	public PenGameScene(Scene scene_){
		parentScene=scene_;
		SoundManager.onStop();//停止背景音乐
		SoundManager.onPlayBackground2();//播放背景音乐
		collisionDetector=CollisionDetector.make();
		
		// Each result starts fresh, so pointCount is zero for every dot before its first hit.
		for(int i=0;i<5;i++){
		    contactResults[i]=new CDResult();
		}
		windowSize6=Director.getInstance().getWindowSize();
		
		// Index 2 uses a fixed height of 240 instead of an offset from the top.
		spawnX[0]=112;spawnY[0]=windowSize6.height-146;
		spawnX[1]=165;spawnY[1]=windowSize6.height-254;
		spawnX[2]=304;spawnY[2]= 240;
		spawnX[3]=435;spawnY[3]=windowSize6.height-200;
		spawnX[4]=562;spawnY[4]=windowSize6.height-280;
		
		//显示代表总的点点,未被吞噬的点点								（5位）		
		for(int i=0;i<5;i++)
		{
			totalIcons[i]=Sprite.make(R.drawable.modb);
			addChild(totalIcons[i]);
			totalIcons[i].autoRelease();			
			// Icons run leftward from the right edge in 40 px steps; with width 800 and scaleY 1,
			// x is 690, 650, 610, 570 and 530.
			totalIcons[i].setPosition(windowSize6.width-110*LevelScale.scaleY-i*40,windowSize6.height-35);
		}//总分数点点
		
		//显示已被吞噬的点点
		for(int i=0;i<5;i++)
		{
			collectedIcons[i]=Sprite.make(R.drawable.mod);
			addChild(collectedIcons[i]);
			collectedIcons[i].autoRelease();
			// Placed exactly over the matching total icon, so showing one marks a dot as eaten in
			// the HUD.
			collectedIcons[i].setVisible(false);
			collectedIcons[i].setPosition(windowSize6.width-110*LevelScale.scaleY-i*40,windowSize6.height-35);
		}//实时变分点点
		//加载成功图片
		winSprite=Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize6.width/2,windowSize6.height/2);
		winSprite.setVisible(false);
		
		//加载铅笔
		penTexture=Texture2D.makePNG(R.drawable.pen);
		Sprite ps=Sprite.make(penTexture);
		addChild(ps);
		ps.autoRelease();
		// Anchors the pen image flush with the top-left corner by offsetting half its size from
		// the edges.
		ps.setPosition(penTexture.getWidth()/2,windowSize6.height-penTexture.getHeight()/2);
		penSprite=Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penSprite);
		penSprite.setPosition(penTexture.getWidth()/2-20,windowSize6.height-penTexture.getHeight()/2+20);
		penSprite.setVisible(false);
		penSprite.autoRelease();
		
		//显示分数
		//创建字符映射
		scoreLabels=new AtlasLabel[1];
		CharMap cm=CharMap.make();
		cm.autoRelease();
		// Maps character codes 48–57 (ASCII '0'–'9') to 23×28 dp cells laid side by side in the
		// number strip, at x = 23 dp × digit, so digit 3 starts at 69 dp.
		cm.mapChar(WYRect.make(0,0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),48);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),49);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),50);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),51);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),52);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),53);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),54);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),55);
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),56);//用位图每个图片去解析
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)),57);
		Texture2D tFont=Texture2D.makePNG(R.drawable.number2);
		// Shows the metres of ink used, starting at "0", anchored by its lower-left corner.
		scoreLabels[0]=AtlasLabel.make("1",tFont,cm);//创建精灵
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100,windowSize6.height-50 );
		scoreLabels[0].setText(String.format("%d",0));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);
		Sprite markSprite=Sprite.make(R.drawable.mm);//提示墨水变量
		markSprite.setPosition(190*LevelScale.scaleY, windowSize6.height-42);
		addChild(markSprite);
		markSprite.autoRelease();
		Sprite inkBarSprite=Sprite.make(R.drawable.tiao);
		addChild(inkBarSprite);
		inkBarSprite.autoRelease();
		inkBarSprite.setPosition(360*LevelScale.scaleY, windowSize6.height-40);
		Sprite ss=Sprite.make(R.drawable.tiaob); 
		addChild(ss);
		ss.autoRelease();
		ss.setVisible(false);
		// The bar wraps the hidden ss sprite, and its percentage tracks inkLeft, starting full at
		// 100.
		inkBar=ProgressTimer.make(ss);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360*LevelScale.scaleY, windowSize6.height-40);
		inkBar.setPercentage(100);
		
		//定义动画
		Animation animation2=(Animation)new Animation(0.2f,R.drawable.usual1,R.drawable.usual2,R.drawable.usual3).autoRelease();
		Animate animate2=(Animate)Animate.make(animation2).autoRelease();
		// Each action is wrapped in RepeatForever, so the animation loops until it is replaced or
		// its sprite is removed.
		idleAction=(Action)RepeatForever.make(animate2).autoRelease();
		
		Animation animation3=(Animation)new Animation(0.2f,R.drawable.move1,R.drawable.move2).autoRelease();
		Animate animate3=(Animate)Animate.make(animation3).autoRelease();
		moveAction=(Action)RepeatForever.make(animate3).autoRelease();
		
		Animation animation4=(Animation)new Animation(0.2f,R.drawable.collision1,R.drawable.collision2).autoRelease();
		Animate animate4=(Animate)Animate.make(animation4).autoRelease();
		collisionAction=(Action)RepeatForever.make(animate4).autoRelease();
		
		Animation animation5=(Animation)new Animation(0.1f,R.drawable.player1,R.drawable.plyer2,R.drawable.player3).autoRelease();
		Animate animate5=(Animate)Animate.make(animation5).autoRelease();
		playerAction=(Action)RepeatForever.make(animate5).autoRelease();
		
		turnSprite=Sprite.make(R.drawable.turn1);
		// turnSprite and ballSprite both sit just inside the pen's lower-right corner and stay
		// hidden until the level starts.
		turnSprite.setPosition(penTexture.getWidth()-10,windowSize6.height-penTexture.getHeight()+10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);
		
		ballSprite=Sprite.make(R.drawable.usual1);
		ballSprite.setPosition(penTexture.getWidth()-10,windowSize6.height-penTexture.getHeight()+10);
		ballSprite.runAction(idleAction);
		ballSprite.autoRelease();
		addChild(ballSprite);
		ballSprite.setVisible(false);
		//利用纹理和颜色，创建一个具有宽度和运动纹理的笔触对象。
		
		//墨水带1
		inkStreakBlack=MotionStreak.make(0,Texture2D.makePNG(R.drawable.line),new WYColor4B(0,0,0,255),3);
		// The black ink line's ribbon width is set to 5 after creation, through the LineRibbon
		// view of the streak.
		LineRibbon.from_3(inkStreakBlack.getRibbon()).setLineWidth(5.0F);
		inkStreakBlack.autoRelease();
		addChild(inkStreakBlack);
		
		//墨水带2
		inkStreakWhite=MotionStreak.make(0.08f,Texture2D.makePNG(R.drawable.streak),new WYColor4B(255,255,255,255),2);
		inkStreakWhite.autoRelease();
		addChild(inkStreakWhite);	
		
		// Play and stop share one spot; stop starts hidden, so only one of the two can be seen at
		// a time.
		playButton=Button.make(R.drawable.button,R.drawable.button,this,"onButtonClicked");
		playButton.setPosition(50,50);
		playButton.setClickScale(1.3f);
		playButton.autoRelease();
		addChild(playButton);
		
		//停止按钮
		stopButton=Button.make(R.drawable.stop,R.drawable.stop,this,"onStopClicked");
		stopButton.setPosition(50,50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);
		
		//设置world的重力加速度
		world.setGravity(0,-10);
		
		//刚体定义对象
		BodyDef def=BodyDef.make();
		//定义刚体的位置
		def.setPosition(0,0);
		//利用def加入一个刚体
		groundBody6=world.createBody(def);//刚体
		//销毁刚体定义
		def.destroy();
		
		//地面形状
		EdgeShape shape=EdgeShape.make();
		
		//设置刚体fixture定义对象
		//定义一个刚体fixture
		FixtureDef fixtureDef=FixtureDef.make();
		// The edge endpoints are set after setShape but before createFixture, which is when the
		// geometry is taken into the fixture.
		fixtureDef.setShape(shape);//形状=边缘
		fixtureDef.setDensity(0);//密度
		fixtureDef.setRestitution(0.5f);//恢复系数
		
		//创建下面的边界
		shape.setEndpoints
		(
			0,
			0,
			physics.pixel2Meter(windowSize6.width),
			0
		);
		// Floor edge along y = 0 across the full window width; its fixture is kept for the failure
		// check in preSolve.
		groundFixture=groundBody6.createFixture(fixtureDef);
		fixtureDef.destroy();
		//顶部
		EdgeShape shape2=EdgeShape.make();
		FixtureDef fixtureDef2=FixtureDef.make();
		fixtureDef2.setShape(shape2);
		fixtureDef2.setDensity(0);
		fixtureDef2.setRestitution(0.5f);
		shape2.setEndpoints
		(
			0,
			toMeter(windowSize6.height),
			physics.pixel2Meter(windowSize6.width),
			toMeter(windowSize6.height)
		);
		// The ceiling is a plain wall that only keeps the ball inside the window, so its fixture
		// isn't stored.
		groundBody6.createFixture(fixtureDef2);
		fixtureDef2.destroy();
		
		//左边
		EdgeShape shape3=EdgeShape.make();
		FixtureDef fixtureDef3=FixtureDef.make();
		fixtureDef3.setShape(shape3);
		fixtureDef3.setDensity(0);
		fixtureDef3.setRestitution(0.5f);	
		shape3.setEndpoints
		(
			0,
			0,
			0,
			toMeter(windowSize6.height)
		);
		groundBody6.createFixture(fixtureDef3);
		fixtureDef3.destroy();
		
		//右边
		EdgeShape shape4=EdgeShape.make();
		FixtureDef fixtureDef4=FixtureDef.make();
		fixtureDef4.setShape(shape4);
		fixtureDef4.setDensity(0);
		fixtureDef4.setRestitution(0.5f);	
		shape4.setEndpoints
		(
			toMeter(windowSize6.width),
			0,
			toMeter(windowSize6.width),
			toMeter(windowSize6.height)
		);
		// Right wall at x = window width; with the left wall and ceiling, this closes the play
		// area on all four sides.
		groundBody6.createFixture(fixtureDef4);
		fixtureDef4.destroy();
		bottleTexture=Texture2D.makePNG(R.drawable.bottle);
		bottleSprite=Sprite.make(bottleTexture);
		bottleSprite.setPosition(704,80);
		bottleSprite.autoRelease();
		addChild(bottleSprite);
		
		Texture2D bottleHitTexture=Texture2D.makePNG(R.drawable.bottle7);
		bottleHitSprite=Sprite.make(bottleHitTexture);
		// Lines the hit image's bottom up with the bottle's bottom, then lifts it 10 px.
		bottleHitSprite.setPosition(703-1,80-bottleTexture.getHeight()/2+bottleHitTexture.getHeight()/2+10);
		bottleHitSprite.autoRelease();
		bottleHitSprite.setVisible(false);
		addChild(bottleHitSprite);
		
		EdgeShape  bottleLeftShape=EdgeShape.make();
		
		//设置刚体fixture定义对象
		//定义一个刚体fixture
		FixtureDef bottleLeftFixtureDef=FixtureDef.make();
		bottleLeftFixtureDef.setShape(bottleLeftShape);//形状=边缘
		bottleLeftFixtureDef.setDensity(0);//密度
		bottleLeftFixtureDef.setRestitution(0.5f);//恢复系数
		// Vertical edge on the bottle's left side, from its bottom to 10 px below its top, so a
		// ball hitting the side counts as failure.
		bottleLeftShape.setEndpoints
		(
				toMeter(703-1-bottleTexture.getWidth()/2),toMeter(80-bottleTexture.getHeight()/2),
				toMeter(703-1-bottleTexture.getWidth()/2),toMeter(bottleTexture.getHeight()/2-10+80)
		);
		bottleLeftFixture=groundBody6.createFixture(bottleLeftFixtureDef);
		bottleLeftFixtureDef.destroy();
		
		EdgeShape  bottleTopShape=EdgeShape.make();
		
		//设置刚体fixture定义对象
		//定义一个刚体fixture
		FixtureDef bottleTopFixtureDef=FixtureDef.make();
		bottleTopFixtureDef.setShape(bottleTopShape);//形状=边缘
		bottleTopFixtureDef.setDensity(0);//密度
		bottleTopFixtureDef.setRestitution(0.5f);//恢复系数
		// Edge across the full bottle width at its top; touching it is the win condition.
		bottleTopShape.setEndpoints
		(
				toMeter(703-1-bottleTexture.getWidth()/2),toMeter(80+bottleTexture.getHeight()/2),
				toMeter(703-1+bottleTexture.getWidth()/2),toMeter(80+bottleTexture.getHeight()/2)
		);
		bottleTopFixture=groundBody6.createFixture(bottleTopFixtureDef);
		bottleTopFixtureDef.destroy();
		BodyDef ballBodyDef=BodyDef.make();
		// Type 2 is Box2D's dynamic body type, so gravity and collisions move the ball once it is
		// active.
		ballBodyDef.setType(2);
		ballBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(windowSize6.height-penTexture.getHeight()));
		ballBody=world.createBody(ballBodyDef);	//扔出小球
		// Stays inactive, and so frozen in place, until update sees released is true.
		ballBody.setActive(false);
		ballBodyDef.destroy();
		
		Texture2D ballTexture=Texture2D.makePNG(R.drawable.usual1);
		ballShape=CircleShape.make();
		FixtureDef ballFixtureDef=FixtureDef.make();
		ballFixtureDef.setShape(ballShape);
		ballFixtureDef.setRestitution(0);
		ballFixtureDef.setDensity(0);
		ballFixtureDef.setFriction(0);
		// The collision circle's radius is half the width of the ball's idle image, converted to
		// metres.
		ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth()/2));
		ballFixture=ballBody.createFixture(ballFixtureDef);
		
		//创建Fixture之后，就可以从场景中销毁
		ballFixtureDef.destroy();
		//加入小东西
		for(int i=0;i<5;i++){
			// Dots have no bodies; they are only checked by sprite overlap in update, so the ball
			// passes through them.
			littleSprites[i]=Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(spawnX[i],spawnY[i]);
			Animation animation6=(Animation)new Animation(0.2f,R.drawable.little1,R.drawable.little2,R.drawable.little3,
					R.drawable.little4,R.drawable.little5,R.drawable.little6).autoRelease();
			Animate animate6=(Animate)Animate.make(animation6).autoRelease();
			littleSprites[i].runAction((Action)(RepeatForever.make(animate6)).autoRelease());
		}		
		// Opens the in-game menu through onBackClicked.
		Button functionButton6=Button.make(R.drawable.function,R.drawable.function,this,"onBackClicked");
		functionButton6.setPosition(windowSize6.width-50,windowSize6.height-40);
		functionButton6.setClickScale(1.2f);
		functionButton6.autoRelease();
		addChild(functionButton6);

		// Nails are sprites only, with no physics; they kill the ball through overlap checks in
		// update.
		Texture2D nailTexture=Texture2D.makePNG(R.drawable.rnail);
		nailRedLeft=Sprite.make(nailTexture);
		addChild(nailRedLeft);
		nailRedLeft.autoRelease();
		nailRedLeft.setPosition(250,windowSize6.height-150);
		
		nailRedRight=Sprite.make(nailTexture);
		addChild(nailRedRight);
		nailRedRight.autoRelease();
		nailRedRight.setPosition(100,windowSize6.height-270);
		
		Texture2D nailTexture2=Texture2D.makePNG(R.drawable.gnail);
		nailGreen=Sprite.make(nailTexture2);
		addChild(nailGreen);
		nailGreen.autoRelease();
		nailGreen.setPosition(windowSize6.width-120,windowSize6.height/2);
		
		Texture2D nailTexture3=Texture2D.makePNG(R.drawable.bnail);
		nailBlueLeft=Sprite.make(nailTexture3);
		addChild(nailBlueLeft);
		nailBlueLeft.autoRelease();
		nailBlueLeft.setPosition(620,windowSize6.height-150);
		
		nailBlueRight=Sprite.make(nailTexture3);
		addChild(nailBlueRight);
		nailBlueRight.autoRelease();
		nailBlueRight.setPosition(windowSize6.width/2+50,windowSize6.height/3);
		
		// The rubber blocks use a default BodyDef, so they are static bodies that never move.
		BodyDef def2=BodyDef.make();
		def2.setPosition(toMeter(200),toMeter(100));
		Body body2=world.createBody(def2);  
		def2.destroy();
		
		//創建square的fixture
		Texture2D rubberTexture=Texture2D.makePNG(R.drawable.rubber);
		PolygonShape square2=PolygonShape.make();
		// The box is a little smaller than the image: for a 60×30 texture the half extents are 25
		// and 12 px, before conversion to metres.
		square2.setAsBox(toMeter(rubberTexture.getWidth()/2-5),toMeter(rubberTexture.getHeight()/2-3));
		FixtureDef fixtureDef7=FixtureDef.make();
		fixtureDef7.setShape(square2);
		fixtureDef7.setFriction(0);
		// A restitution of 1.0 makes the ball bounce off rubber without losing normal speed,
		// unlike the 0.5 of the walls.
		fixtureDef7.setRestitution(1.0f);
		body2.createFixture(fixtureDef7);
		fixtureDef7.destroy();
		//加入矩形精灵
		rubberSprite1=Sprite.make(rubberTexture);
		rubberSprite1.setPosition(200, 100);
		addChild(rubberSprite1);
		rubberSprite1.autoRelease();
		
		BodyDef def3=BodyDef.make();
		def3.setPosition(toMeter(400),toMeter(windowSize6.height/3));
		Body body3=world.createBody(def3);  
		def3.destroy();
		PolygonShape square3=PolygonShape.make();
		square3.setAsBox(toMeter(rubberTexture.getWidth()/2-5),toMeter(rubberTexture.getHeight()/2-3));
		FixtureDef fixtureDef8=FixtureDef.make();
		fixtureDef8.setShape(square3);
		fixtureDef8.setFriction(0);
		fixtureDef8.setRestitution(1.0f);
		body3.createFixture(fixtureDef8);
		fixtureDef8.destroy();
		//加入矩形精灵
		rubberSprite2=Sprite.make(rubberTexture);
		rubberSprite2.setPosition(400, windowSize6.height/3);
		addChild(rubberSprite2);
		rubberSprite2.autoRelease();
		
		// Registers this object for the j* callbacks and turns on touch, so the wyTouches handlers
		// receive events.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
	    // The selector string has to match the signature of update exactly, and the Float argument
	    // matches that signature.
	    schedule(new TargetSelector(this,"update(float)",new Object[]{Float.valueOf(0.0f)}));//定时器，不断刷新对象
	}
	// 屏幕轉換效果
	protected final TransitionScene get(Scene scene)
	{
		// Flip transition over 0.7 s to the given scene.
		return (TransitionScene) FlipYTransition.make(0.7f,scene, true).autoRelease();
	}
	protected final TransitionScene getTransition(Scene scene)
	{
		// 3D page-turn transition over 1.0 s to the given scene.
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, scene).autoRelease();
	}
	public final void jDraw(){}
	public final void jOnEnter(){}
	public final void jOnEnterTransitionDidFinish(){}
   public final void jOnExit(){
	   // Hands the collision detector made in the constructor back to the engine's auto-release
	   // when the layer leaves the stage.
	   collisionDetector.autoRelease();
   }
   public final void onBackClicked(){
   	// Puts the menu layer on the parent scene at z-order 2, above this layer, and disables this
   	// layer while the menu is open.
   	parentScene.addChild(new GameMenuLayer(parentScene,this,15),2);
   	setEnabled(false);
}
  public final void onButtonClicked(){
	Runnable r=new PenIntroTask15(this);   	
    // The task is posted to the GL thread with Director.runOnGLThread, so it runs there rather
    // than inside the button callback.
    Director.getInstance().runOnGLThread(r);
}

  public final void onStopClicked(){
	  // Same pattern as onButtonClicked, with a different task.
	  Runnable r=new ReloadSceneTask15(this);
      Director.getInstance().runOnGLThread(r);
  }
   public final void preSolve(int contactIndex,int oldContactImpulse)
   {
	   // Box2D calls this during world.step inside update, before each touching contact is solved;
	   // ended makes only the first outcome count.
	   if(!ended)
	   {
		   Log.i("pengzhuang", "碰撞");
	    	Contact contact=Contact.from(contactIndex);
	    	Fixture a,b;
	    	a=contact.getFixtureA();
	    	b=contact.getFixtureB();
	    	// Fixture A/B order within a contact isn't fixed, so each pair is tested both ways.
	    	if( (a.equals(ballFixture) && b.equals(groundFixture)) ||  
	    		(a.equals(groundFixture) && b.equals(ballFixture))||
	    		(a.equals(ballFixture) && b.equals(bottleLeftFixture)) ||
	    		(a.equals(bottleLeftFixture) && b.equals(ballFixture)))
	        {  
	    		stopButton.setEnabled(false);
	    		Animation animation;//死亡画面
	    		animation=(Animation)new Animation(0.2f,R.drawable.die2,R.drawable.die3).autoRelease();
	    		Animate animate=(Animate)Animate.make(animation).autoRelease();
	    		animation.setCallback(new FailureCallback15(this));//设置回调
	    		// Setting ended here also blocks the nail check in update and any later contact
	    		// from starting a second outcome.
	    		ended=true;
	    		following=false;
	    		dieSprite=Sprite.make(R.drawable.die);
	    		addChild(dieSprite);//向当前场景添加死亡图片
	    		dieSprite.setPosition(ballSprite.getPositionX(),ballSprite.getPositionY());
	    		dieSprite.runAction(animate);
	    		dieSprite.autoRelease();
	    		ballSprite.setVisible(false);
	    		turnSprite.setVisible(false);
	    		Log.i("调试", "preSolve");
	        }
	        // This is a separate if rather than an else, but once ended is set by the first
	        // branch, later contacts skip the whole block.
	        if( (a.equals(ballFixture) && b.equals(bottleTopFixture)) ||  
		    		(a.equals(bottleTopFixture) && b.equals(ballFixture)))
		        {  
		    		stopButton.setEnabled(false);
		    		Animation animation;
		    		animation=(Animation)new Animation(0.1f,R.drawable.bottle2,R.drawable.bottle3,R.drawable.bottle4,R.drawable.bottle5).autoRelease();
		    		Animate animate=(Animate)Animate.make(animation).autoRelease();
		    		animation.setCallback(new LevelWinCallback15(this));
		    		ended=true;
		    		following=false;
		    		removeChild(turnSprite,true);
		    		// Moves the ball 50 px above the bottle's centre at 704,80, so the
		    		// bottle-entry animation plays over its mouth.
		    		ballSprite.setPosition(704,130);
		    		ballSprite.runAction(animate);
		        }
	   }
   }
   //转成标准单位
   public final float toMeter(float p)
   {
		// Every pixel-to-metre conversion in this class passes through the shared physics helper,
		// here or directly.
		return physics.pixel2Meter(p);	   
   }
   public final void postSolve(int contactIndex,int oldContactImpulse){}
   public final void beginContact(int contactIndex){}
   public final void endContact(int contactIndex){}
   
   public final void update(float dt){
	   // Uses a fixed 1/60 s step with 10 velocity and 10 position iterations whatever dt is, so
	   // the simulation speed follows the frame rate.
	   world.step(1/60f,10,10);
	   world.clearForces();
	 
	   // Re-activating on every frame has no further effect once the body is active.
	   if(released)
	   {
		   if(ballBody!=null){//准备发射
		   ballBody.setActive(true);		  		  
	   }
	   }
		   for(int i=0;i<5;i++)
		   {
			   //之前未碰撞过且当前发生碰撞
			   if(contactResults[i].pointCount==0 && collisionDetector.isCollided(ballSprite,littleSprites[i],contactResults[i]))
			   {
				   removeChild(littleSprites[i],false);//从画面中移除点点
				   //加入吃东西的吃动画
				   Animation animation7=(Animation)new Animation(0.1f,R.drawable.eat1,R.drawable.eat2).autoRelease();
				   Animate animate7=(Animate)Animate.make(animation7).autoRelease();
				   ballSprite.runAction(animate7);
				   //修改收集到的分数，为被吞噬的变量+1个
				   for(int j=0;j<5;j++)
				   {//显示下一个已吞噬的点点
					   if(!collectedIcons[j].isVisible())
					   {
						   collectedIcons[j].setVisible(true);
						   eatenCount++;
						   break;
					   }				   
				   }
				   SoundManager.collision2();
			   }
		   }
			   // Only plays a sound; the bounce itself comes from the rubber bodies in the physics
			   // world.
			   if(collisionDetector.isCollided(ballSprite,rubberSprite1,null) ||   //碰撞橡皮块
				  collisionDetector.isCollided(ballSprite,rubberSprite2,null))
			  {
				 SoundManager.collision3();
			  }
		   //死亡
		   if(collisionDetector.isCollided(ballSprite,nailRedLeft,null) ||
			  collisionDetector.isCollided(ballSprite,nailRedRight,null) ||
			  collisionDetector.isCollided(ballSprite,nailGreen,null) ||
			  collisionDetector.isCollided(ballSprite,nailBlueLeft,null) ||
			  collisionDetector.isCollided(ballSprite,nailBlueRight,null))
			{
			    // The ball can overlap a nail for many frames, so alive and ended keep this death
			    // sequence to a single run.
			    if(alive && !ended)
		   		{
			    	alive=false;
			   		Animation animation8=(Animation)new Animation(0.2f,R.drawable.die2,R.drawable.die3).autoRelease();
			   		Animate animate8=(Animate)Animate.make(animation8).autoRelease();
			   		animation8.setCallback(new RemoveChildCallback15(this));
			   		SoundManager.onStop();
			   		SoundManager.failure2();
			   		following=false;
			   		ended=true;
			   		removeChild(turnSprite,true);
			   		ballSprite.runAction(animate8);
		   		}
			}
		   // Ball body position is in metres; it is converted back to pixels before being applied
		   // to the sprites.
		   WYPoint p=ballBody.getPosition(); 
		   if(following)
		   {  
			   if(ballSprite!=null || turnSprite!=null)
			   {
				   ballSprite.setPosition(physics.meter2Pixel(p.x),physics.meter2Pixel(p.y));
				   turnSprite.setPosition(physics.meter2Pixel(p.x),physics.meter2Pixel(p.y));
			   }
		   }	 	   	  			
	  }
   public final boolean wyTouchesBegan(MotionEvent event)
   {   	     	  
	   // Touch coordinates are converted to GL space with the origin at the bottom-left, matching
	   // the layout used by the nodes.
	   WYPoint p=Director.getInstance().convertToGL(event.getX(),event.getY());	    
	    if(drawEnabled)
	    {
	    	// Only records the stroke's start point; no segment is created until the first move
	    	// event.
	    	startX=toMeter(p.x);
			startY=toMeter(p.y);
			inkStreakWhite.addPoint(p.x,p.y,true);
			inkStreakBlack.addPoint(p.x,p.y,true);
		}				
	    return true;
	}
   public final boolean wyTouchesMoved(MotionEvent event)
   {
	  WYPoint p=Director.getInstance().convertToGL(event.getX(),event.getY());	   	 	      		    
	  if(drawEnabled)
	  {
		   inkStreakBlack.addPoint(p.x,p.y);//在点X,Y处添加一段笔画
		   inkStreakWhite.addPoint(p.x,p.y);
		   endX=toMeter(p.x);
		   endY=toMeter(p.y);
		   // Adds a static edge from the previous point to this one onto groundBody6, so the drawn
		   // line turns into physical ground.
		   EdgeShape shape=EdgeShape.make();
		   FixtureDef fixtureDef=FixtureDef.make();
		   fixtureDef.setShape(shape);
		   fixtureDef.setDensity(0);
		   fixtureDef.setRestitution(0.3f);			   		   		  
		   shape.setEndpoints(startX,startY,endX,endY);
		   groundBody6.createFixture(fixtureDef);
		   fixtureDef.destroy();
	   // Length in metres of this one segment, added to the running inkDistance.
	   float temp=(float)Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
	   inkDistance+=temp;
	   // inkLeft is an int: 100 less the whole metres of inkDistance, so short moves add up over
	   // several events instead of each costing a full unit.
	   inkLeft=100-(int)inkDistance;
	   // At 100 or more metres, the bar drops to zero and drawing stops; the last segment was
	   // already added before this check.
	   if(inkLeft<0||inkLeft==0)
	   {
		   inkBar.setPercentage(0);
		   drawEnabled=false;
		   
	   }
	   else
	   {
		   // With inkDistance 37.6, the label shows 37 and the bar shows 62 percent.
		   inkLength=(int)inkDistance;
		   scoreLabels[0].setText(String.format("%d",inkLength));
		   inkBar.setPercentage(inkLeft);         
	   }			   
	   // Moves the start to this end point, so the next move continues the same chain.
	   startX=endX;
	   startY=endY;
	  }
	 return true;
     }  
}
