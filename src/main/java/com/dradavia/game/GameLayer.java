/*
 * Runs one level where the player drags a finger to draw ink lines that become Box2D edges and a
 * ball must land on the bottle. The constructor builds every sprite, the screen-edge and bottle
 * fixtures and the inactive ball body, registers this layer as contact listener and schedules
 * update each frame. Touch handlers chain segments through touchStartX/Y and spend ink from
 * totalDistance, which also sets the score. update steps the world, lets the player eat the five
 * little sprites to light life icons, and moves the player onto the ball. preSolve ends the level
 * once, guarded by gameOver, with a loss or win animation.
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
import com.wiyun.engine.transitions.FlipYTransition;
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import static com.wiyun.engine.utils.ResolutionIndependent.resolveDp;

final class GameLayer extends PhysicsDecorLayer implements World.IContactListener,
		INodeVirtualMethods {

	/**
	 * Wraps scene in a 0.7 s FlipYTransition and marks it for autorelease so the caller does not
	 * free it.
	 */
	protected final TransitionScene get(Scene scene) {
		return (TransitionScene) FlipYTransition.make(0.7f, scene, true)
				.autoRelease();
	}

	/**
	 * Same as get but with a 1.0 s 3D page-turn transition.
	 */
	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1.0F, scene)
				.autoRelease();
	}

	/**
	 * Scene that hosts this layer; onBackClicked adds the menu layer to it.
	 */
	Scene parentScene;
	SharedPreferences preferences;
	CollisionDetector collisionDetector;
	/**
	 * Window size in pixels, read once in the constructor; HUD positions and all screen-wall edges
	 * are derived from it.
	 */
	WYSize windowSize2;
	/**
	 * Start of the current stroke segment in meters; wyTouchesBegan sets it and each
	 * wyTouchesMoved moves it to the end point so segments join.
	 */
	float touchStartX = 0.0F;
	float touchStartY = 0.0F;
	float touchEndX = 0.0F;
	float touchEndY = 0.0F;
	/**
	 * When true, update activates ballBody on every tick.
	 */
	boolean shouldActivateBody = false;
	int score = 0;
	/**
	 * Counts life icons lit by eating little sprites; the slot search in update keeps it at five
	 * or below.
	 */
	int collectedCount = 0;
	Sprite bottleIndicator;
	/**
	 * One collision result per little sprite, index-matched to littleSprites; a result holding
	 * contact points keeps that sprite from being eaten again.
	 */
	CDResult[] collisionResults = new CDResult[5];
	/**
	 * Starts at 100 and is recomputed from totalDistance on each move, so it matches the
	 * inkProgress percentage.
	 */
	int remainingInk = 100;
	/**
	 * Set by preSolve on the first win or loss contact so later contacts are ignored.
	 */
	boolean gameOver = false;
	/**
	 * While true, update snaps playerSprite and turnSprite to the ball body's position.
	 */
	boolean followBody = false;
	boolean hasStarted = true;
	boolean canRestart = true;
	boolean showHint = true;
	/**
	 * Cleared when ink runs out, after which touches no longer draw streaks or add fixtures.
	 */
	boolean drawEnabled = true;

	/**
	 * Sum of drawn segment lengths in meters; drives both ink and score.
	 */
	float totalDistance = 0.0F;
	Sprite[] littleSprites = new Sprite[5];
	Sprite[] lifeSprites = new Sprite[5];
	Sprite[] activeLifeSprites = new Sprite[5];
	Sprite winSprite;
	ProgressTimer inkProgress;
	AtlasLabel[] scoreLabels;
	Sprite penHighlightSprite;
	Texture2D penTexture;
	/**
	 * Static body holding every edge fixture: the four screen walls, the two bottle edges and each
	 * drawn segment.
	 */
	Body groundBody2;
	/**
	 * Floor edge; a ball contact with it is a loss in preSolve.
	 */
	Fixture bottomFixture;
	Sprite bottleSprite;
	Texture2D bottleTexture;
	/**
	 * Bottle's left wall; a ball contact with it is a loss.
	 */
	Fixture bottleLeftFixture;
	/**
	 * Bottle's top edge; a ball contact with it is a win.
	 */
	Fixture bottleTopFixture;
	Action playerAnimAction;
	Action collisionAnimAction;
	Action moveAnimAction;
	Action idleAnimAction;
	/**
	 * Dynamic ball body, created inactive so it does not fall until update activates it.
	 */
	Body ballBody;
	Fixture ballFixture;
	CircleShape ballShape;
	Button stopButton;
	Button startButton;
	Sprite playerSprite;
	Sprite turnSprite;
	MotionStreak blackStreak;
	MotionStreak whiteStreak;
	Sprite dieSprite;

	public GameLayer(Scene scene) {
		parentScene = scene;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Results must exist before the first update, which reads pointCount from each one.
		for (int i = 0; i < 5; i = i + 1) {
			collisionResults[i] = new CDResult();
		}
		collisionDetector = CollisionDetector.make();
		windowSize2 = Director.getInstance().getWindowSize();
		// Life slots step 40 px leftward from the right edge; for i = 0 the x is width −
		// 110·scaleY, and for i = 4 it is 160 px further left.
		for (int i = 0; i < 5; i = i + 1) {
			lifeSprites[i] = Sprite.make(R.drawable.modb);
			addChild(lifeSprites[i]);
			lifeSprites[i].autoRelease();
			lifeSprites[i].setPosition(
					windowSize2.width - (110.0F * LevelScale.scaleY) - i * 40,
					windowSize2.height - 35.0F);
		}
		// =======================初始化生命数==================================================

		for (int i = 0; i < 5; i = i + 1) {
			// Lit life icons share the lifeSprites positions and are added afterwards so they draw
			// over them; all start hidden and update reveals them in order.
			activeLifeSprites[i] = Sprite.make(R.drawable.mod);
			addChild(activeLifeSprites[i]);
			activeLifeSprites[i].autoRelease();
			activeLifeSprites[i].setVisible(false);
			activeLifeSprites[i].setPosition(
					windowSize2.width - (110.0F * LevelScale.scaleY) - i * 40,
					windowSize2.height - 35.0F);
		}
		// =============初始化胜利图片===================================
		winSprite = Sprite.make((Texture2D) Texture2D
				.makePNG(R.drawable.win).autoRelease());
		// Win image is centered on the window and starts hidden.
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize2.width / 2.0F,
				windowSize2.height / 2.0F);
		winSprite.setVisible(false);
		// =========================初始化墨水笔==================================
		penTexture = (Texture2D) Texture2D.makePNG(R.drawable.pen)
				.autoRelease();
		// Pen sits in the top-left corner; its texture size also places the highlight, both player
		// sprites and the ball's start point.
		Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		penSprite.setPosition(penTexture.getWidth() / 2.0F,
				windowSize2.height - penTexture.getHeight() / 2.0F);
		penHighlightSprite = Sprite.make((Texture2D) Texture2D.makePNG(
				R.drawable.pen1).autoRelease());
		addChild(penHighlightSprite);
		penHighlightSprite.setPosition(penTexture.getWidth() / 2.0F - 20.0F,
				windowSize2.height - penTexture.getHeight() / 2.0F + 20.0F);
		penHighlightSprite.setVisible(false);
		penHighlightSprite.autoRelease();
		Texture2D bottle7Texture = (Texture2D) Texture2D.makePNG(
				R.drawable.bottle7).autoRelease();
		// Indicator is aligned to the bottom-right corner, 10 px up, and starts hidden.
		bottleIndicator = Sprite.make(bottle7Texture);
		bottleIndicator.setPosition(
				windowSize2.width - bottle7Texture.getWidth() / 2.0F,
				bottle7Texture.getHeight() / 2.0F + 10.0F);
		bottleIndicator.autoRelease();
		bottleIndicator.setVisible(false);
		addChild(bottleIndicator);

		// Score digits come from a strip texture of ten 23×28 dp glyphs side by side, so digit d
		// starts at x = 23·d dp; for example '4' maps to 92 dp.
		scoreLabels = new AtlasLabel[1];
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		charMap.mapChar(WYRect.make(0.0F, 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '0');
		charMap.mapChar(WYRect.make(resolveDp(23.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '1');
		charMap.mapChar(WYRect.make(resolveDp(46.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '2');
		charMap.mapChar(WYRect.make(resolveDp(69.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '3');
		charMap.mapChar(WYRect.make(resolveDp(92.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '4');
		charMap.mapChar(WYRect.make(resolveDp(115.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '5');
		charMap.mapChar(WYRect.make(resolveDp(138.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '6');
		charMap.mapChar(WYRect.make(resolveDp(161.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '7');
		charMap.mapChar(WYRect.make(resolveDp(184.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '8');
		charMap.mapChar(WYRect.make(resolveDp(207.0F), 0.0F,
				resolveDp(23.0F), resolveDp(28.0F)), '9');
		Texture2D numberTexture = (Texture2D) Texture2D.makePNG(
				R.drawable.number2).autoRelease();
		scoreLabels[0] = AtlasLabel
				.make("1", numberTexture, charMap);
		// Anchored at its bottom-left so the score grows rightward from x = 100 as digits are
		// added; the text is set to 0 to match score.
		scoreLabels[0].setAnchor(0.0F, 0.0F);
		scoreLabels[0].setPosition(100.0F, windowSize2.height - 50.0F);
		scoreLabels[0].setText(String.format("%d", 0));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);
		Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190.0F * LevelScale.scaleX, windowSize2.height - 42.0F);
		addChild(mmSprite);
		mmSprite.autoRelease();
		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360.0F * LevelScale.scaleY,
				windowSize2.height - 40.0F);
		// ===============墨水进度条=====================

		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		tiaobSprite.setVisible(false);
		// tiaobSprite stays hidden and only serves as the image the ProgressTimer draws; the timer
		// sits over the tiao bar and starts full to match remainingInk of 100.
		inkProgress = ProgressTimer.make(tiaobSprite);
		inkProgress.setStyle(3);
		addChild(inkProgress);
		inkProgress.autoRelease();
		inkProgress.setPosition(360.0F * LevelScale.scaleY,
				windowSize2.height - 40.0F);
		inkProgress.setPercentage(100.0F);
		// ========================动画==========================================

		idleAnimAction = (Action) RepeatForever
				.make((Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] { R.drawable.usual1,
								R.drawable.usual2, R.drawable.usual3 }))
								.autoRelease()).autoRelease())
				.autoRelease();
		moveAnimAction = (Action) RepeatForever
				.make((Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] { R.drawable.move1,
								R.drawable.move2 })).autoRelease()).autoRelease())
				.autoRelease();
		collisionAnimAction = (Action) RepeatForever
				.make((Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] { R.drawable.collision1,
								R.drawable.collision2 })).autoRelease())
						.autoRelease()).autoRelease();
		// playerAnimAction loops on turnSprite and idleAnimAction on playerSprite; both sprites
		// sit at the same spot beside the pen and start hidden.
		playerAnimAction = (Action) RepeatForever
				.make((Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] { R.drawable.player1,
								R.drawable.plyer2, R.drawable.player3 })).autoRelease())
						.autoRelease()).autoRelease();
		turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth() - 10.0F, windowSize2.height
				- penTexture.getHeight() + 10.0F);
		turnSprite.setScale(.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAnimAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);
		playerSprite = Sprite.make(R.drawable.usual1);
		playerSprite.setPosition(penTexture.getWidth() - 10.0F, windowSize2.height
				- penTexture.getHeight() + 10.0F);
		playerSprite.runAction(idleAnimAction);
		playerSprite.autoRelease();
		addChild(playerSprite);
		playerSprite.setVisible(false);
		// Two streaks trail the finger, a black line of width 5 and a white streak; the touch
		// handlers feed the same points to both.
		blackStreak = MotionStreak.make(0.0F,
				Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255),
				3);
		(LineRibbon.from_3(blackStreak.getRibbon())).setLineWidth(5.0F);
		blackStreak.autoRelease();
		addChild(blackStreak);
		whiteStreak = MotionStreak.make(0.08F,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
						255, 255), 2);
		whiteStreak.autoRelease();
		addChild(whiteStreak);
		// Buttons call back by method name string, so renaming onButtonClicked, onStopClicked or
		// onBackClicked breaks them; start and stop share one position with stop hidden.
		startButton = Button.make(R.drawable.button,
				R.drawable.button, this, "onButtonClicked");
		startButton.setPosition(50.0F, 50.0F);
		startButton.setClickScale(1.3F);
		startButton.autoRelease();
		addChild(startButton);
		stopButton = Button.make(R.drawable.stop,
				R.drawable.stop, this, "onStopClicked");
		stopButton.setPosition(50.0F, 50.0F);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3F);
		stopButton.autoRelease();
		addChild(stopButton);
		// Gravity of −10 on y acts on the ball once it is active; the world is stepped in update.
		world.setGravity(0.0F, -10.0F);
		BodyDef bodyDefGround = BodyDef.make();
		bodyDefGround.setPosition(0.0F, 0.0F);
		groundBody2 = world.createBody(bodyDefGround);
		bodyDefGround.destroy();
		// Floor edge along y = 0 across the window width in meters; each wall edge uses
		// restitution 0.5 and density 0 on the static body.
		EdgeShape groundShape = EdgeShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(groundShape);
		fixtureDef.setDensity(0.0F);
		fixtureDef.setRestitution(0.5F);
		groundShape.setEndpoints(0.0F, 0.0F,
				toMeter(windowSize2.width), 0.0F);
		bottomFixture = groundBody2.createFixture(fixtureDef);
		fixtureDef.destroy();
		// Top, left and right edges close the screen box so the ball stays on screen; only the
		// floor fixture is kept, as preSolve needs it.
		EdgeShape topShape = EdgeShape.make();
		FixtureDef topFixtureDef = FixtureDef.make();
		topFixtureDef.setShape(topShape);
		topFixtureDef.setDensity(0.0F);
		topFixtureDef.setRestitution(0.5F);
		topShape.setEndpoints(0.0F, toMeter(windowSize2.height),
				toMeter(windowSize2.width), toMeter(windowSize2.height));
		groundBody2.createFixture(topFixtureDef);
		topFixtureDef.destroy();
		EdgeShape leftShape = EdgeShape.make();
		FixtureDef leftFixtureDef = FixtureDef.make();
		leftFixtureDef.setShape(leftShape);
		leftFixtureDef.setDensity(0.0F);
		leftFixtureDef.setRestitution(0.5F);
		leftShape.setEndpoints(0.0F, 0.0F, 0.0F,
				toMeter(windowSize2.height));
		groundBody2.createFixture(leftFixtureDef);
		leftFixtureDef.destroy();
		EdgeShape rightShape = EdgeShape.make();
		FixtureDef rightFixtureDef = FixtureDef.make();
		rightFixtureDef.setShape(rightShape);
		rightFixtureDef.setDensity(0.0F);
		rightFixtureDef.setRestitution(0.5F);
		rightShape.setEndpoints(toMeter(windowSize2.width), 0.0F,
				toMeter(windowSize2.width),
				toMeter(windowSize2.height));
		groundBody2.createFixture(rightFixtureDef);
		rightFixtureDef.destroy();
		// Bottle sprite sits 60 px from the right and bottom edges; its texture size shapes the
		// two bottle edges below.
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(windowSize2.width - 60.0F, 60.0F);
		bottleSprite.autoRelease();
		addChild(bottleSprite);
		EdgeShape bottleLeftShape = EdgeShape.make();
		FixtureDef bottleLeftFixtureDef = FixtureDef.make();
		bottleLeftFixtureDef.setShape(bottleLeftShape);
		bottleLeftFixtureDef.setDensity(0.0F);
		bottleLeftFixtureDef.setRestitution(0.5F);
		// Left wall runs from the floor up to 15 px below the bottle's height, so it stops short
		// of the top edge.
		bottleLeftShape.setEndpoints(
				toMeter(windowSize2.width - bottleTexture.getWidth()),
				0.0F,
				toMeter(windowSize2.width - bottleTexture.getWidth()),
				toMeter(bottleTexture.getHeight() - 15.0F));
		bottleLeftFixture = groundBody2.createFixture(bottleLeftFixtureDef);
		bottleLeftFixtureDef.destroy();
		EdgeShape bottleTopShape = EdgeShape.make();
		FixtureDef bottleTopFixtureDef = FixtureDef.make();
		bottleTopFixtureDef.setShape(bottleTopShape);
		bottleTopFixtureDef.setDensity(0.0F);
		bottleTopFixtureDef.setRestitution(0.5F);
		// Top edge spans from the bottle's left side to the right screen edge at the bottle's
		// height.
		bottleTopShape.setEndpoints(
				toMeter(windowSize2.width - bottleTexture.getWidth()),
				toMeter(bottleTexture.getHeight()),
				toMeter(windowSize2.width),
				toMeter(bottleTexture.getHeight()));
		bottleTopFixture = groundBody2.createFixture(bottleTopFixtureDef);
		bottleTopFixtureDef.destroy();
		BodyDef bodyDefBall = BodyDef.make();
		// Type 2 is Box2D's dynamic body, so gravity moves it once active; it starts at the pen's
		// corner, converted to meters.
		bodyDefBall.setType(2);
		bodyDefBall.setPosition(
				physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(windowSize2.height - penTexture.getHeight()));
		ballBody = world.createBody(bodyDefBall);
		ballBody.setActive(false);
		bodyDefBall.destroy();
		Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
		ballShape = CircleShape.make();
		FixtureDef ballFixtureDef = FixtureDef.make();
		ballFixtureDef.setShape(ballShape);
		ballFixtureDef.setRestitution(0.0F);
		ballFixtureDef.setDensity(0.0F);
		ballFixtureDef.setFriction(0.0F);
		// Radius is half the usual1 frame width so the ball matches the player sprite drawn over
		// it; restitution 0 and friction 0 stop it bouncing or gripping.
		ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2.0F));
		ballFixture = ballBody.createFixture(ballFixtureDef);
		ballFixtureDef.destroy();
		// Five little sprites run diagonally: x = 150 + 100·i and y = height − 150 − 30·i, so i =
		// 2 gives x 350 and y height − 210; each loops six frames forever.
		for (int i = 0; i < 5; i = i + 1) {
			littleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(i * 100 + 150,
					windowSize2.height - 150.0F - i * 30);
			Animate littleAnimate = (Animate) Animate.make(
					(Animation) (new Animation(0.2F, new int[] { R.drawable.little1,
							R.drawable.little2, R.drawable.little3,
							R.drawable.little4, R.drawable.little5,
							R.drawable.little6 })).autoRelease()).autoRelease();
			littleSprites[i].runAction((Action) RepeatForever.make(
					littleAnimate).autoRelease());
		}
		Button backButton = Button.make(R.drawable.function,
				R.drawable.function, this, "onBackClicked");
		backButton.setPosition(windowSize2.width - 50.0F,
				windowSize2.height - 40.0F);
		backButton.setClickScale(1.2F);
		backButton.autoRelease();
		addChild(backButton);
		// Routes the engine's node callbacks to jOnEnter, jOnExit, jOnEnterTransitionDidFinish and
		// jDraw on this class.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		// The "update(float)" selector string must match update's signature; it is called each
		// frame with the frame delta.
		world.setContactListener(this);
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { Float.valueOf(0.0F) }));
	}

	/**
	 * Converts pixels to meters through the shared physics helper; used for every edge endpoint
	 * and touch point.
	 */
	public final float toMeter(float f) {
		return physics.pixel2Meter(f);
	}

	public final void jOnEnter() {
	}

	/**
	 * Autoreleases the collision detector made in the constructor when the layer leaves the stage.
	 */
	public final void jOnExit() {
		collisionDetector.autoRelease();
	}

	public final void jOnEnterTransitionDidFinish() {
	}

	public final void jDraw() {
	}

	/**
	 * Opens the menu as a child of the parent scene at z 2 so it draws above this layer, then
	 * disables this layer.
	 */
	public final void onBackClicked() {
		GameMenuLayer pauseLayer = new GameMenuLayer(parentScene, this, 1);
		parentScene.addChild(pauseLayer, 2);
		setEnabled(false);
	}

	final public boolean wyTouchesMoved(MotionEvent event) {
		Director director = Director.getInstance();
		// convertToGL turns the Android touch point into the engine's bottom-left-origin
		// coordinates before use.
		WYPoint point = director.convertToGL(event.getX(), event.getY());
		if (this.drawEnabled) {
			this.blackStreak.addPoint(point.x, point.y);
			this.whiteStreak.addPoint(point.x, point.y);
			this.touchEndX = toMeter(point.x);
			this.touchEndY = toMeter(point.y);
			// Each move adds a static edge from the previous point to the current one on
			// groundBody2, so the drawn stroke becomes geometry the ball can roll on.
			EdgeShape groundShape = EdgeShape.make();
			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(groundShape);
			fixtureDef.setDensity(0.0F);
			fixtureDef.setRestitution(0.3F);
			groundShape.setEndpoints(this.touchStartX, this.touchStartY,
					this.touchEndX, this.touchEndY);
			this.groundBody2.createFixture(fixtureDef);
			fixtureDef.destroy();
			// Segment length in meters; from (1, 1) to (4, 5) it is 5.
			float fixtureLength = (float) Math
					.sqrt((this.touchEndX - this.touchStartX)
							* (this.touchEndX - this.touchStartX)
							+ (this.touchEndY - this.touchStartY)
							* (this.touchEndY - this.touchStartY));
			this.totalDistance += fixtureLength;
			// Ink falls by the segment length in meters and the result is cut to an int. For
			// example, 100 ink minus a 2.7 m stroke gives 97. It is taken from the total drawn,
			// so short moves drain ink by their length.
			this.remainingInk = (int) (100 - this.totalDistance);
			// At zero or below, drawing stops and the bar empties; the score keeps its last value,
			// since only the else branch updates it.
			if (this.remainingInk < 0 || this.remainingInk == 0) {
				this.inkProgress.setPercentage(0.0F);
				this.drawEnabled = false;
			} else {
				this.score = (int) this.totalDistance;
				this.scoreLabels[0].setText(String.format("%d", this.score));
				this.inkProgress.setPercentage(this.remainingInk);
			}
			// Moving the start to the end chains the next segment onto this one.
			this.touchStartX = this.touchEndX;
			this.touchStartY = this.touchEndY;
		}
		return true;
	}

	final public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		// A new touch resets the segment start, so lifting and touching again does not join the
		// two strokes.
		if (this.drawEnabled) {
			this.touchStartX = toMeter(point.x);
			this.touchStartY = toMeter(point.y);
			this.whiteStreak.addPoint(point.x, point.y, true);
			this.blackStreak.addPoint(point.x, point.y, true);
		}
		return true;
	}

	public final void update(float f) {
		// Steps a fixed 1/60 s with 10 velocity and 10 position iterations, ignoring f; contact
		// callbacks such as preSolve run inside this call.
		world.step(0.016666668F, 10, 10);
		world.clearForces();
		// Activation waits for shouldActivateBody, so the ball hangs at the pen until then.
		if (this.shouldActivateBody && this.ballBody != null) {
			this.ballBody.setActive(true);
		}
		for (int i = 0; i < 5; i = i + 1) {

			CDResult res = this.collisionResults[i];
			// Eats little sprite i when the player overlaps it while its result is empty; the hit
			// leaves points in the result, so removal and scoring happen once per sprite.
			if (res.pointCount == 0
					&& collisionDetector.isCollided(playerSprite,
							littleSprites[i], res)) {
				removeChild(littleSprites[i], false);
				Animate eatAnimate = (Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] { R.drawable.eat1,
								R.drawable.eat2 })).autoRelease()).autoRelease();
				playerSprite.runAction(eatAnimate);
				// Lights the first hidden life icon; once all five are lit, nothing changes and
				// collectedCount stops rising.
				for (int j = 0; j < 5; j = j + 1) {
					if (!activeLifeSprites[j].isVisible()) {
						activeLifeSprites[j].setVisible(true);
						collectedCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
		// Converts the ball position to pixels for both player sprites; preSolve clears followBody
		// when the level ends, freezing them.
		WYPoint bodyPos = ballBody.getPosition();
		if (this.followBody && (this.playerSprite != null||this.turnSprite!=null)) {
			this.playerSprite.setPosition(physics.meter2Pixel(bodyPos.x),
					physics.meter2Pixel(bodyPos.y));
			this.turnSprite.setPosition(physics.meter2Pixel(bodyPos.x),
					physics.meter2Pixel(bodyPos.y));
		}
	}

	public final void onButtonClicked() {
		// Runs PenAnimationStarter2 with this layer on the GL thread.
		Director.getInstance().runOnGLThread(new PenAnimationStarter2(this));
	}

	@Override
	public final void beginContact(int arg0) {
	}

	@Override
	public final void endContact(int arg0) {
	}

	public final void postSolve(int arg0, int arg1) {
	}

	/**
	 * preSolve runs inside world.step, so it fires on every step while the two fixtures
	 * stay touching. Only the gameOver flag stops the outcome from being handled again.
	 */
	public final void preSolve(int paramInt1, int paramInt2) {
		if (!gameOver) {
			Log.i("pengzhuang", "碰撞");
			Contact contact = Contact.from(paramInt1);
			Fixture fixture1 = contact.getFixtureA();
			Fixture fixture2 = contact.getFixtureB();
			// Hitting the floor or the bottle's left wall ends the game as a loss. Each pair is
			// checked in both orders because Box2D does not fix which fixture is A and which is
			// B. The gameOver flag set below keeps later preSolve calls for the same contact
			// from starting a second death animation.
			if ((fixture1.equals(ballFixture)) && (fixture2.equals(bottomFixture))||(fixture1.equals(bottomFixture)) && (fixture2.equals(ballFixture))||(fixture1.equals(ballFixture)) && (fixture2.equals(bottleLeftFixture))||(fixture1.equals(bottleLeftFixture))&&(fixture2.equals(ballFixture))) {
				// Disables stop so onStopClicked cannot fire during the death animation;
				// GameLayerFailureCallback is set on the die2/die3 animation.
				stopButton.setEnabled(false);
				Animation die2Animation = (Animation) new Animation(0.2F,
						new int[] { R.drawable.die2, R.drawable.die3 })
						.autoRelease();
				Animate die2Animate = (Animate) Animate.make(die2Animation)
						.autoRelease();
				die2Animation.setCallback(new GameLayerFailureCallback(this));
				gameOver = true;
				followBody = false;
				// The death sprite takes the player's current position while both player sprites
				// are hidden.
				dieSprite = Sprite.make(R.drawable.die);
				addChild(dieSprite);
				dieSprite.setPosition(playerSprite.getPositionX(),playerSprite.getPositionY());
				dieSprite.runAction(die2Animate);
				dieSprite.autoRelease();
				playerSprite.setVisible(false);
				turnSprite.setVisible(false);
				Log.i("调试", "preSolve");
			}
			// Ball touching the bottle top wins: turnSprite is removed, the player is moved to x =
			// width − 60, the bottle sprite's x, and the bottle frames play with Level1WinCallback
			// attached.
			if((fixture1.equals(ballFixture)) && (fixture2.equals(bottleTopFixture))||(fixture1.equals(bottleTopFixture)) && (fixture2.equals(ballFixture))){
				stopButton.setEnabled(false);
				Animation winAnimation = (Animation) new Animation(0.1F,
						new int[] { R.drawable.bottle2, R.drawable.bottle3,
								R.drawable.bottle4, R.drawable.bottle5 }).autoRelease();
				Animate winAnimate = (Animate) Animate.make(winAnimation).autoRelease();
				winAnimation.setCallback(new Level1WinCallback(this));
				gameOver = true;
				followBody = false;
				removeChild(turnSprite,true);
				playerSprite.setPosition(windowSize2.width - 60.0F, 110);
				playerSprite.runAction(winAnimate);
			}	
		}
	}

	public final void onStopClicked() {
		// Runs Level22ReplaySceneRunnable with this layer on the GL thread.
		Director.getInstance().runOnGLThread(
				new Level22ReplaySceneRunnable(this));
	}
}
