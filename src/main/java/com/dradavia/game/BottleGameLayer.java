/*
 * Runs one drawing-puzzle level in which touch strokes become static Box2D edges and a physics
 * ball must land on top of a bottle. The constructor builds the sprites, the HUD, the screen
 * walls, the bottle edges and the inactive ball body, then registers this layer as contact
 * listener and schedules update. Each frame, update steps the world, checks sprite overlaps
 * against collectibles and obstacles, and copies the ball body's position to its sprites while
 * ballFollows is set. preSolve turns physics contacts into a loss or a win. The gameOver, alive,
 * ballFollows and drawEnabled flags are shared by these paths, and gameOver makes later endings in
 * preSolve and the obstacle check do nothing.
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
 * Serves as its own contact listener and node virtual-method handler: the constructor passes this
 * to setContactListener and setJavaVirtualMethods, so preSolve and the j-prefixed hooks are called
 * on this instance.
 */
final class BottleGameLayer extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {
	/**
	 * Static, so it is shared by every instance: getBackTransition flips it on each call, and
	 * getTransition reads it without flipping it.
	 */
	private static boolean useAltTransition = false;

	AtlasLabel[] scoreLabels;

	CollisionDetector collisionDetector;
    Action collisionAction;
    SharedPreferences prefs;

    ProgressTimer inkBar;
    Action usualAction;
	Action moveAction;
	Action playerAction;

	Sprite winSprite;
	Sprite turnSprite;
	Sprite dieSprite;
	Sprite[] collectibleSprites;
	Sprite[] lifeIconSprites;
	Sprite[] filledLifeSprites;
	Sprite ballSprite;
	Sprite blackPencilSprite;
	Sprite blackPencilTipSprite;
	Sprite rightNailSprite;
	Sprite greenPencilSprite;
	Sprite greenPencilTipSprite;
	Sprite bottleSprite;
	Sprite bottleTopSprite;
	Sprite gnailSprite;
	Sprite penOverlaySprite;

	MotionStreak inkStreak;
	MotionStreak lineStreak;

	/**
	 * Cleared only by the obstacle check in update, which also requires it to be true, so that
	 * branch runs at most once per layer.
	 */
	boolean alive;
	boolean launched;
	/**
	 * Set by either ending in preSolve and by the obstacle hit; once true, preSolve returns at
	 * once and the obstacle check is skipped.
	 */
	boolean gameOver;
	/**
	 * While true, update copies the ball body's position to ballSprite and turnSprite; every
	 * ending clears it, so the sprites stop tracking the body.
	 */
	boolean ballFollows;
	boolean soundOn;
	boolean musicOn;
	boolean hintVisible;
	/**
	 * Gates touch drawing; wyTouchesMoved clears it when the ink runs out.
	 */
	boolean drawEnabled;

    int score;
	int collectedCount;
	/**
	 * Whole units of ink left out of 100, recomputed from inkUsed on each move rather than
	 * decremented.
	 */
	int inkLeft;
	/**
	 * Touch points in meters: start is the previous point of the stroke and end is the newest, so
	 * each move adds the segment between them.
	 */
	float startX, startY;
	float endX, endY;

	/**
	 * Total length in meters of every segment drawn so far, summed across all strokes.
	 */
	float inkUsed;

    Button startButton;
	Button stopButton;


	Scene scene;
	Texture2D penTexture;
	Texture2D bottleTexture;
    Body ballBody;
	/**
	 * Static body that holds the four screen walls, the two bottle edges and every drawn line
	 * segment as fixtures.
	 */
	Body groundBody8;
	Body[] spareBodies;
	Fixture ballFixture;
	Fixture[] coinFixtures;
	/**
	 * Only the bottom wall's fixture is kept here, because preSolve compares against it to detect
	 * a loss.
	 */
	Fixture groundFixture;
	Fixture bottleTopFixture;
	Fixture bottleLeftFixture;
    CircleShape ballShape;
	/**
	 * One result per collectible, with the same index as collectibleSprites; update uses each
	 * pointCount to decide whether that collectible is still tested.
	 */
	CDResult[] contactResults;
	WYSize screenSize;
	float[] collectibleXs;
	float[] collectibleYs;

