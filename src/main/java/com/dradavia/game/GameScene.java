/*
 * Runs one drawing-puzzle level on a Box2D world and shows it on screen. The constructor lays out
 * the on-screen counters (five collection slots, a score label and an ink bar), the pen, the ball
 * and its animations, the screen walls, a bottle made of two edge fixtures, five collectible
 * sprites, nails and three bouncy rubber blocks. Dragging a finger adds static edge segments to
 * the shared ground body, which spends ink and sets the score. Each frame, update steps the world,
 * checks sprite overlaps for collecting, rubber sounds and nail deaths, and moves the ball sprites
 * onto the body. preSolve ends the level on the floor, the bottle's left side or its top, and
 * gameOver blocks any second ending.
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

final class GameScene extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	/**
	 * Parent scene, used by onBackClicked to stack the menu layer above this one.
	 */
	Scene scene;

	/**
	 * Does the sprite-overlap tests in update and is released in jOnExit.
	 */
	CollisionDetector collisionDetector;
	WYSize windowSize7;
	Sprite winSprite, penTipSprite, turnSprite, ballSprite, bottleSprite,
			hiddenBottleSprite;
	/**
	 * Five collectible sprites, placed from littleXs and littleYs at the same index.
	 */
	Sprite[] littleSprites;
	Sprite redNailSprite, redNailSprite2, greenNailSprite, blueNailSprite,
			blueNailSprite2, rubberSprite, rubberSprite2, rubberSprite3,
			dieSprite;
	/**
	 * Marks drawn over slotBackgrounds at the same positions; update reveals the lowest hidden one
	 * each time a collectible is eaten.
	 */
	Sprite[] slotFills = new Sprite[5];
	Sprite[] slotBackgrounds = new Sprite[5];
	AtlasLabel[] scoreLabels;
	/**
	 * Shows inkLeft as a percentage and starts full at 100.
	 */
	ProgressTimer inkBar;
	Action idleAction, moveAction, hitAction, playerAction;
	Texture2D penTexture, bottleTexture;
	/**
	 * Previous touch point in metres; each move event draws an edge from here to the new point and
	 * then copies the end into the start.
	 */
	float startMeterX = 0.0f, startMeterY = 0.0f;
	float endMeterX = 0.0f, endMeterY = 0.0f;
	MotionStreak lineStreak, dotStreak;
	/**
	 * A single body at the origin that holds the screen walls, both bottle edges and every drawn
	 * stroke.
	 */
	Body ballBody, groundBody9;
	/**
	 * Kept so preSolve can tell which contact ended the level: floor, bottle side or bottle top.
	 */
	Fixture groundFixture, bottleLeftFixture, bottleTopFixture, ballFixture;
	CircleShape ballShape;
	SharedPreferences prefs;
	Button startButton, stopButton;
	/**
	 * Cleared on the first nail hit, so the nail death runs only once.
	 */
	boolean alive = true;
	/**
	 * While true, update reactivates the ball body on every frame.
	 */
	boolean ballReleased = false;
	/**
	 * Whole metres of line drawn, shown in scoreLabels[0].
	 */
	int score = 0;
	/**
	 * Number of slots filled, one per collectible eaten.
	 */
	int eatenCount = 0;
	/**
	 * One result per collectible at the same index; update tests sprite i only while its
	 * pointCount is 0, and passes this object to isCollided to receive the contact data.
	 */
	CDResult[] collisionResults = new CDResult[5];
	/**
	 * 100 minus the whole metres drawn so far; at 0 or below, drawing stops.
	 */
	int inkLeft = 100;
	/**
	 * Set by any ending (fail, win or nail), after which preSolve ignores contacts and nails are
	 * ignored.
	 */
	boolean gameOver = false;
	/**
	 * While true, update copies the ball body's position onto ballSprite and turnSprite.
	 */
	boolean followingBall = false;
	boolean effectsEnabled = true;
	boolean musicEnabled = true;
	boolean hintVisible = true;
	/**
	 * Gates both touch handlers; cleared when the ink runs out.
	 */
	boolean drawEnabled = true;
	/**
	 * Running sum of every stroke segment's length in metres; inkLeft and score are derived from
	 * it.
	 */
	float totalLength = 0.0f;

	// 创建精灵的坐标数组，用于循环创建五个精灵
	float[] littleXs, littleYs;

	/**
	 * Builds the whole level in one pass: display nodes first, then physics bodies, then touch,
	 * the contact listener and the per-frame update are enabled. Bodies and sprites that belong
	 * together are placed at the same pixel coordinates, converted with toMeter.
	 */
	public GameScene(Scene scene) {
		littleSprites = new Sprite[5];
		littleXs = new float[5];
		littleYs = new float[5];

		this.scene = scene;
		// Stops whatever sound was playing before this level's background music starts.
		SoundManager.onStop();
		// 播放背景音乐
		SoundManager.onPlayBackground2();
		collisionDetector = CollisionDetector.make();
		// Fills all five results up front so update can read pointCount without a null check.
		for (int i = 0; i < 5; i++) {
			collisionResults[i] = new CDResult();
		}

		// Several y values are the window height minus an offset, so they count down from the top
		// edge; collectible 2 alone uses a fixed y of 200.
		windowSize7 = Director.getInstance().getWindowSize();
		// 将计算后的坐标依次赋值给我们提前定义好的坐标数组
		littleXs[0] = 130;
		littleYs[0] = windowSize7.height - 150;
		littleXs[1] = 260;
		littleYs[1] = windowSize7.height - 270;
		littleXs[2] = 304;
		littleYs[2] = 200;
		littleXs[3] = 450;
		littleYs[3] = windowSize7.height - 230;
		littleXs[4] = 562;
		littleYs[4] = windowSize7.height - 280;
		// 收集槽的背景
		for (int i = 0; i < 5; i++) {
			slotBackgrounds[i] = Sprite.make(R.drawable.modb);
			addChild(slotBackgrounds[i]);
			slotBackgrounds[i].autoRelease();
			slotBackgrounds[i].setPosition(
					windowSize7.width - 110 * LevelScale.scaleY - i * 40,
					windowSize7.height - 35);

		}
		// 赋值mod
		for (int i = 0; i < 5; i++) {
			slotFills[i] = Sprite.make(R.drawable.mod);
			addChild(slotFills[i]);
			slotFills[i].autoRelease();
			slotFills[i].setVisible(false);
			slotFills[i].setPosition(windowSize7.width - 110
					* LevelScale.scaleY - i * 40, windowSize7.height - 35);
		}

		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize7.width / 2, windowSize7.height / 2);
		winSprite.setVisible(false);

		// 加载笔的精灵
		penTexture = Texture2D.makePNG(R.drawable.pen);
		final Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		// Centres the pen texture so its top-left corner meets the window's top-left corner.
		penSprite.setPosition(penTexture.getWidth() / 2.0f, windowSize7.height
				- penTexture.getHeight() / 2.0f);
		penTipSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penTipSprite);
		// Sits 20 px left of and above the pen's centre, and starts hidden.
		penTipSprite.setPosition(penTexture.getWidth() / 2.0f - 20,
				windowSize7.height - penTexture.getHeight() / 2.0f + 20);
		penTipSprite.setVisible(false);
		penTipSprite.autoRelease();

		// 分数精灵

		scoreLabels = new AtlasLabel[1];

		// Maps digits '0' to '9' onto a row of 23 by 28 dp cells in the number2 texture; digit d
		// starts at 23·d dp, so '4' starts at 92 dp.
		CharMap cm1 = CharMap.make();
		cm1.autoRelease();
		cm1.mapChar(
				WYRect.make(0, 0, ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'0');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(23f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'1');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(46f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'2');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(69f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'3');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(92f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'4');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(115f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'5');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(138f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'6');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(161f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'7');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(184f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'8');
		cm1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(207f), 0,
						ResolutionIndependent.resolveDp(23f),
						ResolutionIndependent.resolveDp(28f)),
				'9');
		final Texture2D t1 = Texture2D.makePNG(R.drawable.number2);

		// 设置分数精灵
		scoreLabels[0] = AtlasLabel.make("1", t1, cm1);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, windowSize7.height - 50);
		scoreLabels[0].setText(String.format("%d", score));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);

		final Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190 * LevelScale.scaleY, windowSize7.height - 42);
		addChild(mmSprite);
		mmSprite.autoRelease();

		final Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360 * LevelScale.scaleY, windowSize7.height - 40);
		final Sprite bg = Sprite.make(R.drawable.tiaob);
		addChild(bg);
		bg.autoRelease();
		// 在这里我们将背景隐藏，避免其遮挡进度条
		bg.setVisible(false);
		// The progress timer draws the hidden tiao background image as its fill; style 3 is passed
		// to the engine as is.
		inkBar = ProgressTimer.make(bg);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360 * LevelScale.scaleY, windowSize7.height - 40);
		inkBar.setPercentage(100);

		// 设置动画
		final Animation idleAnimation = (Animation) new Animation(0.2f,
				R.drawable.usual1,
				R.drawable.usual2,
				R.drawable.usual3).autoRelease();
		final Animate idle = (Animate) Animate.make(idleAnimation).autoRelease();
		// 不断重复播放动画
		idleAction = (Action) RepeatForever.make(idle).autoRelease();

		final Animation moveAnimation = (Animation) new Animation(0.2f,
				R.drawable.move1, R.drawable.move2)
				.autoRelease();
		moveAction = (Action) RepeatForever
				.make((Animate) Animate.make(moveAnimation).autoRelease())
				.autoRelease();

		final Animation hitAnimation = (Animation) new Animation(0.2f,
				R.drawable.collision1, R.drawable.collision2)
				.autoRelease();
		hitAction = (Action) RepeatForever
				.make((Animate) Animate.make(hitAnimation).autoRelease())
				.autoRelease();
		// Faster 0.1 s loop played on turnSprite.
		final Animation playerAnimation = (Animation) new Animation(0.1f,
				R.drawable.player1, R.drawable.plyer2,
				R.drawable.player3).autoRelease();
		final Animate player = (Animate) Animate.make(playerAnimation)
				.autoRelease();
		playerAction = (Action) RepeatForever.make(player).autoRelease();

		// turnSprite and ballSprite share one spot near the pen tip, 10 px in from the pen's far
		// corner, and stay hidden until shown elsewhere.
		turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth() - 10, windowSize7.height
				- penTexture.getHeight() + 10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);

		ballSprite = Sprite.make(R.drawable.usual1);
		ballSprite.setPosition(penTexture.getWidth() - 10, windowSize7.height
				- penTexture.getHeight() + 10);
		ballSprite.runAction(idleAction);
		ballSprite.autoRelease();
		addChild(ballSprite);
		ballSprite.setVisible(false); // 加载流星精灵

		// Black streak that traces the drawn line; its ribbon width is then raised to 5.
		lineStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
				new WYColor4B(0, 0, 0, 255), 3);

		LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5);

		lineStreak.autoRelease();
		addChild(lineStreak);

		// 移动点精灵星 星点
		dotStreak = MotionStreak.make(0.08f,
				Texture2D.makePNG(R.drawable.streak),
				new WYColor4B(255, 255, 255, 255), 2);
		dotStreak.autoRelease();
		addChild(dotStreak);

		// 开始按钮
		startButton = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		addChild(startButton);

		// 停止按钮
		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);
		// 设置重力
		world.setGravity(0, -10);

		// No type is set here, unlike the ball's type 2, so the walls, bottle and strokes hang on
		// this body and do not move.
		BodyDef shapeDef = BodyDef.make();
		shapeDef.setPosition(0, 0);
		groundBody9 = world.createBody(shapeDef);
		shapeDef.destroy();

		// Four edges frame the window, each with restitution 0.5. Only the bottom edge is kept as
		// groundFixture, so preSolve fails the level on the floor, while the top and side walls
		// just bounce the ball.
		EdgeShape groundBox = EdgeShape.make();
		FixtureDef fdGround = FixtureDef.make();
		fdGround.setShape(groundBox);
		fdGround.setDensity(0.0f);
		fdGround.setRestitution(0.5f);

		groundBox.setEndpoints(0, 0, toMeter(windowSize7.width), 0);
		groundFixture = groundBody9.createFixture(fdGround);
		fdGround.destroy();

		EdgeShape box2 = EdgeShape.make();
		FixtureDef fd2 = FixtureDef.make();
		fd2.setShape(box2);
		fd2.setDensity(0.0f);
		fd2.setRestitution(0.5f);
		box2.setEndpoints(0, toMeter(windowSize7.height),
				toMeter(windowSize7.width), toMeter(windowSize7.height));
		groundBody9.createFixture(fd2);
		fd2.destroy();

		EdgeShape box3 = EdgeShape.make();
		FixtureDef fd3 = FixtureDef.make();
		fd3.setShape(box3);
		fd3.setDensity(0.0f);
		fd3.setRestitution(0.5f);
		box3.setEndpoints(0, 0, 0, toMeter(windowSize7.height));
		groundBody9.createFixture(fd3);
		fd3.destroy();

		EdgeShape box4 = EdgeShape.make();
		FixtureDef fd4 = FixtureDef.make();
		fd4.setShape(box4);
		fd4.setDensity(0.0f);
		fd4.setRestitution(0.5f);
		box4.setEndpoints(toMeter(windowSize7.width), 0,
				toMeter(windowSize7.width), toMeter(windowSize7.height));
		groundBody9.createFixture(fd4);
		fd4.destroy();

		// 加载瓶子的贴图，在瓶底加未上颜色的精灵
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(704, 80);
		bottleSprite.autoRelease();
		addChild(bottleSprite);

		// The bottle7 sprite's bottom edge ends up 10 px above the bottle's bottom: y = 80 - H/2 +
		// h/2 + 10, where H and h are the two texture heights.
		final Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
		hiddenBottleSprite = Sprite.make(bottleTopTexture);
		hiddenBottleSprite.setPosition(702, (80) - bottleTexture.getHeight()
				/ 2.0f + (bottleTopTexture.getHeight() / 2.0f) + 10);
		hiddenBottleSprite.autoRelease();
		hiddenBottleSprite.setVisible(false);
		addChild(hiddenBottleSprite);

		// Vertical edge on the bottle's left side, from its bottom to 10 px below its top;
		// preSolve treats touching it as a fail. No right-side edge is created.
		EdgeShape leftBottleEdge = EdgeShape.make();
		FixtureDef fdLeftBottle = FixtureDef.make();
		fdLeftBottle.setShape(leftBottleEdge);
		fdLeftBottle.setDensity(0.0f);
		fdLeftBottle.setRestitution(0.5f);
		leftBottleEdge.setEndpoints(
				toMeter(702 - bottleTexture.getWidth() / 2.0f),
				toMeter(80 - bottleTexture.getHeight() / 2.0f),
				toMeter(702 - bottleTexture.getWidth() / 2.0f),
				toMeter((bottleTexture.getHeight() / 2.0f) - 10 + 80));
		bottleLeftFixture = groundBody9.createFixture(fdLeftBottle);
		fdLeftBottle.destroy();

		EdgeShape topBottleEdge = EdgeShape.make();
		FixtureDef fdTopBottle = FixtureDef.make();
		fdTopBottle.setShape(topBottleEdge);
		fdTopBottle.setDensity(0.0f);
		fdTopBottle.setRestitution(0.5f);
		// The bottle's top edge fixture is a horizontal line across the top of the
		// bottle at height 80 + half the texture height, from its left to its right side.
		topBottleEdge.setEndpoints(toMeter(702 - bottleTexture.getWidth()
				/ 2.0f), toMeter((bottleTexture.getHeight() / 2.0f) + 80),
				toMeter(702 + bottleTexture.getWidth() / 2.0f),
				toMeter((bottleTexture.getHeight() / 2.0f) + 80));
		bottleTopFixture = groundBody9.createFixture(fdTopBottle);
		fdTopBottle.destroy();

		// 精灵星
		final BodyDef bodyDef = BodyDef.make();
		bodyDef.setType(2);
		// Same point as the ball sprite without its -10/+10 pixel offsets.
		bodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics
				.pixel2Meter(windowSize7.height - penTexture.getHeight()));
		ballBody = world.createBody(bodyDef);
		ballBody.setActive(false);
		bodyDef.destroy();

		final Texture2D texture = Texture2D.makePNG(R.drawable.usual1);

		ballShape = CircleShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(ballShape);
		fixtureDef.setRestitution(0.0f);
		fixtureDef.setDensity(0.0f);
		fixtureDef.setFriction(0.0f);
		// Radius is half the usual1 frame width, so the circle matches the sprite. Zero
		// restitution means the ball only bounces off surfaces that have their own restitution.
		ballShape.setRadius(physics.pixel2Meter(texture.getWidth() / 2.0f));

		ballFixture = ballBody.createFixture(fixtureDef);
		fixtureDef.destroy();

		// 创建精灵并且加载到我们提前定义好的数组中
		for (int i = 0; i < 5; i++) {
			littleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(littleXs[i], littleYs[i]);

			final Animation littleAnimation = (Animation) new Animation(
					0.2f,
					R.drawable.little1,
					R.drawable.little2,
					R.drawable.little3,
					R.drawable.little4,
					R.drawable.little5,
					R.drawable.little6).autoRelease();
			final Animate l = (Animate) Animate.make(littleAnimation)
					.autoRelease();
			littleSprites[i].runAction((Action) RepeatForever.make(l)
					.autoRelease());
		}

		// Top-right button that opens the pause menu.
		final Button backButton = Button.make(R.drawable.function,
				R.drawable.function, this, "onBackClicked");
		backButton.setPosition(windowSize7.width - 50,
				windowSize7.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		addChild(backButton);

		// Nails are sprites only, with no body; update detects them by sprite overlap, so the ball
		// passes through them physically.
		final Texture2D redNailTexture = Texture2D.makePNG(R.drawable.rnail);
		redNailSprite = Sprite.make(redNailTexture);
		addChild(redNailSprite);
		redNailSprite.autoRelease();
		redNailSprite.setPosition(300, windowSize7.height - 150);

		redNailSprite2 = Sprite.make(redNailTexture);
		addChild(redNailSprite2);
		redNailSprite2.autoRelease();
		redNailSprite2.setPosition(120, windowSize7.height / 2);

		greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(greenNailSprite);
		greenNailSprite.autoRelease();
		greenNailSprite.setPosition(750, windowSize7.height / 4 + 10); // 设置模块精灵的坐标值

		final Texture2D blueNailTexture = Texture2D.makePNG(R.drawable.bnail);
		blueNailSprite = Sprite.make(blueNailTexture);
		addChild(blueNailSprite);
		blueNailSprite.autoRelease();
		blueNailSprite.setPosition(620, windowSize7.height / 2 + 30); // 设置模块精灵的坐标值

		blueNailSprite2 = Sprite.make(blueNailTexture);
		addChild(blueNailSprite2);
		blueNailSprite2.autoRelease();
		blueNailSprite2.setPosition(windowSize7.width / 2,
				windowSize7.height - 100); // 设置模块精灵的坐标值

		// Each rubber block is a body at one of x = 250, 410 or 580 and y = height/5, with no type
		// set. Its box is 5 px narrower and 3 px shorter per half than the texture.
		final BodyDef rubberDef = BodyDef.make();
		rubberDef.setPosition(toMeter(250), toMeter(windowSize7.height / 5));
		final Body rubberBody = world.createBody(rubberDef);
		rubberDef.destroy();
		final Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
		final PolygonShape rubberShape1 = PolygonShape.make();
		rubberShape1.setAsBox(
				toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		final FixtureDef f1 = FixtureDef.make();
		f1.setShape(rubberShape1);
		f1.setFriction(0);
		// Restitution 1.0 makes the ball leave a rubber block at the speed it arrived with, unlike
		// the 0.5 walls.
		f1.setRestitution(1.0f);
		rubberBody.createFixture(f1);
		f1.destroy();

		rubberSprite = Sprite.make(rubberTexture);
		rubberSprite.setPosition(250, windowSize7.height / 5);
		addChild(rubberSprite);
		rubberSprite.autoRelease();

		final BodyDef rubberDef2 = BodyDef.make();
		rubberDef2.setPosition(toMeter(580), toMeter(windowSize7.height / 5));
		final Body rubberBody2 = world.createBody(rubberDef2);
		rubberDef2.destroy();

		final PolygonShape rubberShape2 = PolygonShape.make();
		rubberShape2.setAsBox(
				toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		final FixtureDef f2 = FixtureDef.make();
		f2.setShape(rubberShape2);
		f2.setFriction(0);
		f2.setRestitution(1.0f);
		rubberBody2.createFixture(f2);
		f2.destroy();

		rubberSprite2 = Sprite.make(rubberTexture);
		rubberSprite2.setPosition(580, windowSize7.height / 5);
		addChild(rubberSprite2);
		rubberSprite2.autoRelease();

		final BodyDef rubberDef3 = BodyDef.make();
		rubberDef3.setPosition(toMeter(410), toMeter(windowSize7.height / 5));
		final Body rubberBody3 = world.createBody(rubberDef3);
		rubberDef3.destroy();

		final PolygonShape rubberShape3 = PolygonShape.make();
		rubberShape3.setAsBox(
				toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		final FixtureDef f3 = FixtureDef.make();
		f3.setShape(rubberShape3);
		f3.setFriction(0);
		f3.setRestitution(1.0f);
		rubberBody3.createFixture(f3);
		f3.destroy();

		rubberSprite3 = Sprite.make(rubberTexture);
		rubberSprite3.setPosition(410, windowSize7.height / 5);
		addChild(rubberSprite3);
		rubberSprite3.autoRelease();

		// 设置JavaVirtualMethods
		setJavaVirtualMethods(this);
		// 设置noDraw为true
		setNoDraw(true);
		// 自动释放
		autoRelease(true);
		// 启用触屏
		setTouchEnabled(true);
        // Contact callbacks come back to this layer; only preSolve acts on them.
        world.setContactListener(this);

        // Calls update(float) every frame; the dt passed in is not used for the physics step.
        schedule(new TargetSelector(this, "update(float)",
                new Object[] { 0.0f }));

    }

	/**
	 * Empty, because the level-ending logic runs in preSolve.
	 */
	@Override
	public void beginContact(int contact) {

	}

	@Override
	public void endContact(int contact) {

	}

	/**
	 * Vertical flip transition to the given scene, lasting 0.7 s.
	 */
	protected TransitionScene get(Scene inScene) {
		FlipYTransition tt = FlipYTransition.make(0.7f, inScene, true);
		tt.autoRelease();
		return tt;
	}

	/**
	 * Page-turn transition to the given scene, lasting 1 s.
	 */
	protected TransitionScene getTransition(Scene scene) {
		PageTurn3DTransition tt = PageTurn3DTransition.make_2(1.0f, scene);
		tt.autoRelease();
		return tt;
	}

	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {

	}

	@Override
	public void jOnEnterTransitionDidFinish() {

	}

	@Override
	public void jOnExit() {
		// Releases the detector made in the constructor when the layer leaves the stage.
		collisionDetector.autoRelease();
	}

	/**
	 * Adds the menu layer at z-order 2 over this layer, passing this layer and 19, and disables
	 * this layer while the menu is open.
	 */
	public void onBackClicked() {
		GameMenuLayer ml = new GameMenuLayer(scene, this, 19);
		scene.addChild(ml, 2);
		setEnabled(false);
	}

	public void onButtonClicked() {
		// The reveal work is posted to the engine's GL thread instead of running inside the click
		// callback.
		Director.getInstance().runOnGLThread(new PenRevealTask19(this));
	}

	public void onStopClicked() {
		// Also posted to the GL thread, like the start action.
		Director.getInstance().runOnGLThread(new PenBoardReturnTask19(this));

	}

	@Override
	public void postSolve(int contact, int impulse) {

	}

	/**
	 * Box2D calls this before solving each touching contact. Fixture order within a contact is not
	 * fixed, so each pair is tested both ways round.
	 */
	@Override
	public void preSolve(int contact, int manifold) {
		if (!gameOver) {
			Log.i("pengzhuang", "碰撞");
			final Contact c = Contact.from(contact);
			final Fixture fa = c.getFixtureA();
			final Fixture fb = c.getFixtureB();
			// Fail case: the ball touches the floor edge or the bottle's left side. The stop
			// button is disabled, a new dieSprite plays die2 and die3 where the ball was, and the
			// ball and turn sprites are hidden. Level19FailCallback is attached to the animation.
			if ((fa.equals(ballFixture) && fb.equals(groundFixture))
					|| (fa.equals(groundFixture) && fb.equals(ballFixture))
					|| (fa.equals(ballFixture) && fb
							.equals(bottleLeftFixture))
					|| (fa.equals(bottleLeftFixture) && fb
							.equals(ballFixture))) {
				stopButton.setEnabled(false);
				final Animation a1 = (Animation) new Animation(
						0.2f,
						R.drawable.die2, R.drawable.die3)
						.autoRelease();
				final Animate a = (Animate) Animate.make(a1).autoRelease();
				a1.setCallback(new Level19FailCallback(this));

				// Set before anything else can happen, so further contacts in this or later steps
				// skip both branches.
				gameOver = true;
				followingBall = false;
				dieSprite = Sprite.make(R.drawable.die);
				addChild(dieSprite);
				dieSprite.setPosition(ballSprite.getPositionX(),
						ballSprite.getPositionY());
				dieSprite.runAction(a);
				dieSprite.autoRelease();

				ballSprite.setVisible(false);
				turnSprite.setVisible(false);

				Log.i("调试", "preSolve");
			}
			// Win case: the ball lands on the bottle's top edge. turnSprite is removed, and the
			// ball snaps to (704, 130) above the bottle and plays the four bottle-fill frames;
			// Level19WinCallback is attached to that animation.
			if ((fa.equals(ballFixture) && fb.equals(bottleTopFixture))
					|| (fa.equals(bottleTopFixture) && fb
							.equals(ballFixture))) {
				stopButton.setEnabled(false);
				final Animation a1 = (Animation) new Animation(
						0.1f,
						R.drawable.bottle2,
						R.drawable.bottle3,
						R.drawable.bottle4,
						R.drawable.bottle5)
						.autoRelease();
				final Animate a = (Animate) Animate.make(a1).autoRelease();
				a1.setCallback(new Level19WinCallback(this));
				gameOver = true;
				followingBall = false;
				removeChild(turnSprite, true);
				ballSprite.setPosition(704, 130);
				ballSprite.runAction(a);
			}
		}
	}

	/**
	 * Converts pixels to metres using the layer's physics settings; used for every body and edge
	 * built from screen coordinates.
	 */
	public float toMeter(float point) {
		return physics.pixel2Meter(point);
	}

	/**
	 * Fixed step of 1/60 s with 10 velocity and 10 position iterations, whatever the frame time.
	 * Forces are cleared after each step so they do not build up.
	 */
	public void update(float dt) {
        world.step(1 / 60.0f, 10, 10);

        world.clearForces();

        if (ballReleased && ballBody != null) {
            ballBody.setActive(true);
        }
        // For each collectible not yet eaten, an overlap removes it from the layer, plays a
        // two-frame eat animation on the ball, fills the first hidden slot and plays a sound. For
        // example, if slots 0 and 1 are shown, slot 2 is revealed and eatenCount becomes 3.
        for (int i = 0; i < 5; i++) {
            if (collisionResults[i].pointCount == 0
                    && collisionDetector.isCollided(ballSprite, littleSprites[i],
                    collisionResults[i])) {
                removeChild(littleSprites[i], false);
                final Animation a1 = (Animation) new Animation(0.1f,
                        R.drawable.eat1,
                        R.drawable.eat2).autoRelease();
                final Animate a = (Animate) Animate.make(a1).autoRelease();
                ballSprite.runAction(a);
                for (int j = 0; j < 5; j++) {
                    if (!slotFills[j].isVisible()) {
                        slotFills[j].setVisible(true);
                        eatenCount++;
                        break;
                    }
                }
                SoundManager.collision2();
            }
        }
        // Plays the bounce sound on every frame the ball overlaps any rubber block, with no
        // once-only guard.
        if (collisionDetector.isCollided(ballSprite, rubberSprite3, null)
                || collisionDetector.isCollided(ballSprite, rubberSprite, null)
                || collisionDetector
                .isCollided(ballSprite, rubberSprite2, null)) {
            SoundManager.collision3();
        }
        // Touching any of the five nails kills the ball: the music stops, the failure sound plays,
        // the ball follow ends and turnSprite is removed. The die frames play on ballSprite
        // itself, and AnimationEndRemoveHandler is attached to that animation.
        if ((collisionDetector.isCollided(ballSprite, redNailSprite,
                null) || collisionDetector.isCollided(ballSprite,
                redNailSprite2, null))
                || collisionDetector.isCollided(ballSprite, greenNailSprite,
                null)
                || collisionDetector.isCollided(ballSprite, blueNailSprite,
                null)
                || collisionDetector.isCollided(ballSprite,
                blueNailSprite2, null)) {
            // alive and gameOver guard this branch so the death animation and failure sound start
            // only once and never after the game has ended, even though the ball may touch a nail
            // on many frames.
            if (alive && !gameOver) {
                alive = false;
                final Animation a1 = (Animation) new Animation(
                        0.2f,
                        R.drawable.die2, R.drawable.die3).autoRelease();
                final Animate a = (Animate) Animate.make(a1).autoRelease();
                a1.setCallback(new AnimationEndRemoveHandler(this));
                SoundManager.onStop();
                SoundManager.failure2();
                followingBall = false;
                gameOver = true;
                removeChild(turnSprite, true);
                ballSprite.runAction(a);
            }

        }

        // The ball sprites follow the body only while followingBall is set, so after any ending
        // the sprites stay where the ending placed them.
        final WYPoint pos = ballBody.getPosition();
        if (followingBall && (ballSprite != null || turnSprite != null)) {
            ballSprite.setPosition(physics.meter2Pixel(pos.x),
                    physics.meter2Pixel(pos.y));
            turnSprite.setPosition(physics.meter2Pixel(pos.x),
                    physics.meter2Pixel(pos.y));
        }
	}

	/**
	 * A touch-down only records the stroke start in metres and starts both streaks afresh with the
	 * reset flag; no fixture is made until the finger moves.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
        final WYPoint pt = Director.getInstance().convertToGL(event.getX(),
                event.getY());
        if (drawEnabled) {
            startMeterX = toMeter(pt.x);
            startMeterY = toMeter(pt.y);

            dotStreak.addPoint(pt.x, pt.y, true);
            lineStreak.addPoint(pt.x, pt.y, true);
        }
        return true;
    }

	/**
	 * Each move event adds one static edge from the previous point to the current one, with
	 * restitution 0.3, and charges its length to the ink. For example, a move from (0,0) to (3,4)
	 * metres adds 5, so a total of 5 gives inkLeft 95 and a score of 5.
	 */
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
        final WYPoint pt = Director.getInstance().convertToGL(event.getX(),
                event.getY());
        if (drawEnabled) {
            lineStreak.addPoint(pt.x, pt.y);
            dotStreak.addPoint(pt.x, pt.y);

            endMeterX = toMeter(pt.x);
            endMeterY = toMeter(pt.y);

            // 每段笔画作为一条静态边加入物理世界，长度消耗墨水
            final EdgeShape ground = EdgeShape.make();
            final FixtureDef fd1 = FixtureDef.make();
            fd1.setShape(ground);
            fd1.setDensity(0.0f);
            fd1.setRestitution(0.3f);
            ground.setEndpoints(startMeterX, startMeterY, endMeterX, endMeterY);
            groundBody9.createFixture(fd1);
            fd1.destroy();
            float length = (float) Math.sqrt((endMeterX - startMeterX)
                    * (endMeterX - startMeterX) + (endMeterY - startMeterY)
                    * (endMeterY - startMeterY));
            totalLength += length;
            // inkLeft is an int: 100 less the whole metres drawn in all, so fractions add up.
            inkLeft = 100 - (int) totalLength;
            // Once totalLength reaches 100, the bar drops to 0 and drawing stops. The score is not
            // updated on this path, so it keeps the last value below 100; the segment that ran out
            // the ink has already been added to the world.
            if (inkLeft < 0 || inkLeft == 0) {
                inkBar.setPercentage(0);
                drawEnabled = false;
            } else {
                score = (int) totalLength;
                scoreLabels[0].setText(String.format("%d", score));
                inkBar.setPercentage(inkLeft);
            }
            startMeterX = endMeterX;
            startMeterY = endMeterY;
        }
        return true;
    }
}
