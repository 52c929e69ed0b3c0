/*
 * Runs one physics puzzle level: the player drags a finger to draw lines, and each drag segment
 * becomes an edge fixture on a shared wall body that the ball then falls onto. The constructor
 * builds the HUD, the four screen-edge walls, the bottle edges, three rubber blocks, the nail
 * sprites and five collectibles, then schedules update for every frame. update steps the Box2D
 * world, checks sprite overlaps for collectibles, rubber sounds and nails, and moves the ball
 * sprites onto the body. During the step, preSolve fails the run on the bottom wall or the
 * bottle's left side and wins it on the bottle's top edge. The shared dead flag keeps preSolve and
 * the nail check from firing twice.
 */
package com.dradavia.game;

import static com.wiyun.engine.utils.ResolutionIndependent.resolveDp;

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
import com.wiyun.engine.utils.TargetSelector;

/**
 * Acts as the world's contact listener and as the target of the Java virtual-method callbacks;
 * both are registered at the end of the constructor.
 */
final class GameScene2 extends PhysicsDecorLayer implements World.IContactListener,
        INodeVirtualMethods {
	Scene parentScene;
	float touchStartX = 0;
	float touchStartY = 0;
	float touchEndX = 0;
	float touchEndY = 0;
	/**
	 * Cleared only by the nail branch in update, so that branch runs at most once.
	 */
	boolean alive = true;// 小鸟存活标识
	CollisionDetector collisionDetector;
	WYSize screenSize;
	/**
	 * While true, update activates ballBody on every frame; the body is created inactive so that
	 * gravity leaves it alone until then.
	 */
	boolean launched = false;
	int score = 0;
	/**
	 * Rises only when a hidden life icon is shown, so it stops at five.
	 */
	int eatenCount = 0;
	/**
	 * One slot per collectible, matched by index to littleSprites; once isCollided has written
	 * contact points into a slot, its pointCount is nonzero and that collectible is not checked
	 * again.
	 */
	CDResult[] collisionResults;
	/**
	 * Ink left out of 100, recomputed from inkUsed on each drag; drawing stops when it reaches
	 * zero or below.
	 */
	int inkLeft = 100;
	/**
	 * Set by the failure, victory and nail outcomes; preSolve and the nail check do nothing once
	 * it is set.
	 */
	boolean dead = false;
	Sprite deadSprite;
	/**
	 * While true, update copies the body position onto ballSprite and turnSprite; every ending
	 * clears it.
	 */
	boolean followingBall = false;
	boolean ready = true;
	boolean musicOn = true;
	boolean effectsOn = true;
	boolean drawEnabled = true;
	/**
	 * Total length of all drawn segments in physics units, as a float so that fractions are kept.
	 */
	float inkUsed = 0;
	Texture2D penTexture;
	Sprite penSprite;
	Sprite winSprite;
	AtlasLabel[] scoreLabels;
	ProgressTimer inkBar;
	Action idleAction;
	Action moveAction;
	Action collisionAction;
	Action playerAction;
	Sprite ballSprite;
	Sprite turnSprite;
	MotionStreak lineStreak;
	/**
	 * Single body that holds the four screen walls, both bottle edges and every drawn segment.
	 */
	Body groundBody15;
	/**
	 * Bottom screen edge only; the ball touching it ends the run as a failure in preSolve.
	 */
	Fixture groundFixture;

	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite bottleTopSprite;
	Sprite leftNail;
	Sprite rightNail;
	Sprite greenNail;
	Sprite blueNail;
	Sprite centerNail;
	Sprite rubberBlock1;
	Sprite rubberBlock2;
	Sprite rubberBlock3;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;
	Body ballBody;
	CircleShape ballShape;
	Fixture ballFixture;
	SharedPreferences prefs;
	Sprite[] littleSprites;
	Sprite[] lifeIconsDim;
	Sprite[] lifeIcons;
	float[] spawnX;
	float[] spawnY;
	Button startButton;
	Button stopButton;
	MotionStreak trailStreak;

	public GameScene2(Scene parent) {
		super();
		parentScene = parent;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		collisionDetector = CollisionDetector.make();
		collisionResults = new CDResult[5];// 五处碰撞点
		// Each slot is filled up front so update can read pointCount before any collision has
		// happened.
		for (int i = 0; i < 5; i++) {
			collisionResults[i] = new CDResult();
		}
		screenSize = Director.getInstance().getWindowSize();
		littleSprites = new Sprite[5];
		lifeIconsDim = new Sprite[5];
		lifeIcons = new Sprite[5];
		spawnX = new float[5];
		spawnY = new float[5];
		// 初始化每个精灵位置
		spawnX[0] = 130.0f;
		// Most heights are measured down from the top of the window; slot 2 is fixed at 200 from
		// the bottom.
		spawnY[0] = screenSize.height - 150.0f;
		spawnX[1] = 260.0f;
		spawnY[1] = screenSize.height - 270.0f;
		spawnX[2] = 304.0f;
		spawnY[2] = 200;
		spawnX[3] = 450.0f;
		spawnY[3] = screenSize.height - 230.0f;
		spawnX[4] = 562.0f;
		spawnY[4] = screenSize.height - 280.0f;
		// 小鸟命背景
		for (int i = 0; i < 5; i++) {
			lifeIconsDim[i] = Sprite.make(R.drawable.modb);
			this.addChild(lifeIconsDim[i]);
			lifeIconsDim[i].autoRelease();
			// Icons step 40 px leftward from the rightmost one; for example, with a width of 800
			// and scaleY of 1, x is 690, 650, 610, 570 and 530.
			lifeIconsDim[i].setPosition(
					screenSize.width - 110.0f * LevelScale.scaleY - i * 40,
					screenSize.height - 35.0f);
		}
		// 小鸟命
		for (int i = 0; i < 5; i++) {
			lifeIcons[i] = Sprite.make(R.drawable.mod);
			this.addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Lit icons sit on top of the dim ones at the same spots and stay hidden until a
			// collectible is eaten.
			lifeIcons[i].setVisible(false);
			lifeIcons[i].setPosition(
					screenSize.width - 110.0f * LevelScale.scaleY - i * 40,
					screenSize.height - 35.0f);
		}
		// / 胜利图标
		winSprite = Sprite
				.make(Texture2D.makePNG((R.drawable.win)));
		this.addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(screenSize.width / 2, screenSize.height / 2);
		winSprite.setVisible(false);
		// / 铅笔
		penTexture = Texture2D
				.makePNG(R.drawable.pen);
		Sprite sp = Sprite.make(penTexture);
		this.addChild(sp);
		sp.autoRelease();
		// Half the texture size puts the sprite's centre so that its corner touches the top-left
		// of the window.
		sp.setPosition(penTexture.getWidth() / 2.0f, screenSize.height
				- penTexture.getHeight() / 2.0f);
		penSprite = Sprite
				.make(Texture2D.makePNG(R.drawable.pen1));
		this.addChild(penSprite);
		// Offset 20 px left and 20 px up from the plain pen sprite.
		penSprite.setPosition(penTexture.getWidth() / 2.0f - 20.0f,
				screenSize.height - penTexture.getHeight() / 2.0f + 20.0f);
		penSprite.setVisible(false);
		penSprite.autoRelease();
		// 分数
		scoreLabels = new AtlasLabel[1];
		CharMap cm = CharMap.make();
		cm.autoRelease();
		// Each digit is a 23 by 28 dp cell laid side by side in the number texture, so digit d
		// starts at x = 23·d; for example, '4' starts at 92.
		cm.mapChar(WYRect.make(0, 0, resolveDp(23), resolveDp(28)),
				('0'));
		cm.mapChar(
				WYRect.make(resolveDp(23), 0, resolveDp(23),
						resolveDp(28)), ('1'));
		cm.mapChar(
				WYRect.make(resolveDp(46), 0, resolveDp(23),
						resolveDp(28)), ('2'));
		cm.mapChar(
				WYRect.make(resolveDp(69), 0, resolveDp(23),
						resolveDp(28)), ('3'));
		cm.mapChar(
				WYRect.make(resolveDp(92), 0, resolveDp(23),
						resolveDp(28)), ('4'));
		cm.mapChar(WYRect.make(resolveDp(115), 0, resolveDp(23),
				resolveDp(28)), ('5'));
		cm.mapChar(
				WYRect.make(resolveDp(138), 0, resolveDp(23),
						resolveDp(28)), ('6'));
		cm.mapChar(
				WYRect.make(resolveDp(161), 0, resolveDp(23),
						resolveDp(28)), ('7'));
		cm.mapChar(
				WYRect.make(resolveDp(184), 0, resolveDp(23),
						resolveDp(28)), ('8'));
		cm.mapChar(
				WYRect.make(resolveDp(207), 0, resolveDp(23),
						resolveDp(28)), ('9'));
		Texture2D t = Texture2D.makePNG(R.drawable.number2);
		scoreLabels[0] = AtlasLabel.make("1", t, cm);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, screenSize.height - 50);
		// Replaces the placeholder text with the starting score of 0.
		scoreLabels[0].setText(String.format("%d", score));
		scoreLabels[0].autoRelease();
		this.addChild(scoreLabels[0]);
		Sprite mm = Sprite.make((R.drawable.mm));
		mm.setPosition(190 * LevelScale.scaleY, screenSize.height - 42);
		this.addChild(mm);
		mm.autoRelease();
		// 墨水条
		Sprite tiao = Sprite.make((R.drawable.tiao));
		this.addChild(tiao);
		tiao.autoRelease();
		tiao.setPosition(360 * LevelScale.scaleY, screenSize.height - 40);
		// 墨水条进度
		Sprite tiaob = Sprite.make((R.drawable.tiaob));
		this.addChild(tiaob);
		tiaob.autoRelease();
		tiaob.setVisible(false);
		// The timer draws the hidden tiaob sprite and is placed over the tiao frame; its
		// percentage is set from inkLeft while drawing.
		inkBar = ProgressTimer.make(tiaob);
		inkBar.setStyle(3);
		this.addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360 * LevelScale.scaleY, screenSize.height - 40);
		inkBar.setPercentage(100);
		// 小鸟动画
		Animation idleAnimation = (Animation) new Animation(0.2f,
				R.drawable.usual1, R.drawable.usual2,
				R.drawable.usual3).autoRelease();
		// Kept in fields so the same looping actions can be run on sprites later.
		idleAction = (Action) RepeatForever.make(
				(Animate) Animate.make(idleAnimation).autoRelease()).autoRelease();

		Animation moveAnimation = (Animation) new Animation(0.2f,
				R.drawable.move1, R.drawable.move2).autoRelease();
		moveAction = (Action) RepeatForever.make(
				(Animate) Animate.make(moveAnimation).autoRelease()).autoRelease();
		Animation collisionAnimation = (Animation) new Animation(0.2f,
				R.drawable.collision1, R.drawable.collision2).autoRelease();

		collisionAction = (Action) RepeatForever.make(
				(Animate) Animate.make(collisionAnimation).autoRelease()).autoRelease();
		Animation playerAnimation = (Animation) new Animation(0.1f,
				R.drawable.player1, R.drawable.plyer2, R.drawable.player3)
				.autoRelease();
		playerAction = (Action) RepeatForever.make(
				(Animate) Animate.make(playerAnimation).autoRelease()).autoRelease();

		turnSprite = Sprite.make((R.drawable.turn1));
		turnSprite.setPosition(penTexture.getWidth() - 10,
				screenSize.height - penTexture.getHeight() + 10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		// turnSprite and ballSprite start at the same point and stay hidden; update later moves
		// both to the body position.
		turnSprite.runAction(playerAction);
		this.addChild(turnSprite);
		turnSprite.setVisible(false);

		ballSprite = Sprite.make((R.drawable.usual1));
		ballSprite.setPosition(penTexture.getWidth() - 10,
				screenSize.height - penTexture.getHeight() + 10);
		ballSprite.runAction(idleAction);
		ballSprite.autoRelease();
		this.addChild(ballSprite);
		ballSprite.setVisible(false);

		// MotionStreak
		Texture2D lineTexture = Texture2D.makePNG((R.drawable.line));
		// Black streak that shows the path drawn by the finger; the matching physics edges are
		// added in wyTouchesMoved.
		lineStreak = MotionStreak.make(0.0f, lineTexture, new WYColor4B(0, 0,
				0, 255), 3);

		LineRibbon from = LineRibbon.from_3(lineStreak.getRibbon());
		from.setLineWidth(5);
		lineStreak.autoRelease();
		this.addChild(lineStreak);
		// Second, white streak fed the same touch points as lineStreak.
		trailStreak=MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
		trailStreak.autoRelease();
		addChild(trailStreak);
		// 开始按钮
		startButton = Button.make((R.drawable.button),
				(R.drawable.button), this, "onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		this.addChild(startButton);
		// 停止按钮
		stopButton = Button.make(R.drawable.stop,
				R.drawable.stop, this, "onStopClicked");
		// Shares the start button's position; it starts hidden so that only one of the two shows
		// at a time.
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		this.addChild(stopButton);
		// Physics world gravity
		world.setGravity(0, -10.0f);
		// Add a ground
		BodyDef bd = BodyDef.make();
		bd.setPosition(0, 0);
		this.groundBody15 = world.createBody(bd);
		bd.destroy();
		EdgeShape es4 = EdgeShape.make();
		FixtureDef ed4 = FixtureDef.make();
		ed4.setShape(es4);
		ed4.setDensity(0.0f);
		ed4.setRestitution(0.5f);
		// Bottom edge across the full width; it is stored in groundFixture because preSolve treats
		// it as deadly.
		es4.setEndpoints(0, 0, physics.pixel2Meter(screenSize.width), 0);
		groundFixture = groundBody15.createFixture(ed4);
		ed4.destroy();
		EdgeShape es1 = EdgeShape.make();
		FixtureDef ed1 = FixtureDef.make();
		ed1.setShape(es1);
		ed1.setDensity(0.0f);
		ed1.setRestitution(0.5f);
		// Top edge; like the left and right walls below, its fixture is not stored, so contact
		// with it only bounces.
		es1.setEndpoints(0, toMeter(screenSize.height), physics
				.pixel2Meter(screenSize.width), toMeter(screenSize.height));
		groundBody15.createFixture(ed1);
		ed1.destroy();
		EdgeShape es2 = EdgeShape.make();
		FixtureDef ed2 = FixtureDef.make();
		ed2.setShape(es2);
		ed2.setDensity(0.0f);
		ed2.setRestitution(0.5f);
		es2.setEndpoints(0, 0, 0, toMeter(screenSize.height));
		groundBody15.createFixture(ed2);
		ed2.destroy();
		EdgeShape es3 = EdgeShape.make();
		FixtureDef ed3 = FixtureDef.make();
		ed3.setShape(es3);
		ed3.setDensity(0.0f);
		ed3.setRestitution(0.5f);
		es3.setEndpoints(toMeter(screenSize.width), 0, toMeter(screenSize.width), toMeter(screenSize.height));
		groundBody15.createFixture(ed3);
		ed3.destroy();
		// 瓶子
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(704, 80);
		bottleSprite.autoRelease();
		this.addChild(bottleSprite);
		Texture2D bottleTopTexture = Texture2D
				.makePNG(R.drawable.bottle7);

		bottleTopSprite = Sprite.make(bottleTopTexture);
		bottleTopSprite.setPosition(702, 80 - bottleTexture.getHeight() / 2.0f
				+ bottleTopTexture.getHeight() / 2.0f + 10.0f);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		this.addChild(bottleTopSprite);

		EdgeShape d2 = EdgeShape.make();
		FixtureDef e2 = FixtureDef.make();
		e2.setShape(d2);
		e2.setDensity(0.0f);
		e2.setRestitution(0.5f);
		// Vertical left side of the bottle, from its bottom up to 10 px below its top, with the
		// centre at x = 702 and y = 80; a 60 px wide, 100 px tall bottle gives a line at x = 672
		// from y = 30 to y = 120.
		d2.setEndpoints(toMeter(702 - bottleTexture.getWidth() / 2.0f),
				toMeter(80 - bottleTexture.getHeight() / 2.0f), toMeter(702
						- bottleTexture.getWidth() / 2.0f), toMeter(bottleTexture
						.getHeight() / 2.0f - 10.0f + 80));
		bottleLeftFixture = groundBody15.createFixture(e2);
		e2.destroy();

		EdgeShape d3 = EdgeShape.make();
		FixtureDef e3 = FixtureDef.make();
		e3.setShape(d3);
		e3.setDensity(0.0f);
		e3.setRestitution(0.5f);

		// Horizontal edge across the bottle top; landing on it is the win case in preSolve.
		d3.setEndpoints(toMeter(702 - bottleTexture.getWidth() / 2.0f),
				toMeter(bottleTexture.getHeight() / 2.0f + 80), toMeter(702
						+ bottleTexture.getWidth() / 2.0f), toMeter(bottleTexture
						.getHeight() / 2.0f + 80));
		bottleTopFixture = groundBody15.createFixture(e3);
		e3.destroy();
		// 小鸟
		BodyDef b2 = BodyDef.make();
		b2.setType(2);
		b2.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics
				.pixel2Meter(screenSize.height - penTexture.getHeight()));
		ballBody = world.createBody(b2);
		// Created inactive so the ball hangs at the pen tip until update sees launched.
		ballBody.setActive(false);
		b2.destroy();
		Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);

		ballShape = CircleShape.make();
		FixtureDef cfd = FixtureDef.make();
		cfd.setShape(ballShape);
		cfd.setRestitution(0);
		cfd.setDensity(0.0f);
		cfd.setFriction(0.0f);
		// Radius is half the idle frame's width, converted to metres.
		ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2.0f));
		ballFixture = ballBody.createFixture(cfd);
		cfd.destroy();

		// 几个小道具
		for (int i = 0; i < 5; i++) {
			littleSprites[i] = Sprite.make((R.drawable.little1));
			this.addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(spawnX[i], spawnY[i]);
			Animation littleAnimation = (Animation) new Animation(0.2f,
					R.drawable.little1, R.drawable.little2,
					R.drawable.little3, R.drawable.little4,
					R.drawable.little5, R.drawable.little6).autoRelease();
			// Each collectible gets its own Animate, so the five loops run apart from each other.
			Animate littleAnimate = (Animate) Animate.make(littleAnimation).autoRelease();
			// Every little sprite gets its own looping animation.
			Action littleAction = (Action) RepeatForever.make(littleAnimate).autoRelease();
			littleSprites[i].runAction(littleAction);
		}
		
		// 游戏功能
		Button backBtn = Button.make((R.drawable.function),
				(R.drawable.function), this, "onBackClicked");
		// Opens the in-game menu through onBackClicked.
		backBtn.setPosition(screenSize.width - 50, screenSize.height - 40);
		backBtn.setClickScale(1.2f);
		backBtn.autoRelease();
		this.addChild(backBtn);
		// 钉子
		Texture2D nailTexture = Texture2D
				.makePNG(R.drawable.rnail);
		leftNail = Sprite.make(nailTexture);
		addChild(leftNail);
		leftNail.autoRelease();
		leftNail.setPosition(300, screenSize.height - 150);
		rightNail = Sprite.make(nailTexture);
		addChild(rightNail);
		rightNail.autoRelease();
		rightNail.setPosition(700, screenSize.height - 150);
		Texture2D nailTextureG = Texture2D
				.makePNG(R.drawable.gnail);
		greenNail = Sprite.make(nailTextureG);
		addChild(greenNail);
		greenNail.autoRelease();
		greenNail.setPosition(760, screenSize.height / 4.0f + 50);
		Texture2D nailTextureB = Texture2D
				.makePNG(R.drawable.bnail);
		blueNail = Sprite.make(nailTextureB);
		addChild(blueNail);
		blueNail.autoRelease();
		blueNail.setPosition(620, screenSize.height / 2.0f + 30);
		centerNail = Sprite.make(nailTextureB);
		addChild(centerNail);
		centerNail.autoRelease();
		centerNail.setPosition(screenSize.width / 2.0f, screenSize.height - 100);
		// 橡皮泥
		BodyDef b3 = BodyDef.make();
		// Default BodyDef makes a static block. Its box is 5 px narrower and 3 px shorter per side
		// than the texture, and with a restitution of 1.0 the ball bounces back with full speed.
		b3.setPosition(toMeter(250), toMeter(screenSize.height / 5.0f));
		Body rubber1 = world.createBody(b3);
		b3.destroy();

		Texture2D rubberTexture = Texture2D
				.makePNG(R.drawable.rubber);
		PolygonShape shape = PolygonShape.make();
		shape.setAsBox(toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(shape);
		fixtureDef.setFriction(0);
		fixtureDef.setRestitution(1.0f);
		rubber1.createFixture(fixtureDef);
		fixtureDef.destroy();
		rubberBlock1 = Sprite.make(rubberTexture);
		rubberBlock1.setPosition(250, screenSize.height / 5.0f);
		addChild(rubberBlock1);
		rubberBlock1.autoRelease();

		BodyDef b4 = BodyDef.make();
		b4.setPosition(toMeter(600), toMeter(screenSize.height / 4.0f));
		Body rubber2 = world.createBody(b4);
		b4.destroy();

		PolygonShape shape2 = PolygonShape.make();
		shape2.setAsBox(toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		FixtureDef fixtureDef2 = FixtureDef.make();
		fixtureDef2.setShape(shape2);
		fixtureDef2.setFriction(0);
		fixtureDef2.setRestitution(1.0f);
		rubber2.createFixture(fixtureDef2);
		fixtureDef2.destroy();
		rubberBlock2 = Sprite.make(rubberTexture);
		rubberBlock2.setPosition(600, screenSize.height / 4.0f);
		addChild(rubberBlock2);
		rubberBlock2.autoRelease();

		BodyDef b5 = BodyDef.make();
		b5.setPosition(toMeter(450), toMeter(screenSize.height / 3.0f));
		Body rubber3 = world.createBody(b5);
		b5.destroy();

		PolygonShape shape3 = PolygonShape.make();
		shape3.setAsBox(toMeter(rubberTexture.getWidth() / 2.0f - 5),
				toMeter(rubberTexture.getHeight() / 2.0f - 3));
		FixtureDef fixtureDef3 = FixtureDef.make();
		fixtureDef3.setShape(shape3);
		fixtureDef3.setFriction(0);
		fixtureDef3.setRestitution(1.0f);
		rubber3.createFixture(fixtureDef3);
		fixtureDef3.destroy();
		rubberBlock3 = Sprite.make(rubberTexture);
		rubberBlock3.setPosition(450, screenSize.height / 3.0f);
		addChild(rubberBlock3);
		rubberBlock3.autoRelease();
		// Routes jOnEnter, jDraw, jOnExit and jOnEnterTransitionDidFinish to this object.
		setJavaVirtualMethods(this);
		// 总是不将自己绘制出来, 只绘制子节点
		setNoDraw(true);
		// 结束后自动注销
		autoRelease(true);
		// 开启触摸
		setTouchEnabled(true);
		// Registered after every fixture is built, so that preSolve can compare against the stored
		// ball, ground and bottle fixtures.
		world.setContactListener(this);
		// 每帧调用
		schedule(new TargetSelector(this, "update(float)", new Object[] { 0.0f }));
	}

	public final void onBackClicked() {
		// Puts the menu layer above this one at z-order 2 on the parent scene and disables this
		// layer while the menu is open.
		parentScene.addChild(new GameMenuLayer(parentScene, this, 24), 2);
		setEnabled(false);
	}

	public final float toMeter(float pixel) {
		return physics.pixel2Meter(pixel);
	}

	// 开始按钮
	public final void onButtonClicked() {
		// Passed to the GL thread so that the scene graph changes inside the runnable happen on
		// the render thread.
		Director.getInstance().runOnGLThread(new Level24PenAnimationRunnable(this));
	}

	// 结束按钮
	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new Level24ReplaySceneRunnable(this));
	}

	@Override
	public final void jOnEnter() {
	}

	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, scene)
				.autoRelease();
	}

	@Override
	public final void jDraw() {
	}

	@Override
	public final void jOnExit() {
		// Releases the detector that was made in the constructor.
		collisionDetector.autoRelease();
	}

	@Override
	public final void jOnEnterTransitionDidFinish() {
	}

	@Override
	public final void beginContact(int arg0) {
	}

	@Override
	public final void endContact(int arg0) {
	}

	@Override
	public final void postSolve(int arg0, int arg1) {
	}
	
	protected final TransitionScene get(Scene scene){
		// Vertical flip lasting 0.7 seconds.
		return (TransitionScene) FlipYTransition.make(0.7f, scene, true).autoRelease();
	}

	// 接触监听
	@Override
	public final void preSolve(int contactId, int oldManifoldId) {
		// Box2D calls this during world.step inside update. Once dead is set, every later contact
		// is ignored, so each ending happens only once.
		if (!dead) {
			Log.i("pengzhuang", "碰撞");
			Contact contact = Contact.from(contactId);
			Fixture fixtureA = contact.getFixtureA();
			Fixture fixtureB = contact.getFixtureB();
			// Both fixture orders are checked because Box2D does not fix which fixture comes first
			// as A.
			if ((fixtureA.equals(ballFixture) && fixtureB.equals(groundFixture))
					|| (fixtureA.equals(groundFixture) && fixtureB
							.equals(ballFixture))
					|| (fixtureA.equals(ballFixture) && fixtureB
							.equals(bottleLeftFixture))
					|| (fixtureA.equals(bottleLeftFixture) && fixtureB
							.equals(ballFixture))) {
				stopButton.setEnabled(false);
				Animation dieAnimation = (Animation) new Animation(0.2f,
						R.drawable.die2, R.drawable.die3).autoRelease();
				Animate dieAction = (Animate) Animate.make(dieAnimation)
						.autoRelease();
				// The callback runs when the death animation ends; the ball sprites are hidden and
				// a separate deadSprite plays the animation at the ball's last position.
				dieAnimation.setCallback(new Level24FailCallback(this));
				dead = true;
				followingBall = false;
				deadSprite = Sprite.make((R.drawable.die));
				addChild(deadSprite);
				deadSprite.setPosition(ballSprite.getPositionX(), ballSprite
						.getPositionY());
				deadSprite.runAction(dieAction);
				deadSprite.autoRelease();
				ballSprite.setVisible(false);
				turnSprite.setVisible(false);
				Log.i("调试", "preSolve");
			}
			// Win case: the ball sprite is pinned above the bottle and runs the bottle animation,
			// whose callback handles the rest.
			if ((fixtureA.equals(ballFixture) && fixtureB
					.equals(bottleTopFixture))
					|| (fixtureA.equals(bottleTopFixture) && fixtureB
							.equals(ballFixture))) {
				stopButton.setEnabled(false);
				Animation bottleAnimation = (Animation) new Animation(0.1f,
						R.drawable.bottle2, R.drawable.bottle3,
						R.drawable.bottle4, R.drawable.bottle5)
						.autoRelease();
				Animate bottleAnimate = (Animate) Animate.make(bottleAnimation)
						.autoRelease();
				bottleAnimation.setCallback(new Level24VictoryCallback(this));
				dead = true;
				followingBall = false;
				// turnSprite is removed rather than hidden, as it is in the nail branch.
				removeChild(turnSprite, true);
				ballSprite.setPosition(704, 130);
				ballSprite.runAction(bottleAnimate);
			}
		}
	}

	// 每帧更新
	public final void update(float dt) {
		// Step physic world
		world.step(1.0f / 60, 10, 10);
		world.clearForces();
		// Activate ball body once launched
		if (launched && ballBody != null)
			ballBody.setActive(true);
		// 界面刷新
		for (int i = 0; i < 5; i++) {
			// 碰撞
			if (collisionResults[i].pointCount == 0
					&& collisionDetector.isCollided(ballSprite, littleSprites[i],
							collisionResults[i])) {
				// Removed without cleanup; its slot's nonzero pointCount keeps it from scoring
				// again.
				removeChild(littleSprites[i], false);
				Animation eatAnimation = (Animation) new Animation(0.1f,
						R.drawable.eat1, R.drawable.eat2).autoRelease();
				Animate eatAnimate = (Animate) Animate.make(eatAnimation).autoRelease();
				ballSprite.runAction(eatAnimate);
				// Lights the first hidden icon from the right; with all five lit, nothing changes
				// and eatenCount stays at five.
				for (int j = 0; j < 5; j++) {
					if (lifeIcons[j].isVisible() == false) {
						lifeIcons[j].setVisible(true);
						eatenCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
		// Plays on every frame the ball sprite overlaps any rubber block, not only on first touch.
		if (collisionDetector.isCollided(ballSprite, rubberBlock3, null)
				|| collisionDetector.isCollided(ballSprite, rubberBlock1, null)
				|| collisionDetector.isCollided(ballSprite, rubberBlock2, null)) {
			SoundManager.collision3();
		}
		// Nail hits are checked by sprite overlap; alive and dead together make the death run only
		// once and never after a win or a ground death.
		if ((collisionDetector.isCollided(ballSprite, leftNail, null)
				|| collisionDetector.isCollided(ballSprite, rightNail, null)
				|| collisionDetector.isCollided(ballSprite, greenNail, null)
				|| collisionDetector.isCollided(ballSprite, blueNail, null) || collisionDetector
				.isCollided(ballSprite, centerNail, null))
				&& alive && !dead) {
			alive = false;
			Animation dieAnimation = (Animation) new Animation(0.2f,
					R.drawable.die2, R.drawable.die3).autoRelease();
			Animate dieAction = (Animate) Animate.make(dieAnimation)
					.autoRelease();
			// Unlike the ground death, this path keeps ballSprite and runs the death frames on it,
			// and it stops the background music first.
			dieAnimation.setCallback(new Level24NodeRemoveCallback(this));
			SoundManager.onStop();// 背景音效停止
			SoundManager.failure2();
			followingBall = false;
			dead = true;
			removeChild(turnSprite, true);
			ballSprite.runAction(dieAction);
		}
		// Body position is in metres and is converted to pixels before it is used on the sprites.
		WYPoint point = ballBody.getPosition();
		if (followingBall && (ballSprite != null || turnSprite != null)) {
			float x = physics.meter2Pixel(point.x);
			float y = physics.meter2Pixel(point.y);
			ballSprite.setPosition(x, y);
			turnSprite.setPosition(x, y);
		}
	}

  @Override
  public final boolean wyTouchesBegan(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    Director director = Director.getInstance();
    // Touch coordinates come with y pointing down; convertToGL turns them into the scene's
    // bottom-left coordinate system.
    WYPoint convertToGL = director.convertToGL(x, y);
    if (drawEnabled) {
      // Stores the start of the first segment in metres; wyTouchesMoved joins every segment to the
      // one before.
      touchStartX = toMeter(convertToGL.x);// 转换为物理世界坐标
      touchStartY = toMeter(convertToGL.y);
      trailStreak.addPoint(convertToGL.x, convertToGL.y, true);
      lineStreak.addPoint(convertToGL.x, convertToGL.y, true);
    }
    // Returns true so the layer keeps receiving the move events for this touch.
    return true;
  }

  // 画线：生成边缘刚体，更新墨水和分数
  @Override
  public final boolean wyTouchesMoved(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    Director instance = Director.getInstance();
    WYPoint convertToGL = instance.convertToGL(x, y);
    if (drawEnabled) {
      lineStreak.addPoint(convertToGL.x, convertToGL.y);
      trailStreak.addPoint(convertToGL.x, convertToGL.y);
      touchEndX = toMeter(convertToGL.x);// 转换为物理世界坐标
      touchEndY = toMeter(convertToGL.y);
      // Each move event adds one edge from the last point to the current one on groundBody15, so a
      // drag becomes a chain of short static edges.
      EdgeShape edgeShape = EdgeShape.make();
      FixtureDef def = FixtureDef.make();
      def.setShape(edgeShape);
      def.setDensity(0f);
      def.setRestitution(0.3f);
      edgeShape.setEndpoints(touchStartX, touchStartY, touchEndX, touchEndY);
      groundBody15.createFixture(def);
      def.destroy();
      // Segment length in physics units between the previous and the current touch point. It is
      // added to inkUsed as a float, and the int inkLeft is 100 less the whole units of inkUsed,
      // so fractions carry over from one event to the next.
      float segmentLength = (float) Math.sqrt((touchEndX - touchStartX) * (touchEndX - touchStartX) + (touchEndY - touchStartY) * (touchEndY - touchStartY));
      inkUsed += segmentLength;
      inkLeft = 100 - (int) inkUsed;
      // For example, if inkUsed goes from 98.6 to 100.2, inkLeft becomes 0, the bar empties and
      // drawing stops, but score keeps its last value of 98 because only the else branch updates
      // it.
      if (inkLeft < 0 || inkLeft == 0) {
        inkBar.setPercentage(0);
        drawEnabled = false;
      } else {
        score = (int) inkUsed;
        scoreLabels[0].setText(String.format("%d", score));
        inkBar.setPercentage(inkLeft);
      }
      // The end point becomes the next start, so the edges join with no gaps.
      touchStartX = touchEndX;
      touchStartY = touchEndY;
    }
    return true;
  }
}
