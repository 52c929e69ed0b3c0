/*
 * Runs one level of a draw-and-drop physics game. Touch strokes become static edges in a Box2D
 * world, and a circular player body falls onto them toward the bottle at the lower right. The
 * constructor builds the HUD, the border and bottle edges, the inactive player body, pickups,
 * nails and rubber blocks, then registers this layer as contact listener and schedules update.
 * update steps the world, activates the body once launched is set, and tests sprite overlaps for
 * pickups, rubber sounds and nails. preSolve decides floor death and bottle win from fixture
 * identity, and the flags dead, active, followBody and drawEnabled are shared across these paths.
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
 * world and physics are inherited from PhysicsDecorLayer; as its own contact listener and
 * virtual-method target, this object receives preSolve and the j* hooks from the engine.
 */
final class PenGameScene3 extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
	SharedPreferences prefs;
	/**
	 * Touch points in meters: start is the previous end of the stroke, end the latest move point;
	 * each move joins them with an edge and then copies end into start.
	 */
	float startX,startY,endX,endY;
	/**
	 * Cleared by the first nail hit in update, after which the nail branch never fires again.
	 */
	boolean active=true;
	/**
	 * Only read in update: while true, the player body is switched active on every frame.
	 */
	boolean launched=false;
	int score=0;
	int eatCount=0;
	/**
	 * One result per pickup slot, index-matched to littleSprites; update uses each both as
	 * isCollided's output and as the gate for its pickup.
	 */
	CDResult[] collisionResults=new CDResult[5];
	
	/**
	 * Integer ink percentage for inkBar, recomputed from totalLength on every move rather than
	 * decremented.
	 */
	int inkLeft=100;
	/**
	 * Set by the floor, bottle-edge, win and nail paths; once true, preSolve ignores contacts and
	 * the nail test stops.
	 */
	boolean dead=false;
	/**
	 * While true, update moves playerSprite and turnSprite to the body each frame; every
	 * end-of-run path clears it.
	 */
	boolean followBody=false;
	boolean canPlay=true;
	boolean canSound=true;
	boolean ready=true;
	/**
	 * Cleared when ink runs out; both touch handlers then skip drawing.
	 */
	boolean drawEnabled=true;
	/**
	 * Sum of all drawn segment lengths in meters; drives both the ink bar and the score.
	 */
	float totalLength=0;

	Scene scene;

	/**
	 * The world gets its border, bottle, player and rubber fixtures before the contact listener is
	 * set and update is scheduled at the very end, so no step or contact callback sees a
	 * half-built level.
	 */
	public PenGameScene3(Scene scene) {
		this.scene = scene;
		// Stops whatever is playing before starting this level's background track.
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Created here and released in jOnExit; update uses it every frame.
		collisionDetector = CollisionDetector.make();
		for(int i=0;i<5;i++){
			collisionResults[i] = new CDResult();
		}
		// Window size in pixels; the layout mixes fixed pixel positions with offsets from this
		// width and height.
		windowSize13 = Director.getInstance().getWindowSize();
		// Spawn points for the five pickups, read once by the littleSprites loop below.
		spawnX[0] = 130;
		spawnY[0] =windowSize13.height-150;
		spawnX[1] = 230;
		spawnY[1] = windowSize13.height/4;
		spawnX[2] = 304;
		spawnY[2] = 200;
		spawnX[3] = 450;
		spawnY[3] = windowSize13.height - 230;
		spawnX[4] = 562;
		spawnY[4] = windowSize13.height - 200;
		// Dim life icons run leftward from the top right: with width 800 and scaleY 1, x is 690,
		// 650, 610, 570, 530, all at height-35.
		for(int i=0;i<5;i++){
			lifeIcons[i]=Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			lifeIcons[i].setPosition(windowSize13.width-110*LevelScale.scaleY-i*40, windowSize13.height-35);
		}	
		// Lit icons sit exactly over the dim ones, hidden; update reveals them in index order, so
		// the rightmost lights first.
		for(int i=0;i<5;i++){
			lifeIconsLit[i]=Sprite.make(R.drawable.mod);
			addChild(lifeIconsLit[i]);
			lifeIconsLit[i].autoRelease();
			lifeIconsLit[i].setVisible(false);
			lifeIconsLit[i].setPosition(windowSize13.width-110*LevelScale.scaleY-i*40, windowSize13.height-35);
		}
		
		winSprite=Sprite.make(Texture2D.makePNG(R.drawable.win));
	    addChild(winSprite);
	    winSprite.autoRelease();
	    winSprite.setPosition(windowSize13.width/2,windowSize13.height/2);
	    winSprite.setVisible(false);
		penTexture=Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite=Sprite.make(penTexture);
	    addChild(penSprite);
	    penSprite.autoRelease();
	    penSprite.setPosition(penTexture.getWidth()/2, windowSize13.height-penTexture.getHeight()/2);
		penCursor=Sprite.make(Texture2D.makePNG(R.drawable.pen1));
	    addChild(penCursor);
	    penCursor.setPosition(penTexture.getWidth()/2-20, windowSize13.height-penTexture.getHeight()/2+20);
	    penCursor.setVisible(false);
	    penCursor.autoRelease();
		scoreLabels = new AtlasLabel[1];
		// digit glyphs '0'..'9' laid out side by side in the number texture
		CharMap cmap = CharMap.make();
		cmap.autoRelease();
		cmap.mapChar(WYRect.make(0,0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '0');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '1');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '2');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '3');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '4');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '5');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '6');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '7');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '8');
		cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207f),0,ResolutionIndependent.resolveDp(23f),ResolutionIndependent.resolveDp(28f)), '9');
		Texture2D tex = Texture2D.makePNG(R.drawable.number2);
		// Created with text "1" and immediately overwritten with the score, so it shows 0 at
		// start.
		scoreLabels[0] = AtlasLabel.make("1", tex, cmap);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, windowSize13.height-50);
		String scores = String.format("%d", score);
		scoreLabels[0].setText(scores);
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);
		Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190*LevelScale.scaleY, windowSize13.height-42);
		addChild(mmSprite);
		mmSprite.autoRelease();
		Sprite inkBGSprite = Sprite.make(R.drawable.tiao);
	    addChild(inkBGSprite);
	    inkBGSprite.autoRelease();
	    inkBGSprite.setPosition(360*LevelScale.scaleY, windowSize13.height-40);
	    Sprite sp = Sprite.make(R.drawable.tiaob);
        addChild(sp);
        sp.autoRelease();
        sp.setVisible(false);
        // The bar clips the hidden tiaob sprite; it starts full at 100 and wyTouchesMoved lowers
        // it to inkLeft.
        inkBar = ProgressTimer.make(sp);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360*LevelScale.scaleY, windowSize13.height-40);
        inkBar.setPercentage(100);
		// Looping frame animations; usualAction idles playerSprite and playerAction cycles
		// turnSprite, both started below.
		usualAction=(Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f,R.drawable.usual1,R.drawable.usual2,R.drawable.usual3).autoRelease()).autoRelease()).autoRelease();
		moveAction=(Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f,R.drawable.move1,R.drawable.move2).autoRelease()).autoRelease()).autoRelease();
		collisionAction=(Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.collision1,R.drawable.collision2).autoRelease()).autoRelease()).autoRelease();
		playerAction=(Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.1f, R.drawable.player1,R.drawable.plyer2,R.drawable.player3).autoRelease()).autoRelease()).autoRelease();
		// turnSprite and playerSprite share one spot near the pen and start hidden; update moves
		// both to the body while followBody is set.
		turnSprite =Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth()-10, windowSize13.height-penTexture.getHeight()+10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
	    addChild(turnSprite);
	    turnSprite.setVisible(false);
	    playerSprite=Sprite.make(R.drawable.usual1);
	    playerSprite.setPosition(penTexture.getWidth()-10, windowSize13.height-penTexture.getHeight()+10);
	    playerSprite.runAction(usualAction);
	    playerSprite.autoRelease();
		addChild(playerSprite);
		playerSprite.setVisible(false);
		// lineStreak draws the black stroke, widened to 5 through its ribbon; trailStreak is a
		// white streak fed the same touch points.
		lineStreak = MotionStreak.make(0,Texture2D.makePNG(R.drawable.line),new WYColor4B(0,0,0,255),3);
		LineRibbon ribbon = LineRibbon.from_3(lineStreak.getRibbon());
        ribbon.setLineWidth(5.0f);
        lineStreak.autoRelease();
        addChild(lineStreak);
        trailStreak = MotionStreak.make(0.08f,Texture2D.makePNG(R.drawable.streak),new WYColor4B(255,255,255,255),2);
		trailStreak.autoRelease();
        addChild(trailStreak);
		// The selector strings must match the method names onButtonClicked and onStopClicked
		// below, or clicks reach nothing.
		playButton=Button.make(R.drawable.button,R.drawable.button,this,"onButtonClicked");
		playButton.setPosition(50, 50);
		playButton.setClickScale(1.3f);
		playButton.autoRelease();
		addChild(playButton);
		stopButton=Button.make(R.drawable.stop,R.drawable.stop,this,"onStopClicked");
		// Both buttons sit at (50,50); only playButton is visible at start.
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);
		// Gravity of -10 on y in meters per second squared pulls the player down the screen.
		world.setGravity(0, -10);
		// static body holding the screen border edges and the drawn lines
	    BodyDef groundDef20 = BodyDef.make();
	    groundDef20.setPosition(0,0);
	    groundBody20= world.createBody(groundDef20);
	    groundDef20.destroy();
	    // Bottom border; its fixture is kept as groundFixture so preSolve can treat touching it as
	    // death.
	    EdgeShape esBottom= EdgeShape.make();
	    FixtureDef fixtureDefGround20=FixtureDef.make();
	    fixtureDefGround20.setShape(esBottom);
	    fixtureDefGround20.setDensity(0.0f);
	    fixtureDefGround20.setRestitution(0.5f);
	    esBottom.setEndpoints(0, 0, physics.pixel2Meter(windowSize13.width), 0);
	    groundFixture=groundBody20.createFixture(fixtureDefGround20);
	    fixtureDefGround20.destroy();
	    
	    
	    // Top, left and right borders are not stored, so contacts with them fall through both
	    // preSolve checks.
	    EdgeShape esTop= EdgeShape.make();
	    FixtureDef fixtureDefGround8=FixtureDef.make();
	    fixtureDefGround8.setShape(esTop);
	    fixtureDefGround8.setDensity(0.0f);
	    fixtureDefGround8.setRestitution(0.5f);
	    esTop.setEndpoints(0, toMeter(windowSize13.height), physics.pixel2Meter(windowSize13.width), toMeter(windowSize13.height));
	    groundBody20.createFixture(fixtureDefGround8);
	    fixtureDefGround8.destroy();

	    EdgeShape es0= EdgeShape.make();
	    FixtureDef fixtureDefGround5=FixtureDef.make();
	    fixtureDefGround5.setShape(es0);
	    fixtureDefGround5.setDensity(0.0f);
	    fixtureDefGround5.setRestitution(0.5f);
	    es0.setEndpoints(0, 0, 0, toMeter(windowSize13.height));
	    groundBody20.createFixture(fixtureDefGround5);
	    fixtureDefGround5.destroy();
	    
	    EdgeShape es2= EdgeShape.make();
	    FixtureDef fixtureDefGround6=FixtureDef.make();
	    fixtureDefGround6.setShape(es2);
	    fixtureDefGround6.setDensity(0.0f);
	    fixtureDefGround6.setRestitution(0.5f);
	    es2.setEndpoints(toMeter(windowSize13.width), 0, toMeter(windowSize13.width), toMeter(windowSize13.height));
	    groundBody20.createFixture(fixtureDefGround6);
	    fixtureDefGround6.destroy();
	    
	    bottleTexture=Texture2D.makePNG(R.drawable.bottle);
	    bottleSprite=Sprite.make(bottleTexture);
	    bottleSprite.setPosition(704, 80);
	    bottleSprite.autoRelease();
		addChild(bottleSprite);
		Texture2D bottle7Texture=Texture2D.makePNG(R.drawable.bottle7);
		bottleSprite2 =Sprite.make(bottle7Texture);
	    // Aligns bottoms: the hidden bottle7 sprite's bottom edge sits 10 px above the main
	    // bottle's bottom.
	    bottleSprite2.setPosition(702, 80-bottleTexture.getHeight()/2+bottle7Texture.getHeight()/2+10);
	    bottleSprite2.autoRelease();
	    bottleSprite2.setVisible(false);
		addChild(bottleSprite2);
		
		// Vertical edge on the bottle's left side, from its bottom up to 10 px below its top, kept
		// for the preSolve death test.
		EdgeShape esBottle= EdgeShape.make();
	    FixtureDef fixtureDefBottle=FixtureDef.make();
	    fixtureDefBottle.setShape(esBottle);
	    fixtureDefBottle.setDensity(0.0f);
	    fixtureDefBottle.setRestitution(0.5f);
	    esBottle.setEndpoints(toMeter(702-bottleTexture.getWidth()/2), toMeter(80-bottleTexture.getHeight()/2), toMeter(702-bottleTexture.getWidth()/2), toMeter(bottleTexture.getHeight()/2-10+80));
	    bottleLeftFixture=groundBody20.createFixture(fixtureDefBottle);
	    fixtureDefBottle.destroy();
	    
	    // Horizontal edge across the full bottle width at its top, kept for the preSolve win test.
	    EdgeShape esLeftO= EdgeShape.make();
	    FixtureDef fixtureDefLeftO=FixtureDef.make();
	    fixtureDefLeftO.setShape(esLeftO);
	    fixtureDefLeftO.setDensity(0.0f);
	    fixtureDefLeftO.setRestitution(0.5f);
	    esLeftO.setEndpoints(toMeter(702-bottleTexture.getWidth()/2), toMeter(80+bottleTexture.getHeight()/2), toMeter(702+bottleTexture.getWidth()/2), toMeter(80+bottleTexture.getHeight()/2));
	    bottleTopFixture=groundBody20.createFixture(fixtureDefLeftO);
	    fixtureDefLeftO.destroy();
	    
	    // Type 2 is Box2D's dynamic body; it starts inactive, so it neither falls nor collides
	    // until update sees launched.
	    BodyDef playerDef = BodyDef.make();
	    playerDef.setType(2);
	    playerDef.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics.pixel2Meter(windowSize13.height-penTexture.getHeight()));
	    playerBody = world.createBody(playerDef);
	    playerBody.setActive(false);
	    playerDef.destroy();
	    Texture2D playerTexture=Texture2D.makePNG(R.drawable.usual1);
		playerShape =CircleShape.make();
		FixtureDef playerFixtureDef=FixtureDef.make();
		playerFixtureDef.setShape(playerShape);
		playerFixtureDef.setRestitution(0);
		playerFixtureDef.setDensity(0f);
		playerFixtureDef.setFriction(0f);
		// Radius is half the usual1 texture width, converted to meters, with zero density,
		// friction and restitution on the fixture.
		playerShape.setRadius(physics.pixel2Meter(playerTexture.getWidth()/2));
		playerFixture=playerBody.createFixture(playerFixtureDef);
		playerFixtureDef.destroy();
		
		// Five looping pickups at spawnX/spawnY; slot i pairs with collisionResults[i] in update.
		for(int i=0;i<5;i++){
			littleSprites[i]=Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(spawnX[i], spawnY[i]);
			Animation littleAnimation = (Animation) new Animation(0.2f,R.drawable.little1,R.drawable.little2,R.drawable.little3,R.drawable.little4,R.drawable.little5,R.drawable.little6).autoRelease();
			Animate littleAnimate = (Animate) Animate.make(littleAnimation).autoRelease();
			littleSprites[i].runAction((Action) RepeatForever.make(littleAnimate).autoRelease());
		}
      
	    // The onBackClicked selector opens GameMenuLayer over this layer.
	    Button backButton = Button.make(R.drawable.function,R.drawable.function, this, "onBackClicked");
        backButton.setPosition(windowSize13.width-50, windowSize13.height - 40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        addChild(backButton);
        
        
        Texture2D redNailTexture= Texture2D.makePNG(R.drawable.rnail);
        // Nails are sprites with no physics body, so the ball never bounces off them; only the
        // overlap test in update reacts to them.
        nailSprite1=Sprite.make(redNailTexture);
        addChild(nailSprite1);
        nailSprite1.autoRelease();
        nailSprite1.setPosition(300,windowSize13.height-150);
        
        nailSprite2=Sprite.make(redNailTexture);
        addChild(nailSprite2);
        nailSprite2.autoRelease();
        nailSprite2.setPosition(580,windowSize13.height/3);
        
        nailSprite3=Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(nailSprite3);
        nailSprite3.autoRelease();
        nailSprite3.setPosition(750,windowSize13.height/4+10);
        
        Texture2D bnailTexture= Texture2D.makePNG(R.drawable.bnail);
        nailSprite4=Sprite.make(bnailTexture);
        addChild(nailSprite4);
        nailSprite4.autoRelease();
        nailSprite4.setPosition(700,windowSize13.height-150);
              
        nailSprite5=Sprite.make(bnailTexture);
        addChild(nailSprite5);
        nailSprite5.autoRelease();
        nailSprite5.setPosition(windowSize13.width/2,windowSize13.height-100);
        
        
        // Three rubber blocks at x 250, 410 and 580, each sprite placed at its body's pixel
        // position; the bodies keep BodyDef's default type.
        BodyDef rubberBodyDef = BodyDef.make();
        rubberBodyDef.setPosition(toMeter(250),toMeter(windowSize13.height/6));
        Body rubberBody=world.createBody(rubberBodyDef);
        rubberBodyDef.destroy();
        
        Texture2D rubberTexture= Texture2D.makePNG(R.drawable.rubber);
        PolygonShape rubberPolygon=PolygonShape.make();
        // Half-extents are the texture's half size less 5 px across and 3 px up, so the physical
        // box is slightly smaller than its sprite.
        rubberPolygon.setAsBox(toMeter(rubberTexture.getWidth()/2-5), toMeter(rubberTexture.getHeight()/2-3));
        FixtureDef rubberFixtureDef=FixtureDef.make();
        rubberFixtureDef.setShape(rubberPolygon);
        rubberFixtureDef.setFriction(0.0f);
        // Restitution 1 with zero friction makes the ball rebound at about full speed; update
        // plays a sound when the sprites overlap.
        rubberFixtureDef.setRestitution(1.0f);
        rubberBody.createFixture(rubberFixtureDef);
        rubberFixtureDef.destroy();
        rubberSprite1=Sprite.make(rubberTexture);
        rubberSprite1.setPosition(250,windowSize13.height/6);
        addChild(rubberSprite1);
        rubberSprite1.autoRelease();
        
        
        BodyDef rubberBodyDef2 = BodyDef.make();
        rubberBodyDef2.setPosition(toMeter(580),toMeter(windowSize13.height/2));
        Body rubberBody2=world.createBody(rubberBodyDef2);
        rubberBodyDef2.destroy();
        
        PolygonShape rubberPolygon2=PolygonShape.make();
        rubberPolygon2.setAsBox(toMeter(rubberTexture.getWidth()/2-5), toMeter(rubberTexture.getHeight()/2-3));
        FixtureDef rubberFixtureDef2=FixtureDef.make();
        rubberFixtureDef2.setShape(rubberPolygon2);
        rubberFixtureDef2.setFriction(0.0f);
        rubberFixtureDef2.setRestitution(1.0f);
        rubberBody2.createFixture(rubberFixtureDef2);
        rubberFixtureDef2.destroy();
        rubberSprite2=Sprite.make(rubberTexture);
        rubberSprite2.setPosition(580,windowSize13.height/2);
        addChild(rubberSprite2);
        rubberSprite2.autoRelease();
        
        BodyDef rubberBodyDef3 = BodyDef.make();
        rubberBodyDef3.setPosition(toMeter(410),toMeter(windowSize13.height/3));
        Body rubberBody3=world.createBody(rubberBodyDef3);
        rubberBodyDef3.destroy();
        
        PolygonShape rubberPolygon3=PolygonShape.make();
        rubberPolygon3.setAsBox(toMeter(rubberTexture.getWidth()/2-5), toMeter(rubberTexture.getHeight()/2-3));
        FixtureDef rubberFixtureDef3=FixtureDef.make();
        rubberFixtureDef3.setShape(rubberPolygon3);
        rubberFixtureDef3.setFriction(0.0f);
        rubberFixtureDef3.setRestitution(1.0f);
        rubberBody3.createFixture(rubberFixtureDef3);
        rubberFixtureDef3.destroy();
        rubberSprite3=Sprite.make(rubberTexture);
        rubberSprite3.setPosition(410,windowSize13.height/3);
        addChild(rubberSprite3);
        rubberSprite3.autoRelease();
        
        
		// Routes the jOnEnter, jOnExit, jDraw and transition hooks to this object.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		// The selector string must match update(float) exactly; renaming update or changing its
		// parameter type stops the frame loop.
		schedule(new TargetSelector(this,"update(float)", new Object[]{ Float.valueOf(0) }));
	}

	@Override
	public final void jOnExit() {
		// Releases the detector made in the constructor when the layer leaves the stage.
		collisionDetector.autoRelease();
	}
	
	@Override
	public final void postSolve(int contactId, int impulseId) {
	}
	
	@Override
	public final void jDraw() {
	}
	
	@Override
	public final void preSolve(int contactIndex, int currentContactIndex) {
		// Once dead is set, every later contact is ignored, so neither outcome fires twice or
		// after the other.
		if(!dead){
			Log.i("pengzhuang","碰撞");
			// Fixtures are compared by equals against the stored ones, checking both A/B orders
			// because a contact does not fix which fixture comes first.
			Contact nowContact = Contact.from(contactIndex);
			Fixture fixtureA = nowContact.getFixtureA();
			Fixture fixtureB = nowContact.getFixtureB();
			// This branch kills the player. It fires on the bottom border (groundFixture) or on
			// bottleLeftFixture, the vertical edge along the bottle's left side. The other borders
			// do not kill.
			if((fixtureA.equals(playerFixture)&&fixtureB.equals(groundFixture))||(fixtureA.equals(groundFixture)&&fixtureB.equals(playerFixture))||
					(fixtureA.equals(playerFixture)&&fixtureB.equals(bottleLeftFixture))||(fixtureA.equals(bottleLeftFixture)&&fixtureB.equals(playerFixture))){
				// Stop is disabled on both outcomes; FailureLogCallback2 is attached to the death
				// frames.
				stopButton.setEnabled(false);
				Animation failureAnimation = (Animation) new Animation(0.2f,R.drawable.die2,R.drawable.die3).autoRelease();
				Animate failureAnimate = (Animate) Animate.make(failureAnimation).autoRelease();
				failureAnimation.setCallback(new FailureLogCallback2(this));
				dead=true;
				followBody=false;
				// dieSprite takes the player's last drawn position; the player and turn sprites
				// are only hidden, not removed.
				dieSprite = Sprite.make(R.drawable.die);
				addChild(dieSprite);
				dieSprite.setPosition(playerSprite.getPositionX(), playerSprite.getPositionY());
				dieSprite.runAction(failureAnimate);
				dieSprite.autoRelease();
				playerSprite.setVisible(false);
				turnSprite.setVisible(false);
				Log.i("调试", "preSolve");
			}
			// This branch wins. bottleTopFixture is the horizontal edge across the bottle's top,
			// so the ball counts as landing in the opening.
			if((fixtureA.equals(playerFixture)&&fixtureB.equals(bottleTopFixture))||(fixtureA.equals(bottleTopFixture)&&fixtureB.equals(playerFixture))){
				stopButton.setEnabled(false);
				Animation victoryAnimation = (Animation) new Animation(0.1f,R.drawable.bottle2,R.drawable.bottle3,R.drawable.bottle4,R.drawable.bottle5).autoRelease();
				Animate victoryAnimate = (Animate) Animate.make(victoryAnimation).autoRelease();
				victoryAnimation.setCallback(new VictoryAnimationCallback29(this));
				dead=true;
				followBody=false;
				// turnSprite is removed and playerSprite is parked at (704,130), 50 px above the
				// bottle center, to play the bottle frames; VictoryAnimationCallback29 is attached
				// to them.
				removeChild(turnSprite,true);
				playerSprite.setPosition(704, 130);
				playerSprite.runAction(victoryAnimate);
			}
		}
	}
	@Override
	public final void beginContact(int contactId) {
	}
	@Override
	public final void endContact(int contactId) {
	}
	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		// Converts touch coordinates to GL space, origin bottom-left, to match sprite and physics
		// positions.
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
				// Begins a new stroke, so the first move segment starts here and not at the
				// previous stroke's end.
				if (drawEnabled) {
                    startX = toMeter(point.x);
                    startY = toMeter(point.y);
    				trailStreak.addPoint(point.x, point.y, true);
    				lineStreak.addPoint(point.x, point.y, true);
				}
		// Returns true even when drawing is off, so the layer keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		if (drawEnabled) {
			// Each move adds one edge fixture on groundBody20 from the previous point to this one.
			// A stroke is a chain of short segments, and preSolve never treats touching them as
			// death.
			lineStreak.addPoint(point.x, point.y);
			trailStreak.addPoint(point.x, point.y);
			endX = toMeter(point.x);
			endY = toMeter(point.y);
			EdgeShape es = EdgeShape.make();
			FixtureDef esFixtureDef = FixtureDef.make();
			esFixtureDef.setShape(es);
			esFixtureDef.setDensity(0);
			esFixtureDef.setRestitution(0.3f);
			es.setEndpoints(startX,startY,endX,endY);
			groundBody20.createFixture(esFixtureDef);
			esFixtureDef.destroy();

			// Segment length in meters: start (1,1) to end (4,5) gives sqrt(9+16) = 5, which is
			// added to totalLength.
			float nowLength = (float) Math.sqrt((endX - startX) * (endX - startX)+ (endY - startY) * (endY - startY));
			totalLength = totalLength + nowLength;

            // inkLeft is an int and lengths are in meters: 100 less the whole meters of the total
            // drawn length.
            inkLeft = 100 - (int) totalLength;
            // Ink runs out at inkLeft <= 0. The segment above has already been added, and score
            // keeps its last value because only the else branch updates it.
            if (inkLeft < 0 || inkLeft == 0) {
	            inkBar.setPercentage(0);
	            drawEnabled = false;
            } else {
    			// Score is whole meters drawn: a totalLength of 37.6 shows 37 and leaves inkLeft
    			// at 63.
    			score = (int) totalLength;
    			String scores = String.format("%d", score);
    			scoreLabels[0].setText(scores);
                inkBar.setPercentage(inkLeft);
            }
			// Chains the next segment from this point.
			startX = endX;
			startY = endY;
		}

		return true;
	}
	
	AtlasLabel scoreLabels[];
	ProgressTimer inkBar;
	Sprite winSprite;
	MotionStreak trailStreak;
	MotionStreak lineStreak;
	Action usualAction;
	Action moveAction;
	Action collisionAction;
	Action playerAction;
	Sprite turnSprite;
	Sprite playerSprite;
	Sprite dieSprite;
	WYSize windowSize13;
	Button playButton,stopButton;
    
	public final void update(float dt) {
		// Steps a fixed 1/60 s with 10 velocity and 10 position iterations, ignoring dt, so
		// simulation speed follows the frame rate.
		world.step(1/60.0f, 10, 10);
		world.clearForces();
		// Re-activates the body on every frame while launched stays set.
		if(launched){
			if(playerBody!=null){
				playerBody.setActive(true);
			}
		}
		for(int i=0;i<5;i++){
			// The slot's CDResult must still report zero points before isCollided, which writes
			// into that same object. On a hit the sprite is removed with false but stays in the
			// array and is tested again on later frames.
			if ((collisionResults[i].pointCount == 0) && (collisionDetector.isCollided(playerSprite, littleSprites[i], collisionResults[i]))) {
				removeChild(littleSprites[i], false);
				Animation eatAnimation = (Animation) new Animation(0.1f,R.drawable.eat1,R.drawable.eat2).autoRelease();
				Animate eatAnimate = (Animate) Animate.make(eatAnimation).autoRelease();
				playerSprite.runAction(eatAnimate);
				// Lights the first unlit icon and counts it; once all five are lit, the loop
				// changes nothing and eatCount stays.
				for(int j=0;j<5;j++){
					if(!lifeIconsLit[j].isVisible()){
						lifeIconsLit[j].setVisible(true);
						eatCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
		// Only plays a sound, since the bounce comes from the rubber bodies; it plays on every
		// frame of overlap.
		if((collisionDetector.isCollided(playerSprite, rubberSprite3, null))||(collisionDetector.isCollided(playerSprite, rubberSprite1, null))||(collisionDetector.isCollided(playerSprite, rubberSprite2, null))){
			SoundManager.collision3();
		}
		// Nail hits are gated by active and dead, so the nail failure runs at most once and never
		// after a win or a floor death.
		if (((collisionDetector.isCollided(playerSprite, nailSprite1, null))||(collisionDetector.isCollided(playerSprite, nailSprite2, null))||(collisionDetector.isCollided(playerSprite, nailSprite3, null))||(collisionDetector.isCollided(playerSprite, nailSprite4, null))
				||(collisionDetector.isCollided(playerSprite, nailSprite5, null)))&&active&&!dead) {
			
			// Clearing active first keeps this branch from firing again; ChildRemoveCallback4 is
			// attached to the die frames.
			active = false;
			Animation failureAnimation = (Animation) new Animation(0.2f,R.drawable.die2,R.drawable.die3).autoRelease();
			Animate failureAnimate = (Animate) Animate.make(failureAnimation).autoRelease();
			failureAnimation.setCallback(new ChildRemoveCallback4(this));
			// Background music stops before the failure sound.
			SoundManager.onStop();
			SoundManager.failure2();

			followBody = false;
			dead = true;
			removeChild(turnSprite,true);
			playerSprite.runAction(failureAnimate);
		}
		// The body's position is in meters and is converted to pixels for both sprites.
		WYPoint playerPoint = playerBody.getPosition();
		if((followBody)&&(playerSprite != null||turnSprite!=null)){
			playerSprite.setPosition(physics.meter2Pixel(playerPoint.x), physics.meter2Pixel(playerPoint.y));
			turnSprite.setPosition(physics.meter2Pixel(playerPoint.x), physics.meter2Pixel(playerPoint.y));
		}
	}

	/**
	 * Pixel-to-meter shorthand, identical to the physics.pixel2Meter calls used alongside it.
	 */
	public final float toMeter(float a){
		return physics.pixel2Meter(a);
	}
		
	 CollisionDetector collisionDetector;
	 Sprite littleSprites[] = new Sprite[5];
	 float[] spawnX = new float[5];
	 float[] spawnY = new float[5];
	 Sprite lifeIcons[] = new Sprite[5];
	 Sprite lifeIconsLit[] = new Sprite[5];
	 Body playerBody;
	 CircleShape playerShape;
	 Fixture playerFixture;
	 Sprite penCursor;
	 Fixture bottleLeftFixture;
	 Fixture bottleTopFixture;
	 Texture2D bottleTexture,penTexture;
	 Sprite bottleSprite,bottleSprite2;
	 Sprite nailSprite1,nailSprite2,nailSprite3,nailSprite4,nailSprite5;
	 Sprite rubberSprite1,rubberSprite2,rubberSprite3;
	 Fixture groundFixture;
	 Body groundBody20;

	@Override
	public final void jOnEnter() {
	}
	
	protected final TransitionScene get(Scene scene) {
		// Builds a 0.7 s vertical flip into the given scene, returned autoreleased.
		return (TransitionScene) FlipYTransition.make(0.7f, scene, true).autoRelease();
	}

	protected final TransitionScene getTransition(Scene scene) {
		// Builds a 1 s 3D page turn into the given scene, returned autoreleased.
		return (TransitionScene) PageTurn3DTransition.make_2(1f, scene).autoRelease();
	}

	@Override
	public final void jOnEnterTransitionDidFinish() {
	}

	 public final void onButtonClicked() {
			// Hands PenAnimationStarter4 to runOnGLThread, so its work runs on the render thread
			// rather than inside the click callback.
			Director.getInstance().runOnGLThread(new PenAnimationStarter4(this));
		}
	 public final void onStopClicked() {
			// Same pattern as onButtonClicked, posting PenLevelSceneLoader2 to the render thread.
			Director.getInstance().runOnGLThread(new PenLevelSceneLoader2(this));
		}

	public final void onBackClicked() {
		// Adds GameMenuLayer to the scene at z 2, passing this layer and 29, then disables this
		// layer while the menu is shown.
		GameMenuLayer gameMenu =new GameMenuLayer(scene,this,29);
		scene.addChild(gameMenu, 2);
		this.setEnabled(false);
	}
}
