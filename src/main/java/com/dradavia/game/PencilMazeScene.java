/*
 * Runs one physics drawing level in which dragging a finger lays down ink lines, each drag step
 * becoming a static edge fixture, and a round player body then falls and bounces along them. The
 * constructor builds the HUD, four window walls, a bottle target, pencil and nail obstacles and
 * five small collectible sprites, then schedules update for every frame. update steps the Box2D
 * world, copies the body position onto the player sprites, and checks sprite overlaps for eating
 * and for obstacle hits. preSolve ends the level on contact with the bottom wall, the bottle's
 * left side or the bottle top, and the shared gameOver flag stops any later end from firing.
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
 * Acts as both the Box2D contact listener and the node's Java virtual-method handler; both are
 * registered on this object at the end of the constructor.
 */
final class PencilMazeScene extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	// 交替选取过场动画
	private static boolean useAltTransition = false;

	// 物理单位
	float lastMeterX = 0.0F;
	/**
	 * lastMeterX/Y hold the previous drag point and curMeterX/Y the current one, in meters; each
	 * move step builds an edge between them and then copies cur into last.
	 */
	float lastMeterY = 0.0F;
	float curMeterX = 0.0F;
	float curMeterY = 0.0F;

	/**
	 * Cleared only when update detects an obstacle overlap; together with gameOver it keeps the
	 * obstacle death from starting twice.
	 */
	boolean alive = true;
	// 小球是否开始运动
	boolean ballActive = false;
	// 分数
	int scoreValue = 0;
	// 已吃数量
	int eatenCount = 0;

	/**
	 * One reusable result per small ball; update skips a ball once its result has a non-zero
	 * pointCount, so each ball is eaten at most once.
	 */
	CDResult[] contactResults = new CDResult[5];

	// 剩余绘线长度
	int inkLeft = 100;
	// 游戏状态
	boolean gameOver = false;
	// 主角精灵是否跟随刚体运动
	boolean ballFollowing = false;

	boolean soundOn = true;
	boolean musicOn = true;
	boolean vibrateOn = true;

	/**
	 * Turned off once the ink runs out, after which both touch handlers stop adding points and
	 * fixtures.
	 */
	boolean canDraw = true;

	SharedPreferences prefs;

	/**
	 * Running total of drawn length in meters across all strokes; inkLeft and scoreValue are both
	 * derived from it.
	 */
	float inkUsed = 0.0F;

	Fixture[] spareFixtures = new Fixture[5]; // 备用特征
	Body[] spareBodies = new Body[5]; // 备用刚体
	Sprite[] littleSprites = new Sprite[5]; // 小球精灵
	Sprite[] lifeIcons = new Sprite[5]; // 空槽图标
	Sprite[] eatenIcons = new Sprite[5]; // 已吃图标
	float[] littleXs = new float[5]; // 小球x坐标
	float[] littleYs = new float[5]; // 小球y坐标

	Scene parentScene; // 父场景
	CollisionDetector collisionDetector; // 碰撞检测器
	WYSize winSize; // 窗口尺寸

	Sprite winSprite;
	Texture2D penTexture;
	Sprite penHintSprite; // 铅笔提示精灵

	AtlasLabel[] scoreLabels; // 分数标签
	ProgressTimer inkBar; // 墨水条进度控制

	Action usualAction; // 普通状态动画
	Action moveAction; // 移动状态动画
	Action collisionAction; // 碰撞状态动画
	Action playerAction; // 玩家动画
	Sprite turnSprite;
	Sprite playerSprite;
	MotionStreak inkStreak; // 绘制的黑线
	MotionStreak trailStreak; // 轨迹
	Button startButton;
	Button stopButton;
	/**
	 * Static body at the origin that owns every wall, bottle edge and drawn-line fixture, so all
	 * level geometry hangs off this one body.
	 */
	Body groundBody11;
	/**
	 * Only the bottom wall's fixture is kept, because preSolve treats touching it as a loss; the
	 * top, left and right walls are not stored and end nothing.
	 */
	Fixture groundFixture;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite bottleTopSprite;
	Fixture bottleTopFixture;
	Fixture bottleLeftFixture;
	/**
	 * Created inactive at the pen's lower-right corner and activated by update once ballActive is
	 * true.
	 */
	Body playerBody;
	Fixture playerFixture;
	CircleShape playerShape;
	Sprite die;
	Sprite gnailSprite;
	Sprite leftPencilSprite;
	Sprite leftPencilTipSprite;
	Sprite rightNailSprite;
	Sprite rightPencilSprite;
	Sprite rightPencilTipSprite;

	protected final TransitionScene getTransition(Scene scene) {
		// Reads the shared flag without changing it, so the forward transition uses the same style
		// pair as the back transition that follows it.
		return (TransitionScene) (PencilMazeScene.useAltTransition ? TopTilesShrinkOutTransition
				.make_2(2.0F, scene) : RightTopTilesShrinkOutTransition.make_2(2.0F,
				scene)).autoRelease();
	}

	protected final TransitionScene getBackTransition(Scene scn) {
		TransitionScene sce;
		if (useAltTransition) {
			sce = BottomTilesShrinkOutTransition.make_2(2.0F, scn);
		} else {
			sce = LeftBottomTilesShrinkOutTransition.make_2(2.0F, scn);
		}

		// Flipping only here, after the back transition is chosen, switches the next entry to the
		// other pair: false gives RightTop then LeftBottom, after which true gives Top then
		// Bottom.
		useAltTransition = !useAltTransition;
		return (TransitionScene) sce.autoRelease();
	}

	public PencilMazeScene(Scene scene) {
		parentScene = scene;
		// Stops whatever is playing and starts this level's background track.
		SoundManager.onStop();
		SoundManager.onPlayBackground2();

		// The results must exist before the first update, which reads pointCount on each one.
		for (int i = 0; i < 5; i++)
			contactResults[i] = new CDResult();

		collisionDetector = CollisionDetector.make();
		winSize = Director.getInstance().getWindowSize();

		// Start positions of the five small balls; some are offsets from the window top or
		// fractions of its height, so they shift with the screen size.
		littleXs[0] = 156.0F;
		littleYs[0] = winSize.height - 137.0F;
		littleXs[1] = 480.0F;
		littleYs[1] = winSize.height / 2.0F + 50.0F;
		littleXs[2] = winSize.width / 2.0F;
		littleYs[2] = winSize.height - 300.0F;
		littleXs[3] = 300.0F;
		littleYs[3] = winSize.height - 180.0F;
		littleXs[4] = 570.0F;
		littleYs[4] = winSize.height / 3.0F + 50.0F;
		int i = 0;
		do {
			if (i >= 5)
				break;
			lifeIcons[i] = Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Slots run leftwards 40 px apart from a point 110 scaled pixels inside the right
			// edge; with width 800 and scaleY 1 the x values are 690, 650, 610, 570 and 530.
			lifeIcons[i].setPosition(
					winSize.width - 110F * LevelScale.scaleY - i * 40,
					winSize.height - 35.0F);
			i++;
		} while (true);
		i = 0;
		do {
			if (i >= 5)
				break;
			eatenIcons[i] = Sprite.make(R.drawable.mod);
			addChild(eatenIcons[i]);
			eatenIcons[i].autoRelease();
			eatenIcons[i].setVisible(false);
			// Each eaten icon sits exactly on its empty slot and starts hidden; update reveals
			// them in order as balls are eaten.
			eatenIcons[i].setPosition(
					winSize.width - 110F * LevelScale.scaleY - i * 40,
					winSize.height - 35.0F);
			i++;
		} while (true);
		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(winSize.width / 2.0F, winSize.height / 2.0F);
		winSprite.setVisible(false);
		penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite s = Sprite.make(penTexture);
		addChild(s);
		s.autoRelease();
		// Centering at half the texture size puts the pen image flush in the top-left corner; the
		// player body and sprites start at its lower-right corner.
		s.setPosition(penTexture.getWidth() / 2.0F, winSize.height
				- penTexture.getHeight() / 2.0F);
		penHintSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penHintSprite);
		penHintSprite.setPosition(penTexture.getWidth() / 2.0F - 20.0F,
				winSize.height - penTexture.getHeight() / 2.0F + 20.0F);
		penHintSprite.setVisible(false);
		penHintSprite.autoRelease();
		scoreLabels = new AtlasLabel[1];
		CharMap c = CharMap.make();
		c.autoRelease();
		// Ten 23 by 28 dp cells laid side by side in the number strip are mapped to character
		// codes 48 to 57, the digits '0' to '9' that the %d score text produces.
		c.mapChar(WYRect.make(0.0F, 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 48);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 49);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 50);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 51);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 52);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 53);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 54);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 55);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 56);
		c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207F), 0.0F,
				ResolutionIndependent.resolveDp(23F),
				ResolutionIndependent.resolveDp(28F)), 57);
		Texture2D t2d = Texture2D.makePNG(R.drawable.number2);
		scoreLabels[0] = AtlasLabel.make("1", t2d, c);
		scoreLabels[0].setAnchor(0.0F, 0.0F);
		scoreLabels[0].setPosition(100F, winSize.height - 50F);
		scoreLabels[0].setText(String.format("%d", new Object[] { Integer
				.valueOf(0) }));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);
		Sprite mogu = Sprite.make(R.drawable.mm);
		mogu.setPosition(190F * LevelScale.scaleY, winSize.height - 42F);
		addChild(mogu);
		mogu.autoRelease();
		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360F * LevelScale.scaleY, winSize.height - 40F);
		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		tiaobSprite.setVisible(false);
		// The ink bar wraps the hidden strip sprite and sits on top of the visible frame at the
		// same point; its percentage is later set straight from inkLeft.
		inkBar = ProgressTimer.make(tiaobSprite);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360F * LevelScale.scaleY, winSize.height - 40F);
		inkBar.setPercentage(100F);
		// Each state animation loops forever at 0.2 s per frame; the player loop below runs faster
		// at 0.1 s.
		usualAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] {
								R.drawable.usual1, R.drawable.usual2,
								R.drawable.usual3 })).autoRelease())
						.autoRelease()).autoRelease();
		moveAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] {
								R.drawable.move1, R.drawable.move2 }))
								.autoRelease()).autoRelease()).autoRelease();
		collisionAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] {
								R.drawable.collision1,
								R.drawable.collision2 })).autoRelease())
						.autoRelease()).autoRelease();
		playerAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] {
								R.drawable.player1, R.drawable.plyer2,
								R.drawable.player3 })).autoRelease())
						.autoRelease()).autoRelease();
		turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth() - 10F,
				winSize.height - penTexture.getHeight() + 10F);
		turnSprite.setScale(0.55F);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);
		playerSprite = Sprite.make(R.drawable.usual1);
		playerSprite.setPosition(penTexture.getWidth() - 10F,
				winSize.height - penTexture.getHeight() + 10F);
		playerSprite.runAction(usualAction);
		playerSprite.autoRelease();
		addChild(playerSprite);
		playerSprite.setVisible(false);
		// The ink streak draws the stroke in opaque black with a 5 px line; the trail streak below
		// uses a separate texture in white.
		inkStreak = MotionStreak.make(0.0F, Texture2D
				.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
		LineRibbon l = LineRibbon.from_3(inkStreak.getRibbon());
		l.setLineWidth(5F);
		inkStreak.autoRelease();
		addChild(inkStreak);

		trailStreak = MotionStreak.make(0.08F, Texture2D.makePNG(
				R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
		trailStreak.autoRelease();
		addChild(trailStreak);
		startButton = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		startButton.setPosition(50F, 50F);
		startButton.setClickScale(1.3F);
		startButton.autoRelease();
		addChild(startButton);
		// The stop button shares the start button's position and starts hidden.
		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		stopButton.setPosition(50F, 50F);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3F);
		stopButton.autoRelease();
		addChild(stopButton);

		// Downward gravity of 10 in world units per second squared.
		world.setGravity(0.0F, -10F);
		BodyDef bodyDef = BodyDef.make();
		bodyDef.setPosition(0.0F, 0.0F);
		// The definition is destroyed right after use, since the body has already been created
		// from it.
		groundBody11 = world.createBody(bodyDef);
		bodyDef.destroy();

		EdgeShape edgeShape2 = EdgeShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edgeShape2);
		fixtureDef.setDensity(0F);
		fixtureDef.setRestitution(0.5F);
		// Bottom wall across the full window width at y 0; the next three edges close the top,
		// left and right sides, all with restitution 0.5.
		edgeShape2.setEndpoints(0F, 0F, physics
				.pixel2Meter(winSize.width), 0F);

		groundFixture = groundBody11.createFixture(fixtureDef);
		fixtureDef.destroy();


		EdgeShape edgeShape5 = EdgeShape.make();
		FixtureDef fixtureDef3 = FixtureDef.make();
		fixtureDef3.setShape(edgeShape5);
		fixtureDef3.setDensity(0F);
		fixtureDef3.setRestitution(0.5F);
		edgeShape5.setEndpoints(0F, toMeter(winSize.height), physics
				.pixel2Meter(winSize.width), toMeter(winSize.height));
		groundBody11.createFixture(fixtureDef3);
		fixtureDef3.destroy();
		EdgeShape edgeShape8 = EdgeShape.make();

		FixtureDef fixtureDef6 = FixtureDef.make();
		fixtureDef6.setShape(edgeShape8);
		fixtureDef6.setDensity(0F);
		fixtureDef6.setRestitution(0.5F);
		edgeShape8.setEndpoints(0F, 0F, 0F, toMeter(winSize.height));
		groundBody11.createFixture(fixtureDef6);
		fixtureDef6.destroy();
		EdgeShape edgeShape9 = EdgeShape.make();

		FixtureDef fixtureDef7 = FixtureDef.make();
		fixtureDef7.setShape(edgeShape9);
		fixtureDef7.setDensity(0F);
		fixtureDef7.setRestitution(0.5F);
		edgeShape9.setEndpoints(toMeter(winSize.width), 0F, toMeter(winSize.width), toMeter(winSize.height));
		groundBody11.createFixture(fixtureDef7);
		fixtureDef7.destroy();
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(534F, 50F);
		bottleSprite.autoRelease();
		addChild(bottleSprite);
		Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
		bottleTopSprite = Sprite.make(bottle7Texture);
		// Places the bottle7 image so its bottom edge sits 10 px above the bottle's bottom edge.
		bottleTopSprite.setPosition(534F,
				50F - bottleTexture.getHeight() / 2.0F + bottle7Texture.getHeight()
						/ 2.0F + 10F);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		addChild(bottleTopSprite);
		EdgeShape edgeShape13 = EdgeShape.make();
		FixtureDef fixtureDef9 = FixtureDef.make();
		fixtureDef9.setShape(edgeShape13);
		fixtureDef9.setDensity(0F);
		fixtureDef9.setRestitution(0.5F);
		// Left side of the bottle, running from its bottom up to 10 px below its top; with the
		// sprite centred at (534, 50) and a 100 px tall texture it spans y 0 to y 90, while the
		// top edge lies at y 100.
		edgeShape13.setEndpoints(
				toMeter(534F - bottleTexture.getWidth() / 2.0F),
				toMeter(50F - bottleTexture.getHeight() / 2.0F),
				toMeter(534F - bottleTexture.getWidth() / 2.0F),
				toMeter((bottleTexture.getHeight() / 2.0F - 10F) + 50F));
		bottleLeftFixture = groundBody11.createFixture(fixtureDef9);
		fixtureDef9.destroy();
		EdgeShape edgeShape14 = EdgeShape.make();
		FixtureDef fixtureDef10 = FixtureDef.make();
		fixtureDef10.setShape(edgeShape14);
		fixtureDef10.setDensity(0F);
		fixtureDef10.setRestitution(0.5F);
		// Top edge across the full bottle width at its top; preSolve treats contact with it as the
		// goal.
		edgeShape14.setEndpoints(
				toMeter(534F - bottleTexture.getWidth() / 2.0F),
				toMeter(bottleTexture.getHeight() / 2.0F + 50F),
				toMeter(534F + bottleTexture.getWidth() / 2.0F),
				toMeter(bottleTexture.getHeight() / 2.0F + 50F));
		bottleTopFixture = groundBody11.createFixture(fixtureDef10);
		fixtureDef10.destroy();
		BodyDef bodyDef3 = BodyDef.make();
		bodyDef3.setType(2);
		// The body starts at the pen's lower-right corner, converted to meters.
		bodyDef3.setPosition(physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(winSize.height
						- penTexture.getHeight()));
		playerBody = world.createBody(bodyDef3);
		
		// Kept inactive so it does not fall before play starts; update activates it once
		// ballActive is set.
		playerBody.setActive(false);
		bodyDef3.destroy();
		Texture2D usualTexture = Texture2D.makePNG(R.drawable.usual1);
		playerShape = CircleShape.make();
		FixtureDef fixtureDef12 = FixtureDef.make();
		fixtureDef12.setShape(playerShape);
		fixtureDef12.setRestitution(0.0F);
		fixtureDef12.setDensity(0.0F);
		fixtureDef12.setFriction(0.0F);
		// Radius is half the usual1 texture width, so the circle matches the sprite; zero density,
		// friction and restitution mean it does not bounce off what it hits.
		playerShape.setRadius(physics
				.pixel2Meter(usualTexture.getWidth() / 2.0F));

		playerFixture = playerBody.createFixture(fixtureDef12);
		fixtureDef12.destroy();

		// Each ball gets its own Animate and RepeatForever rather than sharing one action.
		for (i = 0; i < 5; i++) {
			littleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(littleXs[i], littleYs[i]);

			Animate animate = (Animate) Animate.make((Animation) (new Animation(
					0.2F, new int[] { R.drawable.little1, R.drawable.little2,
							R.drawable.little3, R.drawable.little4,
							R.drawable.little5, R.drawable.little6 }))
					.autoRelease()).autoRelease();
			Action a = (Action) RepeatForever.make(animate).autoRelease();
			littleSprites[i].runAction(a);
		}

		Button function = Button.make(R.drawable.function, R.drawable.function,
				this, "onBackClicked");
		function.setPosition(winSize.width - 50F, winSize.height - 40F);
		function.setClickScale(1.2F);
		function.autoRelease();
		addChild(function);
		
		gnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(gnailSprite);
		gnailSprite.autoRelease();
		gnailSprite.setPosition(640F, 80F);
		Texture2D t2d16 = Texture2D.makePNG(R.drawable.gpencilw);
		// The sub-rectangle skips the first 340 scaled pixels of the texture, so only the
		// remaining width of the pencil body is shown.
		leftPencilSprite = Sprite.make(t2d16, WYRect.make(
				340F * LevelScale.scaleF, 0.0F, t2d16.getWidth()
						- 340F * LevelScale.scaleF, t2d16.getHeight()));
		leftPencilSprite.autoRelease();
		addChild(leftPencilSprite);
		leftPencilSprite.setPosition(300F, winSize.height / 3F * 2.0F - 50F);
		Texture2D t2d17 = Texture2D.makePNG(R.drawable.gpencilt);
		leftPencilTipSprite = Sprite.make(t2d17);
		leftPencilTipSprite.autoRelease();
		addChild(leftPencilTipSprite);
		// Subtracting half the visible body width gives the body's left end, and subtracting half
		// the tip width again puts the tip flush against it; a 200 px visible body and a 40 px tip
		// put the tip centre at 300 - 100 - 20 = 180.
		leftPencilTipSprite.setPosition(300F
				- (t2d16.getWidth() - 340F * LevelScale.scaleF) / 2.0F
				- t2d17.getWidth() / 2.0F, winSize.height / 3F * 2.0F - 50F);
		rightNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
		addChild(rightNailSprite);
		rightNailSprite.autoRelease();
		rightNailSprite.setPosition(200F, winSize.height / 3F);
		// The right pencil's crop rectangle and its tip offset are computed from the left pencil's
		// texture sizes, t2d16 and t2d17.
		rightPencilSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.rpencilw), WYRect.make(340F
				* LevelScale.scaleE, 0.0F, t2d16.getWidth() - 340F
				* LevelScale.scaleE, t2d16.getHeight()));
		rightPencilSprite.autoRelease();
		addChild(rightPencilSprite);
		rightPencilSprite.setPosition(420F, winSize.height / 3F);
		rightPencilTipSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.rpencialt));
		rightPencilTipSprite.autoRelease();
		addChild(rightPencilTipSprite);
		rightPencilTipSprite.setPosition(420F
				- (t2d16.getWidth() - 340F * LevelScale.scaleE) / 2.0F
				- t2d17.getWidth() / 2.0F, winSize.height / 3F);
		
		// Hooks the j-prefixed callbacks to this object, turns on touches and contact callbacks,
		// and schedules update every frame.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		// The Float 0 fills the single argument slot of the update(float) signature.
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { Float.valueOf(0.0F) }));
	}

	@Override
	public final void jOnEnter() {
	}

	@Override
	public final void jOnEnterTransitionDidFinish() {
		
	}

	@Override
	public final void jDraw() {
	}

	@Override
	public final void jOnExit() {
		// Releases the detector made in the constructor once the layer leaves the stage.
		collisionDetector.autoRelease();
	}

	public final void onBackClicked() {
		// Opens the menu layer over the parent scene at z order 2, passing this layer and 20, then
		// disables this layer.
		parentScene.addChild(new GameMenuLayer(parentScene, this, 20), 2);
		setEnabled(false);
	}

	public final void onButtonClicked() {
		// The start action is queued onto the engine's GL thread rather than run inside the click
		// handler.
		Director.getInstance().runOnGLThread(new Level20IntroRunnable(this));
	}

	public final void onStopClicked() {
		// The restart action is likewise queued onto the GL thread.
		Director.getInstance().runOnGLThread(new Level20RestartRunnable(this));
	}

	// 碰撞后求解
	@Override
	public final void postSolve(int j, int k) {

		
		
	}

	// 碰撞前求解（想要禁用碰撞的结果就在这里）
	@Override
	public final void preSolve(int j, int k) {
		// preSolve runs for every touching contact on every step, so the gameOver check is what
		// prevents the same loss or win from being handled again.
		if (!gameOver) {
			Log.i("pengzhuang", "碰撞");
		
			// j is the native contact handle; fixtures A and B arrive in no fixed order, so each
			// test below checks both pairings.
			Contact contact = Contact.from(j);
			Fixture fixture = contact.getFixtureA();
			Fixture fixture2 = contact.getFixtureB();

			if ((fixture.equals(playerFixture) && fixture2
					.equals(groundFixture))
					|| (fixture.equals(groundFixture) && fixture2
							.equals(playerFixture))
					|| (fixture.equals(playerFixture) && fixture2
							.equals(bottleLeftFixture))
					|| (fixture.equals(bottleLeftFixture) && fixture2
							.equals(playerFixture))) {
				// Loss path: disables stop, hides both player sprites and plays a two-frame death
				// on a new die sprite at the player's spot, with Level20FailCallback attached to
				// the animation.
				stopButton.setEnabled(false);
				Animation animation = (Animation) (new Animation(0.2F,
						new int[] { R.drawable.die2, R.drawable.die3 }))
						.autoRelease();
				Animate animate = (Animate) Animate.make(animation)
						.autoRelease();
				animation
						.setCallback(new Level20FailCallback(this));
				// Clearing ballFollowing stops update from moving the player sprites onto the
				// body.
				gameOver = true;
				ballFollowing = false;
				die = Sprite.make(R.drawable.die);
				addChild(die);
				die.setPosition(playerSprite.getPositionX(), playerSprite
						.getPositionY());
				die.runAction(animate);
				die.autoRelease();
				playerSprite.setVisible(false);
				turnSprite.setVisible(false);
				Log.i("调试", "preSolve");
			}
			// Touching the bottle's top edge counts as a win.
			if ((fixture.equals(playerFixture) && fixture2
					.equals(bottleTopFixture))
					|| (fixture.equals(bottleTopFixture) && fixture2
							.equals(playerFixture))) {
				// Win path: disables stop, removes turnSprite, moves the player sprite to (534,
				// 100) above the bottle and plays the four-frame bottle animation, with
				// Level20VictoryCallback attached.
				stopButton.setEnabled(false);
				Animation animation = (Animation) (new Animation(0.1F,
						new int[] { R.drawable.bottle2, R.drawable.bottle3,
								R.drawable.bottle4, R.drawable.bottle5 }))
						.autoRelease();
				Animate animate = (Animate) Animate.make(animation)
						.autoRelease();
				animation
						.setCallback(new Level20VictoryCallback(this));
				gameOver = true;
				ballFollowing = false;
				removeChild(turnSprite, true);
				playerSprite.setPosition(534F, 100F);
				playerSprite.runAction(animate);
			}
		}
	}

	@Override
	public final void beginContact(int i) {
		
	}

	@Override
	public final void endContact(int i) {
	}

	/**
	 * Thin wrapper over physics.pixel2Meter, used interchangeably with direct calls to it.
	 */
	public final float toMeter(float pixel) {
		return physics.pixel2Meter(pixel);
	}

	public final void update(float f) {
		// 以固定时间步长推进物理世界
		world.step(1F / 60F, 10, 10);
		world.clearForces();

		// While ballActive holds, the body is set active on every frame.
		if (ballActive) {
			if (playerBody != null) {
				playerBody.setActive(true);
			}
		}

		for (int i = 0; i < 5; i++) {
			// A non-zero pointCount means this ball was already eaten, so it is skipped.
			if (contactResults[i].pointCount != 0)
				continue;
			if (collisionDetector.isCollided(playerSprite, littleSprites[i],
					contactResults[i])) {
				// The ball sprite is taken out of the layer and a one-shot eat animation plays on
				// the player.
				removeChild(littleSprites[i], false);
				Animate animate = (Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] {
								R.drawable.eat1, R.drawable.eat2 }))
								.autoRelease()).autoRelease();
				playerSprite.runAction(animate);
				// Reveals the first hidden eaten icon and counts it; if all five are already
				// shown, the loop ends without counting.
				for (int j = 0; ;j++) {
					if (j < 5) {
						if (!eatenIcons[j].isVisible()) {
							eatenIcons[j].setVisible(true);
							eatenCount++;
							break;
						}
					} else {
						break;
					}
				}
				SoundManager.collision2();
			}

		}

		// Checks the player sprite against the six pencil and nail sprites; alive and gameOver
		// together let only the first hit run, and only if no win or loss has happened yet.
		if ((collisionDetector.isCollided(playerSprite, rightNailSprite, null)
				|| collisionDetector.isCollided(playerSprite, leftPencilSprite, null)
				|| collisionDetector.isCollided(playerSprite, gnailSprite, null)
				|| collisionDetector.isCollided(playerSprite, leftPencilTipSprite, null)
				|| collisionDetector.isCollided(playerSprite,
						rightPencilTipSprite, null) || collisionDetector.isCollided(
				playerSprite, rightPencilSprite, null))
				&& alive && !gameOver) {
			alive = false;
			Animation animation = (Animation) (new Animation(0.2F, new int[] {
					R.drawable.die2, R.drawable.die3 })).autoRelease();
			Animate animate = (Animate) Animate
					.make(animation).autoRelease();
			animation
					.setCallback(new Level20RemoveCallback(this));
			// Stops the music, plays the failure sound, and attaches Level20RemoveCallback to the
			// death animation.
			SoundManager.onStop();
			SoundManager.failure2();
			ballFollowing = false;
			gameOver = true;
			removeChild(turnSprite, true);
			playerSprite.runAction(animate);
		}

		// The body position is read on every frame but is copied to the sprites, converted from
		// meters to pixels, only while ballFollowing holds.
		WYPoint wyPoint = playerBody.getPosition();
		if (ballFollowing) {
			if (playerSprite != null || turnSprite != null) {
				playerSprite.setPosition(physics
						.meter2Pixel(wyPoint.x), physics
						.meter2Pixel(wyPoint.y));

				turnSprite.setPosition(physics
						.meter2Pixel(wyPoint.x), physics
						.meter2Pixel(wyPoint.y));
			}

		}

	}
	
	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {

		// Converts the touch into GL coordinates, the same pixel space the sprites use.
		WYPoint wyPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (canDraw) {
			lastMeterX = toMeter(wyPoint.x);
			lastMeterY = toMeter(wyPoint.y);
			// Records the stroke start in meters for the first edge; the true flag is passed to
			// addPoint only here, at the start of a stroke.
			trailStreak.addPoint(wyPoint.x, wyPoint.y, true);
			inkStreak.addPoint(wyPoint.x, wyPoint.y, true);
		}

		// Returning true marks the touch as handled.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint pt = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (canDraw) {
			inkStreak.addPoint(pt.x, pt.y);
			trailStreak.addPoint(pt.x, pt.y);
			curMeterX = toMeter(pt.x);
			curMeterY = toMeter(pt.y);
			// Each move step adds one more static edge to groundBody11 with restitution 0.3;
			// nothing here removes these edges.
			EdgeShape edgeShape = EdgeShape.make();
			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(edgeShape);
			fixtureDef.setDensity(0F);
			fixtureDef.setRestitution(0.3F);
			edgeShape.setEndpoints(lastMeterX, lastMeterY, curMeterX,
					curMeterY);
			groundBody11.createFixture(fixtureDef);
			fixtureDef.destroy();

			// Straight-line distance of this drag step in meters, e.g. a move of (3, 4) m gives 5.
			float distance = (float) Math.sqrt((curMeterX - lastMeterX)
					* (curMeterX - lastMeterX) + (curMeterY - lastMeterY)
					* (curMeterY - lastMeterY));
			inkUsed += distance;
			// inkLeft falls by the whole meters drawn in all, so fractions of steps add up. With
			// 1.7 m drawn, 100 goes to 99. inkLeft is also used directly as the bar percentage, so
			// 100 units of ink map to a full bar.
			inkLeft = 100 - (int) inkUsed;
			// Reached once 100 or more meters have been drawn; the segment that crossed the limit
			// was already built above, and scoreValue keeps its previous value in this branch.
			if (inkLeft < 0 || inkLeft == 0) {

				inkBar.setPercentage(0.0F);
				canDraw = false;
			} else {
				// The score is the whole meters drawn so far; 42.6 m shows as 42.
				scoreValue = (int) inkUsed;
				scoreLabels[0].setText(String.format("%d",
						new Object[] { Integer.valueOf(scoreValue) }));
				inkBar.setPercentage(inkLeft);
			}
			// Chains the next segment on from this point, so a stroke forms one connected line of
			// edges.
			lastMeterX = curMeterX;
			lastMeterY = curMeterY;
		}

		// Returning true marks the move as handled, whether or not ink remained.
		return true;
	}

}