	/**
	 * Builds the whole level in one pass. The world and physics helpers come from the superclass
	 * and must already exist, because the walls and bodies are created on them here.
	 */
	public BottleGameLayer(Scene aScene) {
		alive = true;
		launched = false;
		score = 0;
		startX = 0f;
        spareBodies = new Body[5];
        coinFixtures = new Fixture[5];
		contactResults = new CDResult[5];
		inkLeft = 100;
		gameOver = false;
		ballFollows = false;
		soundOn = true;
		musicOn = true;
		hintVisible = true;
		drawEnabled = true;
        startY = 0f;
		endX = 0f;
		endY = 0f;
		collectedCount = 0;

		lifeIconSprites = new Sprite[5];
		filledLifeSprites = new Sprite[5];
		collectibleSprites = new Sprite[5];
		collectibleXs = new float[5];
		collectibleYs = new float[5];
		inkUsed = 0f;
		scene = aScene;

		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Filled before update is scheduled, because update reads pointCount from every entry on
		// its first frame.
		for (int i = 0; i < contactResults.length; i++) {
			contactResults[i] = new CDResult();
		}
		collisionDetector = CollisionDetector.make();
        screenSize = Director.getInstance().getWindowSize();
		// Five fixed collectible spots; some are offsets from the window size, e.g. on a 480-high
		// window index 1 sits at y = 240 + 50 = 290 and index 4 at 160 + 50 = 210.
		collectibleXs[0] = 156.0F;
		collectibleYs[0] = screenSize.height - 137.0F;
		collectibleXs[1] = 480.0F;
		collectibleYs[1] = screenSize.height / 2.0F + 50.0F;
		collectibleXs[2] = screenSize.width / 2.0F;
		collectibleYs[2] = screenSize.height -300.0F;
		collectibleXs[3] = 300.0F;
		collectibleYs[3] = screenSize.height - 180.0F;
		collectibleXs[4] = 570.0F;
		collectibleYs[4] = screenSize.height / 3.0F + 50f;

		// Empty icons laid out right to left, 40 px apart: index 0 sits at width - 110 * scaleY,
		// and index 4 sits 160 px further left.
		for (int i = 0; i < lifeIconSprites.length; i++) {
            lifeIconSprites[i] = Sprite.make(R.drawable.modb);
		    addChild(lifeIconSprites[i]);
			lifeIconSprites[i].autoRelease();
			lifeIconSprites[i].setPosition(screenSize.width - 110.0F *
			 LevelScale.scaleY - i * 40, screenSize.height - 35.0F);
		}
		// Filled icons sit exactly over the empty ones and start hidden; update reveals them in
		// index order, so collected items fill the row from the right.
		for (int i = 0; i < filledLifeSprites.length; i++) {
            filledLifeSprites[i] = Sprite.make(R.drawable.mod);
			addChild(filledLifeSprites[i]);
			filledLifeSprites[i].autoRelease();
			filledLifeSprites[i].setVisible(false);
			filledLifeSprites[i].setPosition(screenSize.width - 110.0F *
			LevelScale.scaleY - i * 40, screenSize.height -35.0F);
		}
		

		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(screenSize.width / 2.0F, screenSize.height / 2.0F);
		winSprite.setVisible(false);
		
        penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		penSprite.setPosition(penTexture.getWidth() / 2.0F,
				screenSize.height - penTexture.getHeight() / 2.0F);

		penOverlaySprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penOverlaySprite);
	    penOverlaySprite.setPosition(penTexture.getWidth() / 2.0F - 20.0F,
	    		 screenSize.height - penTexture.getHeight() / 2.0F + 20.0F);
	    penOverlaySprite.setVisible(false);
	    penOverlaySprite.autoRelease();

