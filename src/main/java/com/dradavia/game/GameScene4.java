/*
 * Runs one physics puzzle level: finger drags become static Box2D edge segments, and a ball, once
 * ballReleased is set, can bounce off them. The constructor builds the HUD, the character and
 * monster sprites, the boundary and bottle edges, an inactive dynamic ball body, a bouncy block
 * and the nail sprites. It then registers the layer as contact listener and schedules update. Each
 * frame, update steps the world, keeps the character sprites on the ball, and uses sprite overlap
 * tests to eat monsters or kill on nails. preSolve watches physics contacts: the ball reaching the
 * floor or the bottle's left wall fails the level, the rim wins it, and gameOver lets only the
 * first ending count.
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
 * The layer is both the world's contact listener and the target of its own node virtual methods,
 * so touch, frame and contact events all arrive here.
 */
final class GameScene4 extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	SharedPreferences preferences;

	/**
	 * Stroke points are kept in meters, not pixels; touchStart is moved to touchEnd after each
	 * move, so successive moves join into one chain of edges.
	 */
	float touchStartX = 0;
	float touchStartY = 0;
	float touchEndX = 0;
	float touchEndY = 0;

	/**
	 * Cleared only by the nail check in update, which also sets gameOver.
	 */
	boolean alive = true;// 是否活着
	/**
	 * While true, update calls setActive(true) on the ball body on every frame.
	 */
	boolean ballReleased = false;// 小球是否已释放
	int score = 0;// 分数
	/**
	 * Raised only when a hidden eat icon is revealed, so it cannot pass 5.
	 */
	int eatCount = 0;// 吃的小人数量
	/**
	 * One result per monster, indexed like spMods; update skips a monster whose result already
	 * holds contact points.
	 */
	CDResult[] collisionResults = new CDResult[5];// 碰撞结果数组
	/**
	 * Ink left: 100 minus the whole meters drawn so far.
	 */
	int inkRemaining = 100;// 墨水
	/**
	 * Set by the first ending (nail, fall or win); after that preSolve ignores every contact.
	 */
	boolean gameOver = false;// 游戏结束
	/**
	 * All three ending paths clear it, leaving the character sprites where the game ended.
	 */
	boolean followBall = false;// 精灵跟随小球
	boolean startEnabled = true;
	boolean stopEnabled = true;
	boolean backEnabled = true;
	/**
	 * Gates both touch handlers; it is turned off once ink runs out and never turned back on here.
	 */
	boolean m_canDraw = true;// 是否可以绘制

	/**
	 * Sum of all segment lengths in meters over every stroke; it is not reset, so all strokes
	 * share one ink budget.
	 */
	float totalDistance = 0;

	/**
	 * An eaten monster is removed from the layer, but its slot still holds the reference.
	 */
	Sprite[] spMods = new Sprite[5];// 小怪数组
	Sprite[] spModbs = new Sprite[5];// 小怪计数背景
	Sprite[] spMod_eat = new Sprite[5];// 小怪吃掉
	/**
	 * Pixel positions; monster 0 sits at half height, the others at fixed offsets below the top
	 * edge.
	 */
	float[] modLocationX = new float[5];// 小怪X坐标
	float[] modLocationY = new float[5];// 小怪Y坐标

	WYSize screenSize;
	Texture2D pentexture;
	Texture2D texture_bottle;
	Sprite bottleTopSprite;
	Sprite spwin;
	Sprite spPen;
	Scene scene;
	CollisionDetector detector;
	Sprite spplayer;
	Sprite spBottle;
	Sprite spotherPlay;
	Action actionNormal;
	Action actionMove;
	Action actionPrompt;
	Action actionTurn;
	/**
	 * Ink bar; its percentage mirrors inkRemaining.
	 */
	ProgressTimer spTiaob;
	AtlasLabel[] alLabel_score;
	MotionStreak motionStreak;
	MotionStreak ms;// 运动拖尾效果
	Button button;
	Button button1;
	Body groundBody24;

	/**
	 * The floor edge; preSolve compares contacts against it to detect a fall.
	 */
	Fixture groundFixture;

	@Override
	public final void jOnEnter() {
	}

	@Override
	public final void jOnExit() {
		// Releases the collision detector made in the constructor.
		detector.autoRelease();
	}

	@Override
	public final void jOnEnterTransitionDidFinish() {

	}

	@Override
	public final void jDraw() {

	}

	/**
	 * The build order ends with touch, contact and update wiring, after every field that update
	 * and preSolve read has been assigned.
	 */
	public GameScene4(Scene scene) {
		this.scene = scene;
		// 播放背景音乐
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// 初始化碰撞检测器
		detector = CollisionDetector.make();
		// 初始化碰撞关系数组
		for (int i = 0; i < 5; i++)
			collisionResults[i] = new CDResult();

		// 获取屏幕范围
		screenSize = Director.getInstance().getWindowSize();

		// For example, on a 480-pixel-high screen monster 1 is at (165, 226) and monster 4 is at
		// (562, 200).
		modLocationX[0] = 600;
		modLocationY[0] = screenSize.height / 2;
		modLocationX[1] = 165;
		modLocationY[1] = screenSize.height - 254;
		modLocationX[2] = 304;
		modLocationY[2] = screenSize.height - 180;
		modLocationX[3] = 435;
		modLocationY[3] = screenSize.height - 200;
		modLocationX[4] = 562;
		modLocationY[4] = screenSize.height - 280;

		for (int i = 0; i < 5; i++) {
			spModbs[i] = Sprite.make(R.drawable.modb);
			addChild(spModbs[i]);
			spModbs[i].autoRelease();
			// Slots run leftward 40 px apart from width - 110*scaleY, so slot 4 sits 160 px left
			// of slot 0.
			spModbs[i].setPosition(
					((screenSize.width) - (110 * LevelScale.scaleY) - 40 * i),
					(screenSize.height - 35));
		}

		// Eat icons share the slot positions and start hidden; update reveals the lowest hidden
		// index, so they fill from the rightmost slot.
		for (int i = 0; i < 5; i++) {
			spMod_eat[i] = Sprite.make(R.drawable.mod);
			addChild(spMod_eat[i]);
			spMod_eat[i].autoRelease();
			spMod_eat[i].setVisible(false);
			spMod_eat[i].setPosition(
					((screenSize.width) - (110 * LevelScale.scaleY) - 40 * i),
					(screenSize.height - 35));
		}

		Texture2D texturewin = Texture2D.makePNG(R.drawable.win);
		spwin = Sprite.make(texturewin);
		addChild(spwin);
		spwin.autoRelease();
		spwin.setPosition(screenSize.width / 2, screenSize.height / 2);
		spwin.setVisible(false);
		// The pen image's size also places both character sprites and the ball's spawn point, so
		// changing it moves them all.
		pentexture = Texture2D.makePNG(R.drawable.pen);
		Sprite sppen = Sprite.make(pentexture);
		addChild(sppen);
		sppen.autoRelease();
		sppen.setPosition(pentexture.getWidth() / 2,
				screenSize.height - pentexture.getHeight() / 2);
		Texture2D texturePen = Texture2D.makePNG(R.drawable.pen1);
		spPen = Sprite.make(texturePen);
		addChild(spPen);
		// Placed 20 px left of and 20 px above the visible pen; it starts hidden.
		spPen.setPosition(pentexture.getWidth() / 2 - 20, screenSize.height
				- pentexture.getHeight() / 2 + 20);
		spPen.setVisible(false);
		spPen.autoRelease();

		alLabel_score = new AtlasLabel[1];
		// Maps ASCII codes 48 to 57, the digits '0' to '9', to 23x28 dp cells laid left to right
		// in number2, so digit k starts at 23*k dp; for example '5' (53) starts at 115 dp.
		CharMap charmap = CharMap.make();
		charmap.autoRelease();
		charmap.mapChar(WYRect.make(0, 0, ResolutionIndependent
				.resolveDp(23), ResolutionIndependent.resolveDp(28)), 48);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 49);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 50);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 51);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 52);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 53);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 54);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 55);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 56);

		charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207),
				0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), 57);

		Texture2D texture_s = Texture2D.makePNG(R.drawable.number2);
		// Made with "1" and at once set to "0"; wyTouchesMoved later writes the whole meters drawn
		// into it.
		alLabel_score[0] = AtlasLabel.make("1", texture_s, charmap);
		alLabel_score[0].setAnchor(0, 0);
		alLabel_score[0].setPosition(100, screenSize.height - 50);
		alLabel_score[0].setText(String.format("%d", 0));
		alLabel_score[0].autoRelease();
		addChild(alLabel_score[0]);

		Sprite s1 = Sprite.make(R.drawable.mm);
		// x works out to (375 - 185) * scaleY = 190 * scaleY.
		s1.setPosition((375 - (185)) * LevelScale.scaleY, screenSize.height
				- 42);
		addChild(s1);
		s1.autoRelease();

		Sprite spTiao = Sprite.make(R.drawable.tiao);
		addChild(spTiao);
		spTiao.autoRelease();
		spTiao.setPosition((375 - (15)) * LevelScale.scaleY,
				screenSize.height - 40);

		// Only the ProgressTimer wrapping this sprite is shown; the source sprite itself stays
		// hidden.
		Sprite spTiaoHT = Sprite.make(R.drawable.tiaob);
		addChild(spTiaoHT);
		spTiaoHT.autoRelease();
		spTiaoHT.setVisible(false);
		spTiaob = ProgressTimer.make(spTiaoHT);
		spTiaob.setStyle(3);
		addChild(spTiaob);
		spTiaob.autoRelease();
		// Shares the frame's x of (375 - 15) * scaleY = 360 * scaleY, so the fill lies over the
		// frame.
		spTiaob.setPosition((375 - (15)) * LevelScale.scaleY,
				screenSize.height - 40);
		spTiaob.setPercentage(100);
		actionNormal = (Action) RepeatForever.make(
				(Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.usual1,
						R.drawable.usual2, R.drawable.usual3).autoRelease())
						.autoRelease()).autoRelease();

		actionMove = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2)
								.autoRelease()).autoRelease()).autoRelease();

		actionPrompt = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.2f, R.drawable.collision1,
								R.drawable.collision2).autoRelease())
						.autoRelease()).autoRelease();

		actionTurn = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.1f, R.drawable.player1,
								R.drawable.plyer2, R.drawable.player3)
								.autoRelease()).autoRelease()).autoRelease();
		// Both character sprites start hidden at the same spot and run looping animations; update
		// later moves both onto the ball.
		spotherPlay = Sprite.make(R.drawable.turn1);
		spotherPlay.setPosition(pentexture.getWidth() - 10,
				screenSize.height - pentexture.getHeight() + 10);
		spotherPlay.setScale(0.55f);
		spotherPlay.autoRelease();
		spotherPlay.runAction(actionTurn);
		addChild(spotherPlay);
		spotherPlay.setVisible(false);

		spplayer = Sprite.make(R.drawable.usual1);
		// The sprite starts 10 px left of and 10 px above the ball body's spawn point, until
		// followBall snaps it onto the ball.
		spplayer.setPosition(pentexture.getWidth() - 10,
				screenSize.height - pentexture.getHeight() + 10);
		spplayer.runAction(actionNormal);
		spplayer.autoRelease();
		addChild(spplayer);
		spplayer.setVisible(false);

		final Texture2D texture_line2 = Texture2D.makePNG(R.drawable.line);
		// Both streaks receive the same touch points. This one is black with a ribbon line width
		// of 5; ms is white and made with 0.08 as its first argument.
		motionStreak = MotionStreak.make(0, texture_line2,
				new WYColor4B(0, 0, 0, 255), 3);
		final LineRibbon r = LineRibbon.from_3(motionStreak.getRibbon());
		r.setLineWidth(5);
		motionStreak.autoRelease();
		addChild(motionStreak);

		final Texture2D texture_line = Texture2D.makePNG(R.drawable.streak);
		ms = MotionStreak.make(0.08f, texture_line, new WYColor4B(255, 255,
				255, 255), 2);
		ms.autoRelease();
		addChild(ms);
		// The start and stop buttons share (50, 50), and the stop button starts hidden; both
		// handlers hand their work to tasks run on the GL thread.
		button = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		button.setPosition(50, 50);
		button.setClickScale(1.3f);
		button.autoRelease();
		addChild(button);

		button1 = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		button1.setPosition(50, 50);
		button1.setVisible(false);
		button1.setClickScale(1.3f);
		button1.autoRelease();
		addChild(button1);

		// GL y grows upward, so a negative y gravity pulls toward the floor edge.
		world.setGravity(0, -10);
		// A BodyDef left at its default type gives a static Box2D body, so the walls, bottle and
		// drawn lines never move.
		BodyDef m_bodyDef24 = BodyDef.make();
		float density24 = 0.0f;
		m_bodyDef24.setPosition(0, 0);
		// groundBody24 is a single static body at the origin, so its edge fixtures use world coordinates
		// directly. Every wall, the bottle and every drawn line are fixtures on it.
		groundBody24 = world.createBody(m_bodyDef24);
		m_bodyDef24.destroy();
		// Each edge has its own shape and FixtureDef; Box2D copies the shape into the fixture, so
		// the def can be destroyed right after createFixture.
		EdgeShape shape24 = EdgeShape.make();
		FixtureDef fixtureDef24 = FixtureDef.make();
		fixtureDef24.setShape(shape24);
		fixtureDef24.setDensity(density24);
		fixtureDef24.setRestitution(0.5f);
		shape24.setEndpoints(0, 0,
				physics.pixel2Meter(screenSize.width), 0);
		// Only the bottom edge is kept in groundFixture; preSolve treats a ball touching it as death,
		// while the other three walls only bounce.
		groundFixture = groundBody24.createFixture(fixtureDef24);
		fixtureDef24.destroy();

		EdgeShape shape25 = EdgeShape.make();
		FixtureDef fixtureDef25 = FixtureDef.make();
		fixtureDef25.setShape(shape25);
		fixtureDef25.setDensity(density24);
		fixtureDef25.setRestitution(0.5f);
		// Top wall at screen height; the next two edges are the left wall at x = 0 and the right
		// wall at screen width.
		shape25.setEndpoints(0, toMeter(screenSize.height),
				physics.pixel2Meter(screenSize.width),
				toMeter(screenSize.height));
		groundBody24.createFixture(fixtureDef25);
		fixtureDef25.destroy();

		EdgeShape shape26 = EdgeShape.make();
		FixtureDef fixtureDef26 = FixtureDef.make();
		fixtureDef26.setShape(shape26);
		fixtureDef26.setDensity(density24);
		fixtureDef26.setRestitution(0.5f);
		shape26.setEndpoints(0, 0, 0,
				toMeter(screenSize.height));
		groundBody24.createFixture(fixtureDef26);
		fixtureDef26.destroy();

		EdgeShape shape27 = EdgeShape.make();
		FixtureDef fixtureDef27 = FixtureDef.make();
		fixtureDef27.setShape(shape27);
		fixtureDef27.setDensity(density24);
		fixtureDef27.setRestitution(0.5f);
		shape27.setEndpoints(toMeter(screenSize.width), 0,
				toMeter(screenSize.width),
				toMeter(screenSize.height));
		groundBody24.createFixture(fixtureDef27);
		fixtureDef27.destroy();

		texture_bottle = Texture2D.makePNG(R.drawable.bottle);
		spBottle = Sprite.make(texture_bottle);
		// The bottle sprite is centered at x = 704, while its physics edges are built around x =
		// 702.
		spBottle.setPosition(704, 80);
		spBottle.autoRelease();
		addChild(spBottle);
		Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
		bottleTopSprite = Sprite.make(bottleTopTexture);
		// The hidden rim overlay sits 10 px above the bottle's bottom edge plus half its own
		// height.
		bottleTopSprite.setPosition(
				702,
				(80 - texture_bottle.getHeight() / 2)
						+ (bottleTopTexture.getHeight() / 2) + 10);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		addChild(bottleTopSprite);

		// 瓶子左壁
		EdgeShape shape261 = EdgeShape.make();
		FixtureDef fixtureDef261 = FixtureDef.make();
		fixtureDef261.setShape(shape261);
		fixtureDef261.setDensity(density24);
		fixtureDef261.setRestitution(0.5f);
		// The left bottle wall stops 10 pixels below the rim; bottleLeftFixture is a deadly contact.
		shape261.setEndpoints(
				toMeter(702 - texture_bottle.getWidth() / 2),
				toMeter(80 - texture_bottle.getHeight() / 2),
				toMeter(702 - texture_bottle.getWidth() / 2),
				toMeter((texture_bottle.getHeight() / 2)
						- 10 + 80));
		bottleLeftFixture = groundBody24.createFixture(fixtureDef261);
		fixtureDef261.destroy();

		// 瓶口
		EdgeShape shape271 = EdgeShape.make();
		FixtureDef fixtureDef271 = FixtureDef.make();
		fixtureDef271.setShape(shape271);
		fixtureDef271.setDensity(density24);
		fixtureDef271.setRestitution(0.5f);
		// The rim spans the full bottle width at its top; touching it (bottleTopFixture) wins the level.
		shape271.setEndpoints(
				toMeter(702 - texture_bottle.getWidth() / 2),
				toMeter(texture_bottle.getHeight() / 2 + 80),
				toMeter(702 + texture_bottle.getWidth() / 2),
				toMeter(texture_bottle.getHeight() / 2
						+ 80));
		bottleTopFixture = groundBody24.createFixture(fixtureDef271);
		fixtureDef271.destroy();

		BodyDef bodyDef2 = BodyDef.make();
		// Type 2 is Box2D's dynamic body type.
		bodyDef2.setType(2);
		bodyDef2.setPosition(physics.pixel2Meter(pentexture.getWidth()),
				physics.pixel2Meter(screenSize.height
						- pentexture.getHeight()));
		ballbody = world.createBody(bodyDef2);
		// Kept inactive, so it neither falls nor collides until update activates it.
		ballbody.setActive(false);
		bodyDef2.destroy();

		Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
		m_circle = CircleShape.make();
		FixtureDef ballFixtureDef = FixtureDef.make();
		ballFixtureDef.setShape(m_circle);
		ballFixtureDef.setRestitution(0);
		ballFixtureDef.setDensity(0);
		ballFixtureDef.setFriction(0);
		// The radius is half the width of the usual1 frame, the image the player sprite starts
		// with, so the circle matches the drawn character.
		m_circle.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2));
		ballFixture = ballbody.createFixture(ballFixtureDef);
		ballFixtureDef.destroy();
		// Monsters have no physics body; they exist only as overlap targets for update.
		for (int i = 0; i < 5; i++) {
			spMods[i] = Sprite.make(R.drawable.little1);
			addChild(spMods[i]);
			spMods[i].autoRelease();
			spMods[i].setPosition(modLocationX[i], modLocationY[i]);
			Animate animate = (Animate) Animate.make(
					(Animation) new Animation(0.2f, R.drawable.little1, R.drawable.little2,
							R.drawable.little3, R.drawable.little4,
							R.drawable.little5, R.drawable.little6).autoRelease())
					.autoRelease();
			spMods[i].runAction((Action) RepeatForever.make(animate).autoRelease());
		}
		Button backButton = Button.make(R.drawable.function, R.drawable.function,
				this, "onBackClicked");
		// The back button sits in the top-right corner.
		backButton.setPosition(screenSize.width - 50,
				screenSize.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		addChild(backButton);

		Texture2D texture_bzj = Texture2D.makePNG(R.drawable.rnail);
		// Nails are sprites only, with no fixtures; the ball does not collide with them, and death
		// comes from the overlap test in update.
		spOne = Sprite.make(texture_bzj);
		this.addChild(spOne);
		spOne.autoRelease();
		spOne.setPosition(400,
				screenSize.height - 220);

		spTwo = Sprite.make(texture_bzj);
		this.addChild(spTwo);
		spTwo.autoRelease();
		spTwo.setPosition(100,
				screenSize.height - 250);

		spThree = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		this.addChild(spThree);
		spThree.autoRelease();
		spThree.setPosition(692, (screenSize.height - 249));

		Texture2D texture_Sprite5 = Texture2D.makePNG(R.drawable.bnail);
		spfive = Sprite.make(texture_Sprite5);
		this.addChild(spfive);
		spfive.autoRelease();
		spfive.setPosition(721, screenSize.height - 215);
		sixSprite = Sprite.make(texture_Sprite5);
		this.addChild(sixSprite);
		sixSprite.autoRelease();
		sixSprite.setPosition(676, screenSize.height - 215);

		// A static body whose meter position matches the rubber sprite's pixel position (200,
		// height - 368).
		BodyDef m_bodyDef = BodyDef.make();
		m_bodyDef.setPosition(toMeter(200),
				toMeter(screenSize.height - 368));
		Body bouncerBody = world.createBody(m_bodyDef);
		m_bodyDef.destroy();

		Texture2D xp = Texture2D.makePNG(R.drawable.rubber);
		PolygonShape p = PolygonShape.make();
		// Each half-extent is trimmed (5 px in width, 3 px in height), so a 100x40 image gives a
		// 90x34 px box, slightly inside the drawn edge.
		p.setAsBox(toMeter(xp.getWidth() / 2 - 5),
				toMeter(xp.getHeight() / 2 - 3));

		FixtureDef m_xpFixtureDef = FixtureDef.make();
		m_xpFixtureDef.setShape(p);
		m_xpFixtureDef.setFriction(0);
		// Box2D mixes restitution as the larger of the two fixtures' values, so the ball's 0 still
		// bounces fully here, against 0.5 on the walls.
		m_xpFixtureDef.setRestitution(1);

		bouncerBody.createFixture(m_xpFixtureDef);
		m_xpFixtureDef.destroy();

		spxp = Sprite.make(xp);
		spxp.setPosition(200, screenSize.height - 368);
		addChild(spxp);
		spxp.autoRelease();

		// Routes jOnEnter, jOnExit, jDraw and jOnEnterTransitionDidFinish to this object.
		setJavaVirtualMethods(this);// 指定代理方法
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		// update is found through its signature string, so renaming it or changing its parameter
		// breaks the schedule.
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { 0f }));
	}

	Fixture ballFixture;
	CircleShape m_circle;
	Body ballbody;
	Sprite spfive;
	Sprite sixSprite;
	Sprite spTwo;
	Sprite spThree;
	Sprite spxp;
	Sprite spOne;
	Sprite spDie;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;

	/**
	 * delta is ignored: each call steps a fixed 1/60 s with 10 velocity and 10 position
	 * iterations, so game speed follows the frame rate.
	 */
	public final void update(float delta) {
		// 世界模拟
		world.step(0.016666668f, 10, 10);
		world.clearForces();
		if (ballReleased && ballbody != null)
			ballbody.setActive(true);
		for (int i = 0; i < 5; i++) {
			// The pointCount test runs first and short-circuits, so the detector is not asked
			// again about a monster whose result already holds points.
			if (collisionResults[i].pointCount == 0
					&& detector.isCollided(spplayer, spMods[i],
							collisionResults[i])) {
				removeChild(spMods[i], false);
				Animate animate = (Animate) Animate.make(
						(Animation) new Animation(0.1f, R.drawable.eat1, R.drawable.eat2)
								.autoRelease()).autoRelease();
				spplayer.runAction(animate);
				// Reveals the first hidden eat icon and counts it; once all five are shown,
				// nothing more is counted.
				for (int j = 0; j < 5; j++) {
					if (spMod_eat[j].isVisible()) {

					} else {
						spMod_eat[j].setVisible(true);
						eatCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
		// The sound plays on every frame the player overlaps the rubber, not once per bounce.
		if (detector.isCollided(spplayer, spxp, null)) {
			SoundManager.collision3();
		}

		// 碰到钉子则死亡
		if (detector.isCollided(spplayer, spOne, null)
				|| detector.isCollided(spplayer, spTwo, null)
				|| detector.isCollided(spplayer, spThree, null)
				|| (detector.isCollided(spplayer, spfive, null))
				|| (detector.isCollided(spplayer, sixSprite, null))) {
			// The guard makes the nail death run once, and never after a fall or win has ended the
			// game.
			if (alive && !gameOver) {
				alive = false;
				Animation animation = (Animation) new Animation(0.2f,
						R.drawable.die2, R.drawable.die3).autoRelease();
				Animate animate = (Animate) Animate.make(animation).autoRelease();
				// BonusChildRemoveCallback is attached to the death animation played on spplayer.
				animation.setCallback(new BonusChildRemoveCallback(this));
				SoundManager.onStop();
				SoundManager.failure2();
				followBall = false;
				gameOver = true;
				removeChild(spotherPlay, true);
				spplayer.runAction(animate);
			}
		}

		// The ball position is read in meters and converted to pixels for both sprites.
		WYPoint lizi = ballbody.getPosition();
		if (followBall == true && (spplayer != null || spotherPlay != null)) {

			spplayer.setPosition(physics.meter2Pixel(lizi.x),
					physics.meter2Pixel(lizi.y));
			spotherPlay.setPosition(physics.meter2Pixel(lizi.x),
					physics.meter2Pixel(lizi.y));
		}
	}

	public final void onBackClicked() {
		// Adds the menu layer over this one at z-order 2 and turns off this layer's input.
		scene.addChild(
				new GameMenuLayer(scene, this, 5), 2);
		setEnabled(false);
	}

	public final void onButtonClicked() {

		// Defers the start action to BonusPenIntroTask, run on the GL thread.
		Director.getInstance().runOnGLThread(new BonusPenIntroTask(this));
	}

	public final void onStopClicked() {
		// Defers the stop action to BonusSceneSwitchTask, also run on the GL thread.
		Director.getInstance().runOnGLThread(new BonusSceneSwitchTask(this));
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {

		// convertToGL turns the view's y-down touch point into GL coordinates with y up, the space
		// the sprites and meter conversions use.
		WYPoint ccPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (m_canDraw) {
			// Each new touch restarts the chain at its own point, so separate strokes are not
			// joined.
			touchStartX = toMeter(ccPoint.x);// 转换为单位米
			touchStartY = toMeter(ccPoint.y);
			// The begin call passes true as the third argument; the move calls do not.
			ms.addPoint(ccPoint.x, ccPoint.y, true);
			motionStreak.addPoint(ccPoint.x, ccPoint.y, true);
		}

		// Returns true even when drawing is off.
		return true;
	}

	/**
	 * Same conversion as physics.pixel2Meter; the constructor uses both interchangeably.
	 */
	public final float toMeter(float a) {
		return physics.pixel2Meter(a);
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {

		WYPoint ccPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (m_canDraw) {
			motionStreak.addPoint(ccPoint.x, ccPoint.y);
			ms.addPoint(ccPoint.x, ccPoint.y);
			touchEndX = toMeter(ccPoint.x);
			touchEndY = toMeter(ccPoint.y);
			// 沿手指轨迹添加一段边线
			EdgeShape shape2 = EdgeShape.make();
			FixtureDef fixtureDef2 = FixtureDef.make();
			fixtureDef2.setShape(shape2);
			fixtureDef2.setDensity(0.0f);
			fixtureDef2.setRestitution(0.3f);
			// The edge runs from the previous point to this one, on the static ground body, so the
			// stroke becomes a chain of solid segments the ball can hit.
			shape2.setEndpoints(touchStartX, touchStartY, touchEndX,
					touchEndY);
			groundBody24.createFixture(fixtureDef2);
			fixtureDef2.destroy();
			// Segment length in meters, since both endpoints are already in meters.
			float distance = (float) Math
					.sqrt((touchEndX - touchStartX)
							* (touchEndX - touchStartX)
							+ (touchEndY - touchStartY)
							* (touchEndY - touchStartY));
			totalDistance += distance;
			// For example, after strokes totalling 37.6 m, ink is 100 - 37 = 63 and the label
			// shows 37.
			inkRemaining = 100 - (int) totalDistance;
			// Once the total reaches 100 m the bar empties and drawing stops. The segment that
			// crossed the limit has already been added, and the label keeps its last value below
			// 100.
			if (inkRemaining < 0 || inkRemaining == 0) {
				spTiaob.setPercentage(0);
				m_canDraw = false;
			} else {
				score = (int) totalDistance;
				alLabel_score[0].setText(String.format("%d", score));
				spTiaob.setPercentage(inkRemaining);
			}
			// Moves the chain start forward so the next move continues from here.
			touchStartX = touchEndX;
			touchStartY = touchEndY;
		}
		return true;
	}

	@Override
	public final void beginContact(int contactId) {
	}

	/**
	 * Box2D calls this on each step while fixtures touch, and the fixture order in a contact is
	 * not fixed, so each pair below is tested both ways.
	 */
	@Override
	public final void preSolve(int contactId, int oldManifold) {
		// Stops a contact that persists over later steps from replaying an ending.
		if (gameOver)
			return;
		Log.i("pengzhuang", "碰撞");

		// Wraps the native contact id to reach its two fixtures.
		Contact contact = Contact.from(contactId);
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();

		// 球与底部或瓶子左壁碰撞
		if ((fixtureA.equals(ballFixture) && fixtureB.equals(groundFixture))
				|| (fixtureA.equals(groundFixture) && fixtureB.equals(ballFixture))
				|| (fixtureA.equals(ballFixture) && fixtureB.equals(bottleLeftFixture))
				|| (fixtureA.equals(bottleLeftFixture) && fixtureB.equals(ballFixture))) {
			// Disables the stop button so it cannot act during the failure animation.
			button1.setEnabled(false);
			Animation animation = (Animation) new Animation(0.2f,
					R.drawable.die2, R.drawable.die3).autoRelease();
			Animate animate = (Animate) Animate.make(animation).autoRelease();
			animation.setCallback(new BonusFailureCallback(this));
			gameOver = true;
			followBall = false;
			// A separate death sprite plays at the player's last position while both character
			// sprites are hidden.
			spDie = Sprite.make(R.drawable.die);
			addChild(spDie);
			spDie.setPosition(spplayer.getPositionX(), spplayer.getPositionY());
			spDie.runAction(animate);
			spDie.autoRelease();
			spplayer.setVisible(false);
			spotherPlay.setVisible(false);
			Log.i("调试", "preSolve");
		}

		// 球与瓶口碰撞
		if ((fixtureA.equals(ballFixture) && fixtureB.equals(bottleTopFixture))
				|| (fixtureA.equals(bottleTopFixture) && fixtureB.equals(ballFixture))) {
			// 动画
			button1.setEnabled(false);
			Animation animation = (Animation) new Animation(0.1f,
					R.drawable.bottle2, R.drawable.bottle3,
					R.drawable.bottle4, R.drawable.bottle5).autoRelease();
			Animate animate = (Animate) Animate.make(animation).autoRelease();
			// BonusVictoryCallback is attached to the bottle-filling animation.
			animation.setCallback(new BonusVictoryCallback(this));
			gameOver = true;
			followBall = false;
			removeChild(spotherPlay, true);
			// Moves the player over the bottle: x = 704 like the bottle sprite, and y = 130, 50 px
			// above the bottle's center.
			spplayer.setPosition(704, 130);
			spplayer.runAction(animate);
		}
	}

	@Override
	public final void postSolve(int contactId, int oldManifold) {
	}

	@Override
	public final 
	void endContact(int contactId) {
	}
	protected final TransitionScene getTransition(Scene scene) {
		// Wraps the given scene in an auto-released 3D page-turn transition.
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, scene).autoRelease();
	}
	protected final TransitionScene get(Scene sceneB) {
		// Wraps the given scene in an auto-released flip transition about the Y axis.
		return (TransitionScene) FlipYTransition.make(0.7f, sceneB, true).autoRelease();
	}
}
