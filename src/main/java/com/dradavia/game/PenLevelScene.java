/*
 * Runs one drawing-puzzle level. The player draws strokes by touch, and each stroke becomes static
 * Box2D edges on a shared ground body while using up a 100-unit ink budget. A pen-head body then
 * falls through the world to eat five animated snails and reach the bottle. The constructor builds
 * every sprite, label, animation and fixture, registers this object as contact listener, and
 * schedules update(float). update steps the world, tests sprite overlaps with the snails, the
 * rubber and the nails, and moves the pen-head sprites to the body. The gameOver flag makes each
 * end-of-round branch in preSolve and update run at most once.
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
 * world and physics come from PhysicsDecorLayer; physics converts between pixels and meters in
 * both directions. The class also receives Box2D contact callbacks and engine node callbacks
 * (jDraw, jOnEnter, jOnExit).
 */
final class PenLevelScene extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	Scene scene;

	Sprite deathSprite;
	SharedPreferences preferences;

	/**
	 * The touch coordinates are stored in meters, not pixels, because they feed EdgeShape
	 * endpoints directly. touchStart holds the end of the previous segment so that consecutive
	 * segments join.
	 */
	float touchStartX = 0f;
	float touchStartY = 0f;
	float touchEndX = 0f;
	float touchEndY = 0f;

	boolean alive = true;
	boolean penReleased = false;
	/**
	 * score is the whole number of meters drawn so far; it stops updating once the ink runs out.
	 */
	int score = 0;
	int eatenCount = 0;
	CollisionDetector collisionDetector;
	/**
	 * There is one CDResult per snail, index-aligned with snails, so update can tell which snails
	 * have already been hit.
	 */
	CDResult[] collisionResults = new CDResult[5];

	/**
	 * Ink remaining, as a percentage: it starts at 100 and is recomputed from totalDistance on
	 * each move event, never decremented directly.
	 */
	int inkLeft = 100;
	boolean gameOver = false;

	/**
	 * While true, update copies the pen body's position onto playerSprite and turnSprite each
	 * frame. Each game-ending branch clears it so the dying or victory sprite stays put.
	 */
	boolean followingPen = false;
	WYSize windowSize12;
	AtlasLabel[] scoreLabels;
	float totalDistance = 0f;
	Sprite[] snails = new Sprite[5];
	Sprite[] lifeIcons = new Sprite[5];
	Sprite[] eatenIcons = new Sprite[5];
	/**
	 * These are the pixel positions of the five snails, filled in the constructor before the snail
	 * sprites are created and placed there.
	 */
	float[] snailX = new float[5];
	float[] snailY = new float[5];
	Sprite winSprite;
	Texture2D penTexture;
	Sprite penHighlight;
	ProgressTimer inkBar;
	Sprite playerSprite;
	Sprite turnSprite;

	Action usualAction;
	Action moveAction;
	Action collisionAction;
	Action playerAction;
	Sprite bottleSprite;

	Sprite hiddenBottleSprite;

	MotionStreak blackStreak;
	MotionStreak whiteStreak;
	Button startButton;
	Button stopButton;

	Body groundBody19;
	Body penBody;
	/**
	 * update and preSolve compare contact fixtures against these stored references to recognise
	 * the pen, the floor and the two bottle walls.
	 */
	Fixture penFixture;

	CircleShape penShape;
	Fixture bottomFixture;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;

	Sprite redNail1;
	Sprite redNail2;

	Sprite greenNail;

	Sprite blueNail1;

	Sprite blueNail2;

	Sprite rubberSprite;

	boolean musicOn = true;
	boolean soundOn = true;
	boolean sceneActive = true;
	boolean drawEnabled = true;
	Texture2D bottleTexture;
	/**
	 * The order matters here. UI and sprites are created first, then the boundary and bottle edges
	 * on groundBody19, then the pen body and the rubber. The contact listener and per-frame update
	 * are only hooked up at the very end, once every field they read exists.
	 */
	public PenLevelScene(Scene scene) {
		this.scene = scene;

		// 音频
		SoundManager.onStop();
		SoundManager.onPlayBackground2();

		collisionDetector = CollisionDetector.make();
		for (int i = 0; i < 5; i++) {
			collisionResults[i] = new CDResult();
		}

		// The window size is read once. All y positions below are measured down from its height,
		// so the layout tracks the screen height.
		windowSize12 = Director.getInstance().getWindowSize();

		// 初始化小虫位置
		snailX[0] = 112f;
		snailY[0] = windowSize12.height - 146f;
		snailX[1] = 165f;
		snailY[1] = windowSize12.height - 254f;
		snailX[2] = 304f;
		snailY[2] = windowSize12.height - 180f;
		snailX[3] = 435f;
		snailY[3] = windowSize12.height - 200f;
		snailX[4] = 550f;
		snailY[4] = windowSize12.height / 2f;

		// There are five life icons spaced 40 px leftwards from a right-hand anchor: for i = 0..4,
		// x = width − 110·scaleY − 40·i. For example, i = 2 sits 80 px left of the first one.
		for (int i = 0; i < 5; i++) {
			lifeIcons[i] = Sprite.make(R.drawable.modb);
			this.addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			lifeIcons[i].setPosition(
					windowSize12.width - 110f * LevelScale.scaleY - i * 40,
					windowSize12.height - 35f);
		}

		// The eaten icons sit at exactly the same positions as the life icons and start hidden.
		// update reveals them left to right, one per snail eaten, so they cover the life icons.
		for (int i = 0; i < 5; i++) {
			eatenIcons[i] = Sprite.make(R.drawable.mod);
			this.addChild(eatenIcons[i]);
			eatenIcons[i].autoRelease();
			eatenIcons[i].setVisible(false);
			eatenIcons[i].setPosition(
					windowSize12.width - 110f * LevelScale.scaleY - i * 40,
					windowSize12.height - 35f);
		}

		// 过关标志
		winSprite = Sprite
				.make(Texture2D.makePNG(R.drawable.win));
		this.addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize12.width / 2, windowSize12.height / 2);
		winSprite.setVisible(false);

		// 笔
		penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite pen = Sprite.make(penTexture);
		this.addChild(pen);
		pen.autoRelease();
		pen.setPosition(penTexture.getWidth() / 2, windowSize12.height
				- penTexture.getHeight() / 2);

		penHighlight = Sprite
				.make(Texture2D.makePNG(R.drawable.pen1));
		this.addChild(penHighlight);
		penHighlight.setPosition(penTexture.getWidth() / 2 - 20,
				windowSize12.height - penTexture.getHeight() / 2 + 20);
		penHighlight.setVisible(false);
		penHighlight.autoRelease();

		// The character map cuts a 230×28 dp digit strip into ten 23 dp cells. The codes 48–57 are
		// the characters '0' to '9', so cell n has x = 23·n dp; for example, '4' (52) starts at 92
		// dp.
		scoreLabels = new AtlasLabel[1];
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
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
		scoreLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
		scoreLabels[0].setAnchor(0f, 0f);
		scoreLabels[0].setPosition(100f, windowSize12.height - 50.0f);
		scoreLabels[0].setText(String.format("%d", 0));
		scoreLabels[0].autoRelease();
		this.addChild(scoreLabels[0]);

		Sprite mm = Sprite.make(R.drawable.mm);
		mm.setPosition(190f * LevelScale.scaleY, windowSize12.height - 42f);
		this.addChild(mm);
		mm.autoRelease();

		Sprite tiao = Sprite.make(R.drawable.tiao);
		this.addChild(tiao);
		tiao.autoRelease();
		tiao.setPosition(360f * LevelScale.scaleY, windowSize12.height - 40f);

		Sprite tiaob = Sprite.make(R.drawable.tiaob);
		this.addChild(tiaob);
		tiaob.autoRelease();
		tiaob.setVisible(false);

		// The ink bar draws the hidden tiaob sprite as a progress meter on top of the tiao frame
		// at the same position. It starts full at 100% and wyTouchesMoved lowers it.
		inkBar = ProgressTimer.make(tiaob);
		inkBar.setStyle(3);
		this.addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360f * LevelScale.scaleY, windowSize12.height - 40f);
		inkBar.setPercentage(100);

		// 创建动作

		usualAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.2f, R.drawable.usual1,
								R.drawable.usual2, R.drawable.usual3)
								.autoRelease()).autoRelease()).autoRelease();

		moveAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2)
								.autoRelease()).autoRelease()).autoRelease();

		collisionAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.2f, R.drawable.collision1,
								R.drawable.collision2).autoRelease())
						.autoRelease()).autoRelease();

		playerAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.1f, R.drawable.player1,
								R.drawable.plyer2, R.drawable.player3)
								.autoRelease()).autoRelease()).autoRelease();

		// turnSprite and playerSprite are placed at the same spot, near the lower-right corner of
		// the pen image, and both start hidden. update later moves them together with the pen
		// body.
		turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(
				penTexture.getWidth() - 10,
				windowSize12.height - penTexture.getHeight()
						+ 10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		this.addChild(turnSprite);
		turnSprite.setVisible(false);

		// 笔头
		playerSprite = Sprite.make(R.drawable.usual1);
		playerSprite.setPosition(
				penTexture.getWidth() - 10,
				windowSize12.height - penTexture.getHeight()
						+ 10);
		playerSprite.runAction(usualAction);
		playerSprite.autoRelease();
		this.addChild(playerSprite);
		playerSprite.setVisible(false);

		// 创建笔迹
		blackStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
				new WYColor4B(0, 0, 0, 255), 3);
		LineRibbon ribbon = LineRibbon.from_3(blackStreak.getRibbon());
		ribbon.setLineWidth(5.0f);
		blackStreak.autoRelease();
		this.addChild(blackStreak);

		whiteStreak = MotionStreak.make(0.08f,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
						255, 255), 2);
		whiteStreak.autoRelease();
		this.addChild(whiteStreak);

		// 创建play按钮
		startButton = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		this.addChild(startButton);

		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		this.addChild(stopButton);

		// 调整重力
		world.setGravity(0, -10);

		// 创建地面的body

		BodyDef groundBodyDef = BodyDef.make();
		groundBodyDef.setPosition(0f, 0f);
		groundBody19 = world.createBody(groundBodyDef);
		groundBodyDef.destroy();

		// 创建舞台边界shape,Fixture的时候要设shape
		EdgeShape bottomShape = EdgeShape.make();
		FixtureDef bottomFixtureDef = FixtureDef.make();
		bottomFixtureDef.setShape(bottomShape);
		bottomFixtureDef.setDensity(0f);
		bottomFixtureDef.setRestitution(0.5f);

		bottomShape.setEndpoints(0.0f, 0.0f, physics.pixel2Meter(windowSize12.width),
				0f);
		bottomFixture = groundBody19.createFixture(bottomFixtureDef);
		bottomFixtureDef.destroy();

		EdgeShape topShape = EdgeShape.make();
		FixtureDef topFixtureDef = FixtureDef.make();
		topFixtureDef.setShape(topShape);
		topFixtureDef.setDensity(0f);
		topFixtureDef.setRestitution(0.5f);
		// The top edge runs from (0, h) to (w, h) in meters. Together with the left and right
		// edges, it keeps the pen inside the window.
		topShape.setEndpoints(0.0f, toMeter(windowSize12.height),
				physics.pixel2Meter(windowSize12.width),
				toMeter(windowSize12.height));
		groundBody19.createFixture(topFixtureDef);
		topFixtureDef.destroy();

		EdgeShape leftShape = EdgeShape.make();
		FixtureDef leftFixtureDef = FixtureDef.make();
		leftFixtureDef.setShape(leftShape);
		leftFixtureDef.setDensity(0f);
		leftFixtureDef.setRestitution(0.5f);
		leftShape.setEndpoints(0f, 0f, 0f,
				toMeter(windowSize12.height));
		groundBody19.createFixture(leftFixtureDef);
		leftFixtureDef.destroy();

		EdgeShape rightShape = EdgeShape.make();
		FixtureDef rightFixtureDef = FixtureDef.make();
		rightFixtureDef.setShape(rightShape);
		rightFixtureDef.setDensity(0f);
		rightFixtureDef.setRestitution(0.5f);
		rightShape.setEndpoints(toMeter(windowSize12.width), 0f,
				toMeter(windowSize12.width),
				toMeter(windowSize12.height));
		groundBody19.createFixture(rightFixtureDef);
		rightFixtureDef.destroy();

		bottleTexture = Texture2D
				.makePNG(R.drawable.bottle);
		// 墨水瓶
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(704, 80);
		bottleSprite.autoRelease();
		this.addChild(bottleSprite);

		// This open-bottle sprite is bottom-aligned with the bottle and raised 10 px: y = 80 − h/2
		// + h7/2 + 10, where h and h7 are the two texture heights.
		Texture2D bottle7Texture = Texture2D
				.makePNG(R.drawable.bottle7);
		hiddenBottleSprite = Sprite.make(bottle7Texture);
		hiddenBottleSprite.setPosition(702, 80
				- bottleTexture.getHeight() / 2
				+ bottle7Texture.getHeight() / 2 + 10);
		hiddenBottleSprite.autoRelease();
		hiddenBottleSprite.setVisible(false);
		this.addChild(hiddenBottleSprite);

		// 创建瓶子shape,Fixture的时候要设shape
		EdgeShape bottleLeftShape = EdgeShape.make();
		FixtureDef bottleLeftFixtureDef = FixtureDef.make();
		bottleLeftFixtureDef.setShape(bottleLeftShape);
		bottleLeftFixtureDef.setDensity(0f);
		bottleLeftFixtureDef.setRestitution(0.5f);

		// The left wall is vertical at x = 702 − w/2. It runs from the bottle's bottom (80 − h/2)
		// up to 10 px below its top (80 + h/2 − 10), which leaves a gap below the top edge. Pen
		// contact with this wall counts as failure in preSolve.
		bottleLeftShape.setEndpoints(toMeter(702 - bottleTexture.getWidth()
				/ 2), toMeter(80 - bottleTexture.getHeight() / 2),
				toMeter(702 - bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 - 10 + 80));
		bottleLeftFixture = groundBody19.createFixture(bottleLeftFixtureDef);
		bottleLeftFixtureDef.destroy();

		EdgeShape bottleTopShape = EdgeShape.make();
		FixtureDef bottleTopFixtureDef = FixtureDef.make();
		bottleTopFixtureDef.setShape(bottleTopShape);
		bottleTopFixtureDef.setDensity(0f);
		bottleTopFixtureDef.setRestitution(0.5f);

		// The top edge spans the full bottle width at y = 80 + h/2. In preSolve, pen contact with
		// this edge is the victory condition.
		bottleTopShape.setEndpoints(toMeter(702 - bottleTexture.getWidth()
				/ 2), toMeter(bottleTexture.getHeight() / 2 + 80),
				toMeter(702 + bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 + 80));
		bottleTopFixture = groundBody19.createFixture(bottleTopFixtureDef);
		bottleTopFixtureDef.destroy();

		// 给pen创建body及它的fixture和shape

		BodyDef penBodyDef = BodyDef.make();
		// 动态body
		penBodyDef.setType(2);

		// 设置pen的位置
		penBodyDef.setPosition(
				physics.pixel2Meter(penTexture.getWidth() ),
				physics.pixel2Meter(windowSize12.height
						- penTexture.getHeight() ));
		penBody = world.createBody(penBodyDef);

		// 这个body刚开始是inactive的，不参与physics运算，释放笔之后才被激活
		penBody.setActive(false);
		penBodyDef.destroy();

		Texture2D penHeadTexture = Texture2D.makePNG(R.drawable.usual1);

		penShape = CircleShape.make();
		FixtureDef penFixtureDef = FixtureDef.make();
		penFixtureDef.setShape(penShape);
		penFixtureDef.setRestitution(0f);
		penFixtureDef.setDensity(0f);
		penFixtureDef.setFriction(0f);
		// The collision radius is half the width of the usual1 frame, which is also the image
		// playerSprite is created with.
		penShape.setRadius(physics.pixel2Meter(penHeadTexture.getWidth() / 2 ));
		penFixture = penBody.createFixture(penFixtureDef);

		penFixtureDef.destroy();

		// 创建障碍物(小虫)
		for (int index = 0; index < 5; index++) {
			snails[index] = Sprite.make(R.drawable.little1);

			// 在场景上添加
			this.addChild(snails[index]);
			snails[index].autoRelease();
			snails[index].setPosition(snailX[index], snailY[index]);

			// 创建小虫动画
			Animate snailAnimate = (Animate) Animate.make(
					(Animation) new Animation(0.2f, R.drawable.little1,
							R.drawable.little2, R.drawable.little3,
							R.drawable.little4, R.drawable.little5,
							R.drawable.little6).autoRelease())
					.autoRelease();
			snails[index].runAction((Action) RepeatForever.make(snailAnimate).autoRelease());
		}

		Button backButton = Button.make(R.drawable.function,
				R.drawable.function, this, "onBackClicked");
		backButton.setPosition(windowSize12.width - 50, windowSize12.height
				- 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		this.addChild(backButton);

		// The nails are sprites only and have no physics bodies. update detects them by sprite
		// overlap, and touching any of them kills the pen.
		Texture2D rnail = Texture2D.makePNG(R.drawable.rnail);
		redNail1 = Sprite.make(rnail);
		this.addChild(redNail1);
		redNail1.autoRelease();
		redNail1.setPosition(400, windowSize12.height / 2);

		redNail2 = Sprite.make(rnail);
		this.addChild(redNail2);
		redNail2.autoRelease();
		redNail2.setPosition(400, windowSize12.height - 100);

		greenNail = Sprite.make(
				Texture2D.makePNG(R.drawable.gnail));
		this.addChild(greenNail);
		greenNail.autoRelease();
		greenNail.setPosition(320, windowSize12.height / 3);

		Texture2D blueNail = Texture2D.makePNG(R.drawable.bnail);
		blueNail1 = Sprite.make(blueNail);
		this.addChild(blueNail1);
		blueNail1.autoRelease();
		blueNail1.setPosition(600, windowSize12.height / 2 - 20);

		blueNail2 = Sprite.make(blueNail);
		this.addChild(blueNail2);
		blueNail2.autoRelease();
		blueNail2.setPosition(580, windowSize12.height / 2 + 80);

		// 创建橡皮
		BodyDef rubberBodyDef = BodyDef.make();
		rubberBodyDef.setPosition(toMeter(200),
				toMeter(windowSize12.height - 368));
		Body rubberBody = world.createBody(rubberBodyDef);
		rubberBodyDef.destroy();
		Texture2D rubberTexture = Texture2D
				.makePNG(R.drawable.rubber);
		PolygonShape rubberShape = PolygonShape.make();
		rubberShape.setAsBox(
				toMeter(rubberTexture.getWidth() / 2 - 5f),
				toMeter(rubberTexture.getHeight() / 2 - 3f));

		FixtureDef rubberFixtureDef = FixtureDef.make();
		rubberFixtureDef.setShape(rubberShape);
		rubberFixtureDef.setFriction(0f);
		rubberFixtureDef.setRestitution(1f);
		rubberBody.createFixture(rubberFixtureDef);
		rubberFixtureDef.destroy();

		rubberSprite = Sprite.make(rubberTexture);
		rubberSprite.setPosition(200, windowSize12.height - 368);
		this.addChild(rubberSprite);
		rubberSprite.autoRelease();

		// This routes the engine's node callbacks (jDraw, jOnEnter, jOnExit and others) to the
		// overrides below.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);

		world.setContactListener(this);
		// update(float) is scheduled once here and runs every frame for the lifetime of the layer.
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { 0f }));
	}

	public final void onStopClicked() {
		// The loader runnable is queued with runOnGLThread so that it runs on the rendering thread
		// rather than the UI thread that delivered the click.
		Runnable r = new PenLevelSceneLoader(this);

		Director.getInstance().runOnGLThread(r);
	}

	public final void onButtonClicked() {
		Runnable r = new PenAnimationStarter3(this);
		Director.getInstance().runOnGLThread(r);
	}

	public final void onBackClicked() {
		// The menu layer is added to the parent scene at z-order 2, above this layer, and receives
		// this layer and 28. This layer is then disabled while the menu is shown.
		scene.addChild(new GameMenuLayer(scene, this, 28), 2);
		setEnabled(false);
	}

	@Override
	public final void beginContact(int h1) {
	}

	@Override
	public final void endContact(int h1) {
	}

	/**
	 * These build autoreleased transitions to scene s: a 0.7 s Y-axis flip, or a 1.0 s 3D page
	 * turn.
	 */
	protected final TransitionScene get(Scene s) {
		return (TransitionScene) FlipYTransition.make(0.7f, s, true).autoRelease();
	}

	protected final TransitionScene getTransition(Scene s) {
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, s).autoRelease();
	}

	@Override
	public final void jDraw() {
	}

	@Override
	public final void jOnEnter() {
	}

	@Override
	public final void jOnEnterTransitionDidFinish() {
	}

	@Override
	public final void jOnExit() {

		// The detector came from CollisionDetector.make() in the constructor; this call hands it
		// to autorelease when the layer leaves the stage.
		collisionDetector.autoRelease();
	}

	@Override
	public final void postSolve(int h1, int h2) {
	}

	@Override
	public final void preSolve(int h1, int h2) {
		// Once gameOver is set, this whole handler does nothing, so whichever ending is reached
		// first wins and later contacts in the same or following steps are ignored.
		if (!gameOver) {
			Log.i("pengzhuang", "碰撞");
			// 根据handle获得碰撞的两个fixture
			Contact contact = Contact.from(h1);
			Fixture fixtureA = contact.getFixtureA();
			Fixture fixtureB = contact.getFixtureB();

			// 画笔碰撞到地面或瓶子左侧
			if ((fixtureA.equals(penFixture) && fixtureB.equals(bottomFixture))
					|| ((fixtureA.equals(bottomFixture) && fixtureB.equals(penFixture)))
					|| (fixtureA.equals(penFixture) && fixtureB.equals(bottleLeftFixture))
					|| (fixtureA.equals(bottleLeftFixture) && fixtureB.equals(penFixture))) {
				// On failure, the stop button is disabled and a two-frame die animation plays on a
				// new sprite placed at the pen head. FailureLogCallback is attached to that
				// animation, and both pen-head sprites are hidden.
				stopButton.setEnabled(false);
				// 画笔掉在地上动画
				Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2,
						R.drawable.die3).autoRelease();
				Action dieAction = (Action) Animate.make(dieAnimation).autoRelease();
				dieAnimation.setCallback(new FailureLogCallback(this));

				gameOver = true;
				this.followingPen = false;

				deathSprite = Sprite.make(R.drawable.die);
				this.addChild(deathSprite);
				deathSprite.setPosition(playerSprite.getPositionX(),
						playerSprite.getPositionY());
				deathSprite.runAction(dieAction);
				deathSprite.autoRelease();

				playerSprite.setVisible(false);
				turnSprite.setVisible(false);
				Log.i("调试", "preSolve");
			}

			// 画笔进瓶子
			if ((fixtureA.equals(penFixture) && fixtureB.equals(bottleTopFixture))
					|| ((fixtureA.equals(bottleTopFixture) && fixtureB.equals(penFixture)))) {
				// On victory, turnSprite is removed and playerSprite is moved to (704, 130), just
				// above the bottle. It then plays the four-frame bottle animation, with
				// VictoryAnimationCallback28 attached.
				stopButton.setEnabled(false);
				Animation bottleAnimation = (Animation) new Animation(0.1F, R.drawable.bottle2,
						R.drawable.bottle3, R.drawable.bottle4,
						R.drawable.bottle5).autoRelease();
				Action action = (Action) Animate.make(bottleAnimation).autoRelease();
				bottleAnimation.setCallback(new VictoryAnimationCallback28(
						this));
				gameOver = true;
				followingPen = false;
				this.removeChild(turnSprite, true);
				playerSprite.setPosition(704, 130);
				playerSprite.runAction(action);
			}
		}
	}

	public final float toMeter(float f) {
		return physics.pixel2Meter(f);
	}

	/** Run Physics and sync between box2d and cocos2d. */
	public final void update(float dt) {
		// The step is a fixed 1/60 s regardless of dt, with 10 velocity and 10 position
		// iterations, so the simulation speed depends on the frame rate.
		this.world.step(1f / 60, 10, 10);
		this.world.clearForces();

		// The pen body is created inactive and is only activated here once penReleased is true. It
		// is set active again on every later frame, which has no further effect.
		if (penReleased && penBody != null) {
			penBody.setActive(true);
		}

		for (int index = 0; index < 5; index++) {
			// 首先判断penSprite有没有碰撞到障碍物(小虫)
			if (collisionResults[index].pointCount == 0
					&& collisionDetector.isCollided(playerSprite,
							snails[index], collisionResults[index])) {

				// 删除被画笔击中的虫子
				removeChild(snails[index], false);

				// 创建被击中的动画
				Animate eatAction = (Animate) Animate.make(
						(Animation) new Animation(0.1f, R.drawable.eat1,
								R.drawable.eat2).autoRelease())
						.autoRelease();
				playerSprite.runAction(eatAction);

				// 显示吃到的虫子
				for (int j = 0; j < 5; j++) {
					if (!eatenIcons[j].isVisible()) {
						eatenIcons[j].setVisible(true);
						eatenCount++;
						break;
					}
				}

				// 吃虫的声音
				SoundManager.collision2();
			}
		}

		// Touching the rubber only plays a sound. The bounce itself comes from the rubber's
		// restitution-1 fixture in the physics world.
		if (collisionDetector.isCollided(playerSprite,
				rubberSprite, null)) {
			SoundManager.collision3();
		}

		// 判断是否撞到指甲
		if ((collisionDetector.isCollided(playerSprite,
				redNail1, null)
				|| collisionDetector.isCollided(playerSprite,
						redNail2, null)
				|| collisionDetector.isCollided(playerSprite,
						greenNail, null)
				|| collisionDetector.isCollided(playerSprite,
						blueNail1, null) || collisionDetector
				.isCollided(playerSprite, blueNail2, null))
				&& alive && !gameOver) {
			// The alive and !gameOver checks make this death branch run once. It stops the
			// background music, plays the failure sound, removes turnSprite, and plays the die
			// animation on playerSprite with ChildRemoveCallback3 attached.
			alive = false;

			// 玩GG动画
			Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2,
					R.drawable.die3).autoRelease();
			Action die = (Action) Animate.make(dieAnimation).autoRelease();

			dieAnimation.setCallback(new ChildRemoveCallback3(
					this));
			SoundManager.onStop();

			SoundManager.failure2();
			followingPen = false;
			gameOver = true;
			this.removeChild(turnSprite, true);
			playerSprite.runAction(die);
		}


		// 让精灵跟随pen的body
		WYPoint pos1 = penBody.getPosition();
		if (followingPen && (playerSprite != null || turnSprite != null)) {
			playerSprite.setPosition(physics.meter2Pixel(pos1.x),
					physics.meter2Pixel(pos1.y));
			turnSprite.setPosition(physics.meter2Pixel(pos1.x),
					physics.meter2Pixel(pos1.y));

		}
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent me) {
		WYPoint wYPoint = Director.getInstance().convertToGL(me.getX(),
				me.getY());

		// While drawing is allowed, each new touch starts both streaks at the touch point and
		// records it in meters as the start of the first segment. No fixture is created until the
		// finger moves.
		if (drawEnabled) {
			touchStartX = toMeter(wYPoint.x);
			touchStartY = toMeter(wYPoint.y);

			whiteStreak.addPoint(wYPoint.x, wYPoint.y, true);
			blackStreak.addPoint(wYPoint.x, wYPoint.y, true);
		}

		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent me) {
		WYPoint wYPoint = Director.getInstance().convertToGL(me.getX(),
				me.getY());

		if (drawEnabled) {
			blackStreak.addPoint(wYPoint.x, wYPoint.y);
			whiteStreak.addPoint(wYPoint.x, wYPoint.y);

			touchEndX = toMeter(wYPoint.x);
			touchEndY = toMeter(wYPoint.y);

			// Each move event adds a static edge from the previous point to the current one on
			// groundBody19. This turns the drawn stroke into a chain of collision segments that
			// the pen can hit, bounce on (restitution 0.3) and roll along.
			EdgeShape lineShape = EdgeShape.make();

			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(lineShape);
			fixtureDef.setDensity(0f);
			fixtureDef.setRestitution(0.3f);
			lineShape.setEndpoints(touchStartX, touchStartY, touchEndX,
					touchEndY);
			groundBody19.createFixture(fixtureDef);
			fixtureDef.destroy();

			// This is the Euclidean segment length in meters, summed into totalDistance. For
			// example, a move from (1.0, 2.0) to (4.0, 6.0) adds 5.0.
			float dis = (float) Math.sqrt((touchEndX - touchStartX)
					* (touchEndX - touchStartX) + (touchEndY - touchStartY)
					* (touchEndY - touchStartY));
			totalDistance += dis;

			// inkLeft is an int, so it drops by the whole meters of totalDistance; strokes shorter
			// than one meter add up there.
			inkLeft = 100 - (int) totalDistance;

			// With totalDistance = 37.6, inkLeft = 63, the bar shows 63% and the score shows 37.
			// At 100.2, inkLeft = 0, so the bar drops to 0, drawing is switched off, and the score
			// label keeps its last value.
			if (inkLeft < 0 || inkLeft == 0) {
				inkBar.setPercentage(0f);
				drawEnabled = false;
			} else {
				score = (int) totalDistance;
				scoreLabels[0]
						.setText(String.format("%d", score));
				inkBar.setPercentage(inkLeft);
			}

			// The end point becomes the next segment's start, so strokes stay joined and the
			// length is never counted twice.
			touchStartX = touchEndX;
			touchStartY = touchEndY;
		}

		return true;
	}
}