		// Digit atlas: each mapChar maps a 23 x 28 dp cell at x = 23n dp in the number2 texture to
		// character code 48 + n, the codes of '0' to '9', so the label can show any non-negative
		// integer.
		scoreLabels = new AtlasLabel[1];
		CharMap charMap = CharMap.make();
        charMap.autoRelease();
		charMap.mapChar(WYRect.make(0.0F, 0.0F,
						ResolutionIndependent.resolveDp(23.0F),
						ResolutionIndependent.resolveDp(28.0F)), 48);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 49);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 50);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 51);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 52);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 53);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 54);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 55);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 56);
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0.0F,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 57);
        Texture2D numberTex = Texture2D.makePNG(R.drawable.number2);
		// Created with the text "1", which is replaced by the score two lines below.
		scoreLabels[0] = AtlasLabel.make("1", numberTex, charMap);
		scoreLabels[0].setAnchor(0.0F, 0.0F);
        scoreLabels[0].setPosition(100.0F, screenSize.height - 50.0F);

		scoreLabels[0].setText(String.format("%d", score));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);

        Sprite inkLabelBg = Sprite.make(R.drawable.mm);
        inkLabelBg.setPosition(190.0F * LevelScale.scaleY, screenSize.height - 42.0F);
        this.addChild(inkLabelBg);
        inkLabelBg.autoRelease();

        Sprite inkBg = Sprite.make(R.drawable.tiao);
        addChild(inkBg);
        inkBg.autoRelease();
        inkBg.setPosition(360.0F * LevelScale.scaleY, screenSize.height - 40.0F);
        Sprite inkFront = Sprite.make(R.drawable.tiaob);
        addChild(inkFront);
        inkFront.autoRelease();
        inkFront.setVisible(false);
        // The visible bar is a progress timer wrapped around the hidden tiaob sprite; inkLeft runs
        // from 100 down to 0, so it is passed straight in as the percentage.
        inkBar = ProgressTimer.make(inkFront);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360.0F * LevelScale.scaleY, screenSize.height - 40.0F);
        inkBar.setPercentage(100.0F);

		// Four looping frame animations built once and kept in fields, at 0.2 s per frame, or 0.1
		// s for playerAction; each chain is autoReleased at every level.
		usualAction = (Action) RepeatForever.make((Animate) Animate.make(
                (Animation) new Animation(0.2F,  R.drawable.usual1,  R.drawable.usual2,  R.drawable.usual3).autoRelease()).autoRelease()).autoRelease();
		moveAction = (Action) RepeatForever.make((Animate) Animate.make(
                (Animation) new Animation(0.2F, R.drawable.move1, R.drawable.move2).autoRelease()).autoRelease()).autoRelease();
		collisionAction = (Action) RepeatForever.make((Animate) Animate.make(
                (Animation) new Animation(0.2F, R.drawable.collision1, R.drawable.collision2).autoRelease()).autoRelease()).autoRelease();
		playerAction = (Action) RepeatForever.make((Animate) Animate.make(
                (Animation) new Animation(0.1F, R.drawable.player1,
                        R.drawable.plyer2,
                        R.drawable.player3).autoRelease()).autoRelease()).autoRelease();

		// 球的尾巴
        turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth() - 10,
				screenSize.height - penTexture.getHeight() + 10);
		turnSprite.setScale(0.55F);
        turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
        turnSprite.setVisible(false);

		// 球
        ballSprite =  Sprite.make(R.drawable.usual1);
		ballSprite.setPosition(penTexture.getWidth() - 10,
				screenSize.height - penTexture.getHeight() + 10);
		ballSprite.runAction(usualAction);
		ballSprite.autoRelease();
		addChild(ballSprite);
        ballSprite.setVisible(false);

		// 黑色的线
		inkStreak = MotionStreak.make(0.0F,
				Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0,
						255), 3);
		LineRibbon.from_3(inkStreak.getRibbon()).setLineWidth(5.0F);
		inkStreak.autoRelease();
		addChild(inkStreak);

		// 白色的线
		lineStreak = MotionStreak.make(0.08F,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
						255, 255), 2);
		lineStreak.autoRelease();
		addChild(lineStreak);

		// The start and stop buttons share one position, and the stop button starts hidden; both
		// handlers only post a task to the GL thread.
		startButton = Button.make(R.drawable.button,  R.drawable.button, this,
				"onButtonClicked");
		startButton.setPosition(50.0F, 50.0F);
		startButton.setClickScale(1.3F);
		startButton.autoRelease();
		addChild(startButton);
		
		stopButton = Button.make(R.drawable.stop,  R.drawable.stop, this,
				"onStopClicked");
		stopButton.setPosition(50.0F, 50.0F);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3F);
		stopButton.autoRelease();
		addChild(stopButton);

		// Four zero-density edges on groundBody8 enclose the screen (bottom, top, left, right),
		// each with restitution 0.5; every FixtureDef is destroyed right after createFixture has
		// used it.
		world.setGravity(0.0F, -10.0F);
        BodyDef groundBodyDef = BodyDef.make();
		groundBodyDef.setPosition(0.0F, 0.0F);
		groundBody8 = world.createBody(groundBodyDef);
		groundBodyDef.destroy();
		EdgeShape groundShape = EdgeShape.make();
		FixtureDef groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);

		groundShape.setEndpoints(0.0F, 0.0F,
				physics.pixel2Meter(screenSize.width), 0.0F);
		groundFixture = groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		groundShape = EdgeShape.make();
		groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);
		groundShape.setEndpoints(0.0F, toMeter(screenSize.height),
				physics.pixel2Meter(screenSize.width), toMeter(screenSize.height));
		groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		groundShape = EdgeShape.make();
		groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);
		groundShape.setEndpoints(0.0F, 0.0F, 0.0F, toMeter(screenSize.height));
		groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		groundShape = EdgeShape.make();
		groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);
		groundShape.setEndpoints(toMeter(screenSize.width), 0.0F,
				toMeter(screenSize.width), toMeter(screenSize.height));
		groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		// The bottle is centred at (534, 50), so with texture height h its bottom is at 50 - h/2
		// and its top at 50 + h/2.
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(534F, 50F);
		bottleSprite.autoRelease();
		addChild(bottleSprite);
		// Placed so its lower edge sits 10 px above the bottle's bottom: y = 50 - h/2 + (top
		// texture height)/2 + 10.
		bottleTopSprite = Sprite.make(Texture2D.makePNG(R.drawable.bottle7));
		bottleTopSprite.setPosition(534F,
				50F - bottleTexture.getHeight() / 2F
						+ bottleTopSprite.getTexture().getHeight() / 2F + 10F);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		addChild(bottleTopSprite);
		groundShape = EdgeShape.make();
		groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);
		// The bottle's left wall runs from its bottom up to 50 + h/2 - 10, stopping 10 px below
		// the top edge; preSolve treats the ball touching it as a loss.
		groundShape.setEndpoints(toMeter(534F - bottleTexture.getWidth() / 2F),
				toMeter(50F - bottleTexture.getHeight() / 2F),
				toMeter(534F - bottleTexture.getWidth() / 2F),
				toMeter(bottleTexture.getHeight() / 2F - 10F + 50F));
		bottleLeftFixture = groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();
		groundShape = EdgeShape.make();
		groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);
		// A horizontal edge across the full bottle width at y = 50 + h/2; preSolve treats the ball
		// touching it as the win.
		groundShape.setEndpoints(toMeter(534F - bottleTexture.getWidth() / 2F),
				toMeter(bottleTexture.getHeight() / 2F + 50F),
				toMeter(534F + bottleTexture.getWidth() / 2F),
				toMeter(bottleTexture.getHeight() / 2F + 50F));
		bottleTopFixture = groundBody8.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		// The ball starts at the pen texture's lower-right corner, converted to meters, and is
		// created inactive, so it does not fall until update sees launched.
		BodyDef dynamicBodyDef8 = BodyDef.make();
		dynamicBodyDef8.setType(2);
		dynamicBodyDef8.setPosition(physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(screenSize.height - penTexture.getHeight()));
		ballBody = world.createBody(dynamicBodyDef8);
		ballBody.setActive(false);
		dynamicBodyDef8.destroy();
        Texture2D ballTex =  Texture2D.makePNG(R.drawable.usual1);
		ballShape = CircleShape.make();
		FixtureDef ballFixtureDef8 = FixtureDef.make();
		ballFixtureDef8.setShape(ballShape);
		ballFixtureDef8.setRestitution(0.0F);
		ballFixtureDef8.setDensity(0.0F);
		ballFixtureDef8.setFriction(0.0F);
		// The radius is half the usual1 frame width, so the circle matches the ball sprite;
		// restitution, density and friction are all 0.
		ballShape.setRadius(physics.pixel2Meter(ballTex.getWidth() / 2.0F));
		ballFixture = ballBody.createFixture(ballFixtureDef8);
		ballFixtureDef8.destroy();
		// A new six-frame animation and action are built for every collectible, so no action
		// instance is run on more than one sprite.
		for (int i = 0; i < collectibleSprites.length; i++) {
            collectibleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(collectibleSprites[i]);
			collectibleSprites[i].autoRelease();
			collectibleSprites[i].setPosition(collectibleXs[i],
					collectibleYs[i]);
            Animation bananaAnim = (Animation) new Animation(0.2F, R.drawable.little1,
                    R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5,R.drawable.little6).autoRelease();
            Animate bananaAnimate = (Animate) Animate.make(bananaAnim).autoRelease();
            collectibleSprites[i].runAction((Action) RepeatForever.make(bananaAnimate).autoRelease());
        }

		Button backMenuButton = Button.make(R.drawable.function,  R.drawable.function, this, "onBackClicked");
		backMenuButton.setPosition(screenSize.width - 50.0F,
				screenSize.height - 40.0F);
		backMenuButton.setClickScale(1.2F);
		backMenuButton.autoRelease();
		addChild(backMenuButton);

		gnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(gnailSprite);
		gnailSprite.autoRelease();
		gnailSprite.setPosition(600.0F, screenSize.height - 200.0F);


		// Only part of the pencil texture is shown: the rectangle starts 340 * scaleF px in and
		// spans the rest of the texture's width.
		Texture2D pencilTex = Texture2D.makePNG(R.drawable.bpencialw);
		blackPencilSprite = Sprite.make(pencilTex,WYRect.make(340.0F * LevelScale.scaleF, 0,
				pencilTex.getWidth() - 340.0F * LevelScale.scaleF, pencilTex.getHeight()));
		blackPencilSprite.autoRelease();
		addChild(blackPencilSprite);
		blackPencilSprite.setPosition(300.0F, screenSize.height / 3.0f * 2f - 50f);

		Texture2D pencilTipTex = Texture2D.makePNG(R.drawable.bpencilt);
		blackPencilTipSprite = Sprite.make(pencilTipTex);
		blackPencilTipSprite.autoRelease();
		addChild(blackPencilTipSprite);
		// The tip is placed against the left end of the cropped body: x = 300 - (cropped width)/2
		// - (tip width)/2, on the same y as the body.
		blackPencilTipSprite.setPosition(300.0F - (pencilTex.getWidth() - 340.0F * LevelScale.scaleF) / 2.0F - pencilTipTex.getWidth() / 2.0F,
				screenSize.height / 3.0f * 2f - 50f);


		rightNailSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.rnail));
		this.addChild(rightNailSprite);
		rightNailSprite.autoRelease();
		rightNailSprite.setPosition(200.0F, screenSize.height/3);


		// The green pencil's crop rectangle and its tip offset use the black pencil's pencilTex
		// and pencilTipTex sizes.
		greenPencilSprite = Sprite.make(Texture2D.makePNG(R.drawable.gpencilw),WYRect.make(340.0F * LevelScale.scaleF, 0,
				pencilTex.getWidth() - 340.0F * LevelScale.scaleF, pencilTex.getHeight()));

		greenPencilSprite.autoRelease();
		addChild(greenPencilSprite);
		greenPencilSprite.setPosition(650.0F, screenSize.height / 3.0f);

		greenPencilTipSprite = Sprite.make(Texture2D.makePNG(R.drawable.gpencilt));
		greenPencilTipSprite.autoRelease();
		addChild(greenPencilTipSprite);
		greenPencilTipSprite.setPosition(650.0F - (pencilTex.getWidth() - 340.0F * LevelScale.scaleF) / 2.0F - pencilTipTex.getWidth() / 2.0F,
				screenSize.height / 3.0f);


		// Hooks this layer's j-prefixed methods and contact callbacks into the engine, then
		// schedules update(float) to run every frame.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { Float.valueOf(0.0F) }));
	}

	/**
	 * Picks one of two tile transitions from the shared flag, flips the flag, and so alternates
	 * between them across calls and instances.
	 */
	protected final TransitionScene getBackTransition(Scene scene) {
        TransitionScene transition = useAltTransition ? BottomTilesShrinkOutTransition
                .make_2(2.0F, scene) : LeftBottomTilesShrinkOutTransition.make_2(2.0F,
                scene);
        useAltTransition = !useAltTransition;
        return (TransitionScene) transition.autoRelease();
	}

	public final void beginContact(int param) {
	}

	public final void endContact(int param) {
	}

	/**
	 * Uses the same flag as getBackTransition but does not flip it, so repeated calls return the
	 * same kind of transition.
	 */
	final protected TransitionScene getTransition(Scene scene) {
		return (TransitionScene) (useAltTransition ? TopTilesShrinkOutTransition
				.make_2(2.0F, scene) : RightTopTilesShrinkOutTransition
				.make_2(2.0F, scene)).autoRelease();
	}

	public final void jDraw() {
	}

	public final void jOnEnter() {
	}

	public final void jOnEnterTransitionDidFinish() {
	}

	/**
	 * Releases the collision detector made in the constructor when the layer leaves the stage.
	 */
	public final void jOnExit() {
		collisionDetector.autoRelease();
	}

	/**
	 * Puts a GameMenuLayer on the scene at z-order 2 and disables this layer.
	 */
	public final void onBackClicked() {
		scene.addChild(
				new GameMenuLayer(scene, this, 17), 2);
		setEnabled(false);
	}

	/**
	 * Only posts a PenRevealTask17 for this layer to the GL thread; the work runs there, not in
	 * this click handler.
	 */
	public final void onButtonClicked() {
		Director.getInstance().runOnGLThread(
				new PenRevealTask17(this));
	}

	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new PenBoardReturnTask17(this));
	}

	public final void postSolve(int fixA, int fixB) {
	}

	/**
	 * Decides the physics endings. Only the bottom wall and the bottle's left wall cause a loss
	 * here; the top and side walls and drawn lines pass through with no effect.
	 */
	public final void preSolve(int param, int param2) {
		if (gameOver)
			return;
		// Log tag and message are kept as they stand.
		Log.i("pengzhuang", "碰撞");
		Contact contact = Contact.from(param);
		Fixture f1 = contact.getFixtureA();
		Fixture f2 = contact.getFixtureB();
		// Fixture order within a contact is not fixed, so each pair is tested both ways round.
		if (((f1.equals(ballFixture) && f2.equals(groundFixture))
				|| (f1.equals(groundFixture) && f2.equals(ballFixture))
				|| (f1.equals(ballFixture) && f2.equals(bottleLeftFixture)) || (f1
				.equals(bottleLeftFixture) && f2.equals(ballFixture)))) {
			// Loss: the ball and tail are hidden, and a die sprite at the ball's position plays a
			// two-frame animation that carries Level17FailCallback.
			stopButton.setEnabled(false);
			Animation anim = (Animation) new Animation(0.2f, R.drawable.die2,R.drawable.die3).autoRelease();
			Animate act = (Animate) Animate.make(anim).autoRelease();
			anim.setCallback(new Level17FailCallback(this));
			gameOver = true;
			ballFollows = false;
			dieSprite = Sprite.make(R.drawable.die);
			addChild(dieSprite);
			dieSprite.setPosition(ballSprite.getPositionX(),
					ballSprite.getPositionY());
			dieSprite.runAction(act);
			dieSprite.autoRelease();
			ballSprite.setVisible(false);
			turnSprite.setVisible(false);
			Log.i("调试", "preSolve");
		}
		// bottleTopFixture is the horizontal edge across the bottle's top. Landing on it wins
		// the level.
		if (((f1.equals(ballFixture) && f2.equals(bottleTopFixture)) || (f1
				.equals(bottleTopFixture) && f2.equals(ballFixture)))) {
			stopButton.setEnabled(false);
			Animation anim = (Animation) new Animation(0.1F,R.drawable.bottle2,R.drawable.bottle3,R.drawable.bottle4,R.drawable.bottle5).autoRelease();
			Animate act = (Animate) Animate.make(anim).autoRelease();
			anim.setCallback(new Level17WinCallback(this));
			gameOver = true;
			ballFollows = false;
			// Win: the tail is removed and the ball sprite is placed at (534, 100), over the
			// bottle, to play the four-frame bottle animation that carries Level17WinCallback.
			removeChild(turnSprite, true);
			ballSprite.setPosition(534F, 100F);
			ballSprite.runAction(act);
		}
	}

	public final float toMeter(float aPixel) {
		return physics.pixel2Meter(aPixel);
	}

	/**
	 * Per-frame driver; it runs for the life of the schedule, including after the level has ended.
	 */
	public final void update(float dt) {
		// Fixed 1/60 s step that ignores dt, with 10 velocity and 10 position iterations; forces
		// are cleared after every step.
		world.step(0.016666668F, 10, 10);
		world.clearForces();
		// The ball body stays inactive, and so does not fall, until launched is true.
		if (launched && (ballBody != null))
			ballBody.setActive(true);
		// A collectible is tested only while its CDResult has no contact points; once the detector
		// has recorded points there, that collectible is skipped on later frames.
		for (int i = 0; i < 5; i++)
			if ((contactResults[i].pointCount == 0)
					&& (collisionDetector.isCollided(
							ballSprite, collectibleSprites[i], contactResults[i]))) {
				// The collectible sprite is removed from the layer without cleanup, and the ball
				// plays a two-frame eat animation.
				removeChild(collectibleSprites[i], false);
                Animation eatAnimation = (Animation) new Animation(0.1F, R.drawable.eat1,R.drawable.eat2).autoRelease();
                Animate eatAnimate = (Animate) Animate.make(eatAnimation).autoRelease();
                ballSprite.runAction(eatAnimate);
                // Reveals the first hidden filled icon and counts it; once all five are visible, a
                // further hit shows nothing and adds nothing to collectedCount.
                for (int j = 0; j < 5; j++) {

					if (!filledLifeSprites[j].isVisible()) {
						filledLifeSprites[j].setVisible(true);
						collectedCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		// Hitting any of the six obstacle sprites ends the level by overlap, not physics; the
		// alive and gameOver checks let only the first hit act.
		if (((collisionDetector.isCollided(ballSprite, rightNailSprite, null)
				|| collisionDetector.isCollided(ballSprite, blackPencilSprite, null)
				|| collisionDetector.isCollided(ballSprite, gnailSprite, null))
				|| collisionDetector.isCollided(ballSprite, blackPencilTipSprite, null)
				|| collisionDetector.isCollided(ballSprite, greenPencilTipSprite, null)
				||collisionDetector.isCollided(ballSprite, greenPencilSprite, null))
				&& alive && !gameOver) {
			alive = false;
			Animation anim = (Animation) new Animation(0.2F,R.drawable.die2,R.drawable.die3).autoRelease();
			Animate act = (Animate) Animate.make(anim).autoRelease();
			anim.setCallback(new RemoveSpriteCallback17(this));
			SoundManager.onStop();
			SoundManager.failure2();
			ballFollows = false;
			gameOver = true;
			// The tail is removed here, and the ball plays the die animation that carries
			// RemoveSpriteCallback17.
			removeChild(turnSprite, true);
			ballSprite.runAction(act);
		}
		// Body positions are in meters, so they are scaled back to pixels before both sprites are
		// moved onto the ball.
		WYPoint ballPosition = ballBody.getPosition();
		if ((ballFollows) && ((ballSprite != null || turnSprite != null))) {
			ballSprite.setPosition(physics.meter2Pixel(ballPosition.x),
					physics.meter2Pixel(ballPosition.y));
			turnSprite.setPosition(physics.meter2Pixel(ballPosition.x),
					physics.meter2Pixel(ballPosition.y));
		}
	}

	 /**
	  * Starts a stroke only while drawing is enabled; the point is stored in meters as the start
	  * of the next segment, and both streaks start a new run there.
	  */
	 public final boolean wyTouchesBegan(MotionEvent event) {
     	WYPoint pt = Director.getInstance().convertToGL(event.getX(), event.getY());
         if(drawEnabled){
         	startX = toMeter(pt.x);
             startY = toMeter(pt.y);
             lineStreak.addPoint(pt.x, pt.y, true);
             inkStreak.addPoint(pt.x, pt.y, true);
         }
         return true;
     }

	/**
	 * Each move extends both streaks and adds the segment from the previous point to this one as a
	 * static edge on groundBody8, with restitution 0.3.
	 */
	public final boolean wyTouchesMoved(MotionEvent event) {
     	WYPoint pt = Director.getInstance().convertToGL(event.getX(), event.getY());
         if(drawEnabled){
             inkStreak.addPoint(pt.x, pt.y);
             lineStreak.addPoint(pt.x, pt.y);
             endX = toMeter(pt.x);
             endY = toMeter(pt.y);
             EdgeShape edgeShape = EdgeShape.make();
            FixtureDef fixtureDef = FixtureDef.make();
            fixtureDef.setShape(edgeShape);
            fixtureDef.setDensity(0.0F);
            fixtureDef.setRestitution(0.3F);
			edgeShape.setEndpoints(startX, startY, endX, endY);
			groundBody8.createFixture(fixtureDef);
			fixtureDef.destroy();
			// Segment length in meters; e.g. from (1, 1) to (4, 5) it is sqrt(9 + 16) = 5, so
			// inkUsed grows by 5.
			float lineLength = (float) Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
			inkUsed += lineLength;
			// inkLeft is an int, so it is derived from the total drawn length. Short moves add
			// up in inkUsed and cost a whole unit only once a full meter has been drawn.
			inkLeft = 100 - (int) inkUsed;
			// At zero or below, the bar empties and drawing stops; the segment that used up the
			// last ink has already been added as an edge above.
			if ((inkLeft < 0) || (inkLeft == 0)) {
				inkBar.setPercentage(0);
				drawEnabled = false;
			} else {
				// The score is the whole number of meters drawn; e.g. with inkUsed = 37.8, score
				// is 37 and inkLeft is 63.
				score = (int) inkUsed;
			    scoreLabels[0].setText(String.format("%d", score));
			    inkBar.setPercentage(inkLeft);
			}
				// The new point becomes the start of the next segment, so consecutive moves chain
				// into one unbroken line.
				startX = endX;
				startY = endY;
           }
            return true;
        }
    }
