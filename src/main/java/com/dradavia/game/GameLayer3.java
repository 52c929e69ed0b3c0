/*
 * Builds and runs one physics puzzle level in which the player draws lines with touch to guide a
 * falling ball into a bottle while collecting five items and avoiding nails and pencils. The
 * constructor lays out the HUD, sprites, looping animations, a static ground body holding the
 * screen and bottle edges, and an inactive circular player body, then schedules update every
 * frame. Touch moves add edge fixtures to that same ground body and spend ink, while update steps
 * the world, reveals slot icons for collected items, detects obstacle hits and moves the sprites
 * onto the body. preSolve picks failure or victory from Box2D contacts, and the shared flags
 * ended, following and alive keep either ending from starting twice.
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
import com.wiyun.engine.transitions.BottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.LeftBottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.RightTopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The layer is its own Box2D contact listener and its own target for the engine's node callbacks
 * (jOnExit and the rest), both registered at the end of the constructor.
 */
final class GameLayer3 extends PhysicsDecorLayer implements
World.IContactListener,
INodeVirtualMethods {
	Scene parentScene;

	/**
	 * Static, so the alternation is shared by every instance: getBackTransition flips it and
	 * getTransition only reads it.
	 */
	private static boolean useAltTransition = false;

	SharedPreferences preferences;

	/**
	 * Creation order matters: contactResults and every sprite must exist before schedule at the
	 * end starts calling update, which reads them all.
	 */
	public GameLayer3(Scene parent){
		parentScene=parent;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// The field initializer only allocates the array with null slots; update reads pointCount
		// on every entry from its first frame.
		for (int i = 0; i < 5; i++) {
			contactResults[i] = new CDResult();
		}
		collisionDetector=CollisionDetector.make();

		// Item positions are measured down from the top of the window so they keep their distance
		// from the top edge; with a height of 480, item 0 sits at y 343.
		windowSize17 = Director.getInstance().getWindowSize();
		itemXs[0] = 300.0f;
		itemYs[0] = windowSize17.height-137;
		
		itemXs[1] = 600.0f;
		itemYs[1] = windowSize17.height-220;
		
		itemXs[2] = 440.0f;
		itemYs[2] = windowSize17.height-200;
		
		itemXs[3] = 521.0f;
		itemYs[3] = windowSize17.height-240;
		
		itemXs[4] = 523.0f;
		itemYs[4] = windowSize17.height-299;
		
		// Slot i sits at width - xi - 40*i; with scaleY 1 and width 800 the five slots fall at x
		// 690, 650, 610, 570 and 530, with each icon placed over its background.
		float xi=110.0f*LevelScale.scaleY;
		for(int i=0;i<5;i++){
			slotBackgrounds[i]= Sprite.make(R.drawable.modb);
			addChild(slotBackgrounds[i]);
			slotBackgrounds[i].autoRelease();
			slotBackgrounds[i].setPosition(windowSize17.width-xi-40*i, windowSize17.height-35);
		}
		for(int i=0;i<5;i++){
			slotIcons[i]= Sprite.make(R.drawable.mod);
			addChild(slotIcons[i]);
			slotIcons[i].autoRelease();
			slotIcons[i].setVisible(false);
			slotIcons[i].setPosition(windowSize17.width-xi-40*i, windowSize17.height-35);
		}
		
		winSprite=Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition( windowSize17.width/2, windowSize17.height/2);
		winSprite.setVisible(false);
		
		// The pen texture size also fixes the start position of the player sprites and the player
		// body further down.
		penTexture=Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite=Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		penSprite.setPosition(penTexture.getWidth()/2,  windowSize17.height-penTexture.getHeight()/2);
		
		penTipSprite=Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penTipSprite);
		penTipSprite.setPosition(penTexture.getWidth()/2-20,  windowSize17.height-penTexture.getHeight()/2+20);
		penTipSprite.setVisible(false);
		penTipSprite.autoRelease();
		
		// 分数计数器
        scoreLabels = new AtlasLabel[1];
        CharMap charMap = CharMap.make();
        charMap.autoRelease();
        // Ten 23 x 28 dp cells laid side by side are mapped to character codes 48 to 57, the
        // digits '0' to '9', so cell n starts 23*n dp from the left; the label only ever shows
        // text from String.format("%d").
        charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 48);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 49);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 50);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 51);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 52);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 53);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 54);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 55);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 56);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), 57);

        Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
        // The initial text "1" is replaced a few lines below by the current score, 0.
        scoreLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
        scoreLabels[0].setAnchor(0, 0);
        scoreLabels[0].setPosition(100, windowSize17.height - 50);
        
        scoreLabels[0].setText(String.format("%d", score));
        scoreLabels[0].autoRelease();
        addChild(scoreLabels[0]);
        
        Sprite mm = Sprite.make(R.drawable.mm);
        mm.setPosition(190*LevelScale.scaleY, windowSize17.height - 42);
        addChild(mm);
        mm.autoRelease();
        
        // 进度条
        Sprite pbSprite = Sprite.make(R.drawable.tiao);
        addChild(pbSprite);
        pbSprite.autoRelease();
        pbSprite.setPosition(360*LevelScale.scaleY, windowSize17.height - 40);

        Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
        addChild(tiaobSprite);
        tiaobSprite.autoRelease();
        tiaobSprite.setVisible(false);
        
        // inkLeft starts at 100, so wyTouchesMoved can pass it straight to setPercentage as the
        // bar's fill.
        inkBar = ProgressTimer.make(tiaobSprite);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360*LevelScale.scaleY, windowSize17.height - 40);
        inkBar.setPercentage(100);
		
        // 动作
        Animation usuala = new Animation(0.2f, R.drawable.usual1, R.drawable.usual2,R.drawable.usual3);
        usuala.autoRelease();
        Animate usualt = (Animate) Animate.make(usuala).autoRelease();
        usualAction = (Action) RepeatForever.make(usualt).autoRelease();
        
        Animation movea = new Animation(0.2f, R.drawable.move1, R.drawable.move2);
        movea.autoRelease();
        Animate movet = (Animate) Animate.make(movea).autoRelease();
        moveAction = (Action) RepeatForever.make(movet).autoRelease();
        
        Animation collisiona = new Animation(0.2f, R.drawable.collision1, R.drawable.collision2);
        collisiona.autoRelease();
        Animate collisiont = (Animate) Animate.make(collisiona).autoRelease();
        collisionAction = (Action) RepeatForever.make(collisiont).autoRelease();
        
        Animation playera = new Animation(0.1f, R.drawable.player1, R.drawable.plyer2,R.drawable.player3);
        playera.autoRelease();
        Animate playert = (Animate) Animate.make(playera).autoRelease();
        playerAction = (Action) RepeatForever.make(playert).autoRelease();
        
        // playerSprite and mainSprite start hidden at the same spot; while following is true,
        // update moves both onto the physics body every frame.
        playerSprite= Sprite.make(R.drawable.turn1);
        playerSprite.setPosition(penTexture.getWidth()-10, windowSize17.height - penTexture.getHeight()+10);
        playerSprite.setScale(0.55f);
        playerSprite.autoRelease();
        playerSprite.runAction(playerAction);
        addChild(playerSprite);
        playerSprite.setVisible(false);

        mainSprite = Sprite.make(R.drawable.usual1);
        mainSprite.setPosition(penTexture.getWidth()-10, windowSize17.height - penTexture.getHeight()+10);
        mainSprite.runAction(usualAction);
        mainSprite.autoRelease();
        addChild(mainSprite);
        mainSprite.setVisible(false);
        
        // Both streaks receive the same touch points in the touch handlers, so the drawn line
        // appears as two layered trails.
        blackStreak = MotionStreak.make(0.0f, Texture2D.makePNG(R.drawable.line), 
                    new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon.from_3(blackStreak.getRibbon()).setLineWidth(5);
        blackStreak.autoRelease();
        addChild(blackStreak);
        
       
        whiteStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak), 
                    new WYColor4B(255, 255, 255, 255), 2);
        whiteStreak.autoRelease();
        addChild(whiteStreak);
        
        // The handler is named as a string, so onButtonClicked must keep this exact name and stay
        // public; the start and stop buttons share position (50, 50) and the stop button starts
        // hidden.
        startButton=Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
        startButton.setPosition(50, 50);
        startButton.setClickScale(1.3f);
        startButton.autoRelease();
        addChild(startButton);
        
        stopButton=Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
        stopButton.setPosition(50, 50);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3f);
        stopButton.autoRelease();
        addChild(stopButton);
        
        world.setGravity(0.0f,-10.0f);

        // 创建地面刚体
        BodyDef groundBodyDef = BodyDef.make();
        groundBodyDef.setPosition(0, 0);
        groundBody25 = world.createBody(groundBodyDef);
        // The body and fixture definitions are only read while the body or fixture is being
        // created, so each is destroyed right after use.
        groundBodyDef.destroy();

        // 创建地面
        EdgeShape groundEdge = EdgeShape.make();
        FixtureDef groundFixtureDef = FixtureDef.make();
        groundFixtureDef.setShape(groundEdge);
        groundFixtureDef.setDensity(0.0f);
        groundFixtureDef.setRestitution(0.5f);
        // The endpoints are set before createFixture, which is the point at which the shape is
        // read; groundFixture is kept because preSolve treats touching it as failure, while the
        // other three borders are not kept.
        groundEdge.setEndpoints(0, 0, physics.pixel2Meter(windowSize17.width), 0);
        groundFixture = groundBody25.createFixture(groundFixtureDef);
        groundFixtureDef.destroy();

        // 创建上

        EdgeShape topEdge = EdgeShape.make();
        FixtureDef topFixtureDef = FixtureDef.make();
        topFixtureDef.setShape(topEdge);
        topFixtureDef.setDensity(0.0f);
        topFixtureDef.setRestitution(0.5f);
        topEdge.setEndpoints(0, toMeter(windowSize17.height), physics.pixel2Meter(windowSize17.width), toMeter(windowSize17.height));
        groundBody25.createFixture(topFixtureDef);
        topFixtureDef.destroy();
        
        // 创建左
        EdgeShape leftEdge = EdgeShape.make();
        FixtureDef leftFixtureDef = FixtureDef.make();
        leftFixtureDef.setShape(leftEdge);
        leftFixtureDef.setDensity(0.0f);
        leftFixtureDef.setRestitution(0.5f);
        leftEdge.setEndpoints(0, 0,0,toMeter(windowSize17.height));
        groundBody25.createFixture(leftFixtureDef);
        leftFixtureDef.destroy();
        
        // 创建右
        EdgeShape rightEdge = EdgeShape.make();
        FixtureDef rightFixtureDef = FixtureDef.make();
        rightFixtureDef.setShape(rightEdge);
        rightFixtureDef.setDensity(0.0f);
        rightFixtureDef.setRestitution(0.5f);
        rightEdge.setEndpoints(toMeter(windowSize17.width), 0,toMeter(windowSize17.width),toMeter(windowSize17.height));
        groundBody25.createFixture(rightFixtureDef);
        rightFixtureDef.destroy();
 
        // The bottle is centred at (534, 50); its left edge runs from the texture bottom to 10 px
        // below the top, and its top edge spans the full width, so a 100 x 120 bottle gets a left
        // edge at x 484 from y -10 to 100 and a top edge at y 110 from x 484 to 584.
        bottleTexture=Texture2D.makePNG(R.drawable.bottle);
        bottleSprite=Sprite.make(bottleTexture);
        bottleSprite.setPosition(534, 50);
        bottleSprite.autoRelease();
        addChild(bottleSprite);
        
        Texture2D bottle7Texture=Texture2D.makePNG(R.drawable.bottle7);
        bottle7Sprite=Sprite.make(bottle7Texture);
        // bottle7's bottom edge sits 10 px above the bottle's bottom edge, centred on the same x.
        bottle7Sprite.setPosition(534, 50-bottleTexture.getHeight() / 2+bottle7Texture.getHeight()/2+10);
        bottle7Sprite.autoRelease();
        bottle7Sprite.setVisible(false);
        addChild(bottle7Sprite);
        
        EdgeShape bottleLeftEdge = EdgeShape.make();
        FixtureDef bottleLeftFixtureDef = FixtureDef.make();
        bottleLeftFixtureDef.setShape(bottleLeftEdge);
        bottleLeftFixtureDef.setDensity(0.0f);
        bottleLeftFixtureDef.setRestitution(0.5f);
        bottleLeftEdge.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2), toMeter(50 - bottleTexture.getHeight() / 2), 
        		toMeter(534 - bottleTexture.getWidth() / 2),toMeter(bottleTexture.getHeight() / 2 - 10 + 50));
        // preSolve treats contact with this fixture as failure and contact with bottleTopFixture
        // as victory, so both references must be kept.
        bottleLeftFixture = groundBody25.createFixture(bottleLeftFixtureDef);
        bottleLeftFixtureDef.destroy();
        
        EdgeShape bottleTopEdge = EdgeShape.make();
        FixtureDef bottleTopFixtureDef = FixtureDef.make();
        bottleTopFixtureDef.setShape(bottleTopEdge);
        bottleTopFixtureDef.setDensity(0.0f);
        bottleTopFixtureDef.setRestitution(0.5f);
        bottleTopEdge.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2), toMeter(50 + bottleTexture.getHeight() / 2), 
        									toMeter(534 + bottleTexture.getWidth() / 2),toMeter(50 + bottleTexture.getHeight() / 2));
        bottleTopFixture = groundBody25.createFixture(bottleTopFixtureDef);
        bottleTopFixtureDef.destroy();
 
        // The body starts inactive, so gravity does not move it; update activates it once launched
        // is true.
        BodyDef playerBodyDef = BodyDef.make();
        playerBodyDef.setType(2);
        playerBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),physics.pixel2Meter(windowSize17.height - penTexture.getHeight()));
        playerBody = world.createBody(playerBodyDef);
        playerBody.setActive(false);
        playerBodyDef.destroy();
        
        Texture2D playerTexture=Texture2D.makePNG(R.drawable.usual1);
        playerShape = CircleShape.make();
        FixtureDef playerFixtureDef = FixtureDef.make();
        playerFixtureDef.setShape(playerShape);
        playerFixtureDef.setRestitution(0.0f);
        playerFixtureDef.setDensity(0.0f);
        playerFixtureDef.setFriction(0.0f);
        // The collision radius is half the width of the usual1 frame, which matches the sprite
        // that mainSprite shows at first.
        playerShape.setRadius(physics.pixel2Meter(playerTexture.getWidth()/2));
        playerFixture = playerBody.createFixture(playerFixtureDef);

        playerFixtureDef.destroy();
        
      
        // 初始化任务道具
        for (int i = 0; i < 5; i++) {
        	littleSprites[i] = Sprite.make(R.drawable.little1);
        	addChild(littleSprites[i]);
        	littleSprites[i].autoRelease();
        	littleSprites[i].setPosition(itemXs[i], itemYs[i]);
        	Animation littlea = new Animation(0.2f, R.drawable.little1, R.drawable.little2, R.drawable.little3,R.drawable.little4, R.drawable.little5, R.drawable.little6);
        	littlea.autoRelease();
        	Animate little = (Animate) Animate.make(littlea).autoRelease();
        	littleSprites[i].runAction((Action) RepeatForever.make(little).autoRelease());
        }

        Button backButton=Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
        backButton.setPosition(windowSize17.width-50,windowSize17.height-40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        addChild(backButton);

        
        gnailSprite=Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(gnailSprite);
        gnailSprite.autoRelease();
        gnailSprite.setPosition(600*LevelScale.scaleX, windowSize17.height-350);
        
        Texture2D pencilwTexture=Texture2D.makePNG(R.drawable.bpencialw);
        // The rect crops the left 340*scaleF px of the pencil texture; after the 270-degree
        // rotation the remaining width runs vertically.
        WYRect rect = WYRect.make(340*LevelScale.scaleF, 0, pencilwTexture.getWidth()-340*LevelScale.scaleF, pencilwTexture.getHeight());
        lowerPencilSprite = Sprite.make(pencilwTexture, rect);
        lowerPencilSprite.autoRelease();
        addChild(lowerPencilSprite);
        lowerPencilSprite.setRotation(270);
        lowerPencilSprite.setPosition(450,  windowSize17.height-360);
        
        rnailSprite=Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        addChild(rnailSprite);
        rnailSprite.autoRelease();
        rnailSprite.setPosition(windowSize17.width/2+50, windowSize17.height-140);
        
        Texture2D pencilTexture=Texture2D.makePNG(R.drawable.bpencilt);
        upperPencilSprite=Sprite.make(pencilTexture);
        upperPencilSprite.autoRelease();
        addChild(upperPencilSprite);
        upperPencilSprite.setRotation(270);
        // The upper pencil is lowered from the lower pencil's centre by half the cropped width
        // plus half its own width; because both are rotated 270 degrees, widths lie vertical, so
        // this butts the two pieces end to end.
        upperPencilSprite.setPosition(450,  windowSize17.height-360-(pencilwTexture.getWidth()-340*LevelScale.scaleF)/2-pencilTexture.getWidth()/2);
        
        // These calls route the node callbacks and touch events to this object, register the
        // contact listener and schedule update with a zero interval, so it runs every frame.
        setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		schedule(new TargetSelector(this, "update(float)", new Object[] { 0.0f }));
	}
 
	/**
	 * Cleared only by the obstacle check in update, which also requires it to be true before it
	 * fires.
	 */
	boolean alive = true;
	

	Button stopButton;
	/**
	 * The scene switch is queued with runOnGLThread so it runs on the GL thread and not inside the
	 * button callback.
	 */
	public final void onStopClicked(){
		  Director.getInstance().runOnGLThread(new ExtraSceneSwitchTask(this));
	}
	

	/**
	 * update activates playerBody on every frame for which this is true.
	 */
	boolean launched = false;
	

	int score = 0;
	int collectedCount = 0;
	

	Sprite lowerPencilSprite;
	

	Sprite upperPencilSprite;
	


	Sprite dieSprite;

	

	Sprite penTipSprite;

	/**
	 * Set by both ending paths; once true, preSolve ignores all contacts and update skips the
	 * obstacle check, so no second ending starts.
	 */
	boolean ended = false;
	
	/**
	 * While true, update copies the body position to both player sprites; every ending path clears
	 * it first so the sprites stop following.
	 */
	boolean following=false;
	
	Button startButton;
	Sprite playerSprite;
	Action playerAction;
	Sprite mainSprite;
	

	Action usualAction;
	


	Action moveAction;
	


	Action collisionAction;
	
	public final void onButtonClicked(){
		Director.getInstance().runOnGLThread(new PenIntroStarter(this));
	}
	
	boolean isRunning = true;
    boolean isPaused = true;
    boolean isInitialized = true;
    /**
     * Cleared once the ink reaches zero; both touch handlers draw only while it is true.
     */
    boolean drawingEnabled = true;
	/**
	 * touchStartX and touchStartY hold the stroke's previous point in meters, moved forward after
	 * each segment, while touchEndX and touchEndY hold the newest point.
	 */
	float touchStartX = 0.0f;
    float touchStartY = 0.0f;
    float touchEndX = 0.0f;
    float touchEndY = 0.0f;
     /**
      * Meters drawn across all strokes; it is never reduced here, so ink is spent for the life of
      * the layer.
      */
     float totalInkLength = 0.0f;
	 /**
	  * One result per item, indexed like littleSprites; update tests item i only while its
	  * pointCount is 0.
	  */
	 CDResult[] contactResults = new CDResult[5];
     int inkLeft = 100;
	 MotionStreak blackStreak;
	 MotionStreak whiteStreak;
    
    Body groundBody25;
    Fixture groundFixture;
    
    Fixture[] itemFixtures = new Fixture[5];
    Body[] itemBodies = new Body[5];
    Sprite[] littleSprites = new Sprite[5];
    Sprite[] slotBackgrounds = new Sprite[5];
    Sprite[] slotIcons = new Sprite[5];
    
    Texture2D bottleTexture;
    Sprite bottleSprite;
    Sprite bottle7Sprite;
    Fixture bottleLeftFixture;
    Fixture bottleTopFixture;

    Sprite gnailSprite;
    Sprite rnailSprite;
    
    Sprite winSprite;
    
    Body playerBody;
    CircleShape playerShape;
    Fixture playerFixture;
    

    /**
     * Only index 0 is created and used.
     */
    AtlasLabel[] scoreLabels;
    
    float[] itemXs = new float[5];
    float[] itemYs = new float[5];
    
    Texture2D penTexture;
 

	/**
	 * Contacts are handled only in preSolve; this callback does nothing.
	 */
	@Override
	public final void beginContact(int contact) {
		
	}
	
	/**
	 * Sprite-overlap tests made by the engine, independent of the Box2D fixtures; update uses it
	 * for items and obstacles, and jOnExit releases it.
	 */
	CollisionDetector collisionDetector;

	@Override
	public final void endContact(int contact) {
		
	}


	@Override
	public final void jDraw() {
		
	}
	

	/**
	 * Called from world.step for each touching fixture pair, so both endings run inside update's
	 * step call.
	 */
	@Override
	public final void preSolve(int contact, int oldManifold) {
		if (!ended)
		{
		
		Log.i("pengzhuang", "碰撞");
		Contact contactObj = Contact.from(contact);
			Fixture fixtureA = contactObj.getFixtureA();
			Fixture fixtureB = contactObj.getFixtureB();
			// Each pair is tested in both orders because the contact does not fix which fixture is
			// A and which is B.
			if (fixtureA.equals(playerFixture) && fixtureB.equals(groundFixture) 
				|| fixtureA.equals(groundFixture) && fixtureB.equals(playerFixture)
				|| fixtureA.equals(playerFixture) && fixtureB.equals(bottleLeftFixture)
				|| fixtureA.equals(bottleLeftFixture) && fixtureB.equals(playerFixture))
			{
				// Disabling the stop button here keeps it from switching scenes while the ending
				// animation plays.
				stopButton.setEnabled(false);
				Animation dieAnimation = new Animation(0.2f,R.drawable.die2,R.drawable.die3);
				dieAnimation.autoRelease();
				Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
                
				// The end of the die animation is handed to ExtraFailureCallback, given this
				// layer.
				dieAnimation.setCallback(new ExtraFailureCallback(this));
                
				ended = true;
                following = false;
                dieSprite = Sprite.make(R.drawable.die);
                addChild(dieSprite);
                // The die sprite replaces both player sprites at mainSprite's last position.
                dieSprite.setPosition(mainSprite.getPositionX(),mainSprite.getPositionY());

                dieSprite.runAction(dieAnimate);
                dieSprite.autoRelease();

                mainSprite.setVisible(false);
                playerSprite.setVisible(false);

                Log.i("调试","preSolve");
			}
			if (fixtureA.equals(playerFixture) && fixtureB.equals(bottleTopFixture)
				|| fixtureA.equals(bottleTopFixture) && fixtureB.equals(playerFixture))
			{
				stopButton.setEnabled(false);
				Animation bottleAnimation = new Animation(0.1f,R.drawable.bottle2,R.drawable.bottle3,R.drawable.bottle4,R.drawable.bottle5);
                bottleAnimation.autoRelease();
                Animate bottleAnimate = (Animate) Animate.make(bottleAnimation).autoRelease();
                // The end of the bottle animation is handed to ExtraVictoryCallback; mainSprite is
                // moved to (534, 100) over the bottle to play it.
                bottleAnimation.setCallback(new ExtraVictoryCallback(this));

                ended = true;
                following = false;


                // following is cleared just above, so update no longer moves playerSprite after it
                // is removed.
                removeChild(playerSprite, true);


                mainSprite.setPosition(534, 100);
                mainSprite.runAction(bottleAnimate);
			}

		}
		
	}

	@Override
	public final void jOnEnter() {
		
	}
	

	@Override
	public final void jOnEnterTransitionDidFinish() {
		
	}

	@Override
	public final void jOnExit() {
		// Releases the detector created with make() in the constructor when the layer leaves the
		// stage.
		collisionDetector.autoRelease();
	}
	
	/**
	 * Opens the menu layer over this one at z-order 2 on the parent scene and disables this layer
	 * while it shows.
	 */
	public final void onBackClicked()
	{
		parentScene.addChild(new GameMenuLayer(parentScene, this, 6),2);
		setEnabled(false);
	}
	

	/**
	 * Used for the window-size and bottle edge values so every physics coordinate goes through the
	 * same conversion.
	 */
	public final float toMeter(float pixels) {
		return physics.pixel2Meter(pixels);
	}
	

	WYSize windowSize17;
	
	ProgressTimer inkBar;
	
	/**
	 * update ignores dt and always advances the world by this fixed 1/60 s step with 10 velocity
	 * and 10 position iterations.
	 */
	private static final float SECONDS_PER_FRAME = 1.0f / 60.0f;
    private static final int VELOCITY_ITERATIONS = 10;
    private static final int POSITION_ITERATIONS = 10;


	public final void update(float dt) {
		world.step(SECONDS_PER_FRAME, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        world.clearForces();

        // setActive is called again on every frame after launch; the body stays inactive until
        // then.
        if (launched && playerBody != null) {
            playerBody.setActive(true);
        }
        
        for (int i = 0; i < 5; i++) {
            if (contactResults[i].pointCount == 0) {
                // A collected item is removed from the layer and mainSprite plays the eat
                // animation over its current looping action.
                if (collisionDetector.isCollided(mainSprite, littleSprites[i], contactResults[i])) {
                	 removeChild(littleSprites[i], false);
                	 Animation eatAnimation = new Animation(0.1f,R.drawable.eat1,R.drawable.eat2);
                	 eatAnimation.autoRelease();
                	 Animate eatAnimate = (Animate) Animate.make(eatAnimation).autoRelease();
                	 mainSprite.runAction(eatAnimate);
                	 

                    // Fills the first hidden slot in index order; after two pickups slots 0 and 1
                    // show and collectedCount is 2.
                    for (int j = 0; j < 5; j++) {
                        if (!slotIcons[j].isVisible()) {
                        	slotIcons[j].setVisible(true);                  
                            collectedCount++;
                            break;
                        }
                    }

                    SoundManager.collision2();
                }
            }
        }
        
        
		// The result argument is null because only a yes or no answer is needed; any of the four
		// obstacles ends the level through RemoveChildOnEndCallback.
		if ((collisionDetector.isCollided(mainSprite, rnailSprite, null) 
			|| collisionDetector.isCollided(mainSprite, lowerPencilSprite, null)
			|| collisionDetector.isCollided(mainSprite, gnailSprite, null)
			|| collisionDetector.isCollided(mainSprite, upperPencilSprite, null))
			&& alive && !ended)
		{
			alive = false;
			Animation dieAnimation = new Animation(0.2f,R.drawable.die2,R.drawable.die3);
			dieAnimation.autoRelease();
            Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();  
            dieAnimation.setCallback(new RemoveChildOnEndCallback(this));		
			
			
            SoundManager.onStop();
            SoundManager.failure2();

			following = false;
			ended = true;
			removeChild(playerSprite, true);
			mainSprite.runAction(dieAnimate);
        }

		// The body position is in meters and is converted back to pixels for both sprites.
		WYPoint pos=playerBody.getPosition();
        if (following&&(mainSprite != null  || playerSprite != null)) {
        	mainSprite.setPosition(physics.meter2Pixel(pos.x),  physics.meter2Pixel(pos.y));
        	playerSprite.setPosition(physics.meter2Pixel(pos.x), physics.meter2Pixel(pos.y));
        }
	}
	

	/**
	 * Starts a new stroke: the start point is stored in meters for physics while both streaks take
	 * pixel coordinates; returning true claims the touch.
	 */
	@Override
	public final boolean wyTouchesBegan(MotionEvent e) {
		WYPoint ClickOnView = Director.getInstance().convertToGL(e.getX(), e.getY());

        if (drawingEnabled) {
            touchStartX = toMeter(ClickOnView.x);
            touchStartY = toMeter(ClickOnView.y);
            whiteStreak.addPoint((ClickOnView.x), (ClickOnView.y), true);
            blackStreak.addPoint((ClickOnView.x), (ClickOnView.y), true);
        }
    
		return true;
	}
	

	/**
	 * Each move adds one straight edge from the previous point to the new one on the ground body,
	 * so a stroke becomes a chain of segments the ball can roll on.
	 */
	@Override
	public final boolean wyTouchesMoved(MotionEvent e) {
		
		WYPoint ClickOnView = Director.getInstance().convertToGL(e.getX(), e.getY());

        if (drawingEnabled) {

        	blackStreak.addPoint(ClickOnView.x, ClickOnView.y);
	        whiteStreak.addPoint(ClickOnView.x, ClickOnView.y);
            touchEndX = toMeter(ClickOnView.x);
            touchEndY = toMeter(ClickOnView.y);

            EdgeShape groundEdge = EdgeShape.make();
            FixtureDef groundFixtureDef = FixtureDef.make();
            groundFixtureDef.setShape(groundEdge);
            groundFixtureDef.setDensity(0.0f);
            groundFixtureDef.setRestitution(0.3f);
            groundEdge.setEndpoints(touchStartX, touchStartY, touchEndX, touchEndY );
            
            groundBody25.createFixture(groundFixtureDef);  // 创建铅笔线条固定装置
            groundFixtureDef.destroy();

            // Segment length in meters; for example, a move from (1, 1) to (4, 5) adds 5.
            float addInkLength = (float)Math.sqrt((touchEndX - touchStartX) * (touchEndX - touchStartX) + (touchEndY - touchStartY) * (touchEndY - touchStartY));
            totalInkLength += addInkLength;
            // inkLeft is an int, so it drops by the whole meters of totalInkLength. Example: after
            // 0.7 m it is still 100. Small segments therefore use ink by their real length.
            inkLeft=100-(int)totalInkLength;
            // The segment that uses the last ink is still added before drawing stops.
            if (inkLeft < 0 || inkLeft == 0) {
            	inkBar.setPercentage(0);
                drawingEnabled = false;
            }else{
            	// The score is the whole meters drawn so far; after 35.4 m the score is 35 and the
            	// bar shows 64.
            	score = (int)totalInkLength;
            	scoreLabels[0].setText(String.format("%d", score)); 
            	inkBar.setPercentage(inkLeft);
            	
            }
            // The next segment starts where this one ended, keeping the chain of edges connected.
            touchStartX = touchEndX;
            touchStartY = touchEndY;
           
        }
		return true;
	}

	/**
	 * Alternates between two tile transitions on each call by flipping the shared flag after
	 * choosing.
	 */
	protected final TransitionScene getBackTransition(Scene nextScene) {
		TransitionScene ts = useAltTransition ? BottomTilesShrinkOutTransition.make_2(2, nextScene) :
    		LeftBottomTilesShrinkOutTransition.make_2(2, nextScene);
		useAltTransition = !useAltTransition;
		return (TransitionScene)ts.autoRelease();
	}
	

	/**
	 * Chooses from the shared flag without flipping it, so its choice follows the last call to
	 * getBackTransition.
	 */
	protected final TransitionScene getTransition(Scene nextScene) {
        return (TransitionScene)(useAltTransition ? TopTilesShrinkOutTransition.make_2(2, nextScene) :
    		RightTopTilesShrinkOutTransition.make_2(2, nextScene)).autoRelease();
    }

	

	/**
	 * Contacts are handled only in preSolve; this callback does nothing.
	 */
	@Override
	public final void postSolve(int contact, int impluse) {
		
	}
}
