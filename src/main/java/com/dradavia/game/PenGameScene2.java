/*
 * Runs one level of a drawing game in which finger strokes become fixed Box2D edges, and a ball
 * body that starts at the pen must reach the top edge of a bottle at the bottom right. The
 * constructor lays out the HUD, sprites, screen borders, bottle edges, the inactive ball body and
 * a rubber bouncer, then schedules update. update steps the world and uses sprite-overlap checks
 * to find eaten enemies and hazard hits; while ballFollowsPlayer is set, it also moves the ball
 * and player sprites onto the ball body. preSolve, the physics contact callback, decides win or
 * floor loss by fixture identity. The gameOver flag, shared by update and preSolve, stops any
 * ending from firing twice, and ink is used up by stroke length.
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
import com.wiyun.engine.transitions.BottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.LeftBottomTilesShrinkOutTransition;
import com.wiyun.engine.transitions.RightTopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TopTilesShrinkOutTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Registers itself in the constructor as the world's contact listener and as its own node-callback
 * target, so the engine, not this class, calls preSolve and the j* methods.
 */
final class PenGameScene2 extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	/**
	 * Cleared on the first hazard hit, so the death branch in update runs at most once.
	 */
	boolean alive;
	/**
	 * Read on every update; once it is true, update activates the ball body so that gravity starts
	 * acting on it.
	 */
	boolean ballReleased;
	Body ballBody;
	SharedPreferences prefs;
	Texture2D penTexture;
	/**
	 * Only the bottom screen edge is kept here; the other three border edges are not stored, so
	 * preSolve treats only the bottom edge as a floor loss.
	 */
	Fixture groundFixture;
	/**
	 * Touching this outer bottle wall loses the level, while touching bottleTopFixture wins it.
	 */
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;
	CircleShape ballShape;
	Fixture ballFixture;

	Body groundBody;

	CollisionDetector collisionDetector;

	Scene scene;

	Sprite winSprite;
	/**
	 * Two rows of five icons drawn at the same positions; the lit row starts hidden and is
	 * revealed one icon per eaten enemy.
	 */
	Sprite[] lifeIcons, lifeIconsLit;
	Sprite[] enemySprites;
	/**
	 * Enemy start positions in pixels, indexed the same way as enemySprites and contactResults.
	 */
	float[] enemyX, enemyY;

	Sprite dieSprite;

	Sprite penCursor;
	Button playButton;

	AtlasLabel scoreLabels[];
	MotionStreak inkStreak;
	MotionStreak trailStreak;
	Button stopButton;
	Sprite playerSprite;
	Sprite ballSprite;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite nailSprite;
	Sprite gnailSprite, pencilSprite, pencilAltSprite;
	ProgressTimer inkBar;

	int score;
	/**
	 * While true, update moves the ball and player sprites onto the ball body's position; both the
	 * win path and the loss paths clear it.
	 */
	boolean ballFollowsPlayer;
	boolean drawingEnabled;
	/**
	 * inkLeft runs from 100 down to 0 and feeds both the ink bar percentage and the check that
	 * stops drawing.
	 */
	int collectedCount, inkLeft;
	boolean gameOver, canRestart, canPause, soundOn;
	/**
	 * Touch coordinates are held in meters, so totalInkLength is the length of all strokes in
	 * meters.
	 */
	float touchStartX, touchStartY, touchCurrentX, touchCurrentY,
			totalInkLength;

	Action idleAction, moveAction, collisionAction, playerAction;

	/**
	 * One result per enemy, at the same index as enemySprites; update reads pointCount to skip
	 * enemies that were already hit.
	 */
	CDResult[] contactResults;

	Fixture[] sensorFixtures;
	Body[] bodies;

	Sprite bottleSprite7, rubberSprite;
	/**
	 * Kept so that preSolve can place the ball sprite relative to the window width on a win.
	 */
	WYSize windowSize11;

	/**
	 * Static, so the choice of transition direction carries over between instances of this level.
	 */
	private static boolean flipTransition = false;

	/**
	 * Picks a 2-second forward transition from flipTransition without changing it; only
	 * getBackTransition toggles the flag.
	 */
	protected final TransitionScene getTransition(Scene s) {
		TransitionScene transition;
		if ((flipTransition)) {
			transition = TopTilesShrinkOutTransition.make_2(2f, s);
		} else {
			transition = RightTopTilesShrinkOutTransition.make_2(2f, s);
		}

		return (TransitionScene) transition.autoRelease();
	}

	protected final TransitionScene getBackTransition(Scene s) {
		TransitionScene transition;
		if ((flipTransition)) {
			transition = BottomTilesShrinkOutTransition.make_2(2f, s);
		} else {
			transition = LeftBottomTilesShrinkOutTransition.make_2(2f, s);
		}

		// Toggling here keeps each forward/back pair matched. With the flag false, the pair is a
		// right-top transition out and a left-bottom transition back; the next pair then uses top
		// and bottom.
		flipTransition = !flipTransition;

		return (TransitionScene) transition.autoRelease();
	}

	public PenGameScene2(Scene s) {
		alive = true;
		ballReleased = false;

		score = 0;
		touchStartX = touchStartY = touchCurrentX = touchCurrentY = 0;
		ballFollowsPlayer = false;
		canRestart = canPause = soundOn = drawingEnabled = true;

		collectedCount = 0;
		totalInkLength = 0;
		inkLeft = 100;

		gameOver = false;
		scene = s;
		// Stops whatever sound is playing before this level's background track starts.
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Each slot must hold an object before the first update, because update reads pointCount
		// before it first tests for a collision.
		contactResults = new CDResult[5];
		for (int i = 0; i < contactResults.length; ++i)
			contactResults[i] = new CDResult();
		sensorFixtures = new Fixture[5];
		bodies = new Body[5];

		collisionDetector = CollisionDetector.make();
		WYSize windowSize = Director.getInstance().getWindowSize();

		windowSize11 = windowSize;

		/**
		 * initialize enemies
		 */
		final int NUM_ENEMIES = 5;
		enemySprites = new Sprite[NUM_ENEMIES];
		enemyX = new float[NUM_ENEMIES];
		enemyY = new float[NUM_ENEMIES];

		// Fixed pixel positions; only the y values and the x of the last enemy (100 px from the
		// right edge) depend on the window size.
		enemyX[0] = 180;
		enemyY[0] = windowSize.height - 150;

		enemyX[1] = 720;
		enemyY[1] = windowSize.height / 2;

		enemyX[2] = 420;
		enemyY[2] = windowSize.height / 2f;

		enemyX[3] = 220;
		enemyY[3] = windowSize.height - 250;

		enemyX[4] = windowSize.width - 100;
		enemyY[4] = windowSize.height / 2 + 30;

		/*
		 * Start Life counter
		 */

		lifeIcons = new Sprite[5];
		for (int i = 0; i < lifeIcons.length; ++i) {
			Sprite s2 = Sprite.make(R.drawable.modb);
			addChild(s2);
			s2.autoRelease();
			lifeIcons[i] = s2;

			// Icons step 40 px leftward from width − 110·scaleY. For example, with a width of 800
			// and a scaleY of 1, x is 690, 650, 610, 570 and 530.
			s2.setPosition(windowSize.width - 110
					* LevelScale.scaleY - i * 40, windowSize.height - 35);
		}

		lifeIconsLit = new Sprite[5];
		for (int i = 0; i < lifeIconsLit.length; ++i) {
			Sprite s2 = Sprite.make(R.drawable.mod);
			addChild(s2);
			s2.autoRelease();
			lifeIconsLit[i] = s2;
			s2.setVisible(false);
			// Each lit copy sits exactly on its dim twin, so showing it covers the dim icon.
			s2.setPosition(windowSize.width - 110
					* LevelScale.scaleY - i * 40, windowSize.height - 35);
		}

		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
			addChild(winSprite);
			winSprite.autoRelease();
			winSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
			winSprite.setVisible(false);

		/*
		 * End Life counter
		 */

		/* draw pen */

		penTexture = Texture2D.makePNG(R.drawable.pen);
		final Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		// Places the pen sprite's centre so that its top-left corner meets the window's top-left
		// corner.
		penSprite.setPosition (penTexture.getWidth() / 2,
				windowSize.height - penTexture.getHeight() / 2);

		penCursor = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penCursor);
		// The cursor sits 20 px left of and 20 px above the pen's centre, and starts hidden.
		penCursor.setPosition(penTexture.getWidth() / 2 - 20, windowSize.height
				- penTexture.getHeight() / 2 + 20);
		penCursor.setVisible(false);
		penCursor.autoRelease();
		/* end of draw pen */

		/* score */
		scoreLabels = new AtlasLabel[1];
		CharMap map = CharMap.make();
		map.autoRelease();
		// Digit glyphs are 23×28 dp cells in one row, and digit n starts at x = 23n dp; for
		// example, '7' starts at 161.
		map.mapChar(
			WYRect.make(0, 0, resolveDp(23), resolveDp(28)), '0');
		map.mapChar(
			WYRect.make(resolveDp(23),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '1');
		map.mapChar(
			WYRect.make(resolveDp(46),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '2');
		map.mapChar(
			WYRect.make(resolveDp(69),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '3');
		map.mapChar(
			WYRect.make(resolveDp(92),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '4');
		map.mapChar(
			WYRect.make(resolveDp(115),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '5');
		map.mapChar(
			WYRect.make(resolveDp(138),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '6');
		map.mapChar(
			WYRect.make(resolveDp(161),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '7');
		map.mapChar(
			WYRect.make(resolveDp(184),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '8');
		map.mapChar(
			WYRect.make(resolveDp(207),
			         0,
			         resolveDp(23),
			         resolveDp(28)), '9');

		Texture2D numbers2Texture = Texture2D.makePNG(R.drawable.number2);
		// The initial "1" is replaced straight away by the score text, which starts at 0.
		scoreLabels[0] = AtlasLabel.make("1", numbers2Texture, map);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, windowSize.height - 50);
		scoreLabels[0].setText(String.format("%d", score));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);

		Sprite mms = Sprite.make(R.drawable.mm);
		mms.setPosition(10 * 19 * LevelScale.scaleY, windowSize.height - 42);
		addChild(mms);
		mms.autoRelease();

		Sprite ts = Sprite.make(R.drawable.tiao);
		addChild(ts);
		ts.autoRelease();
		ts.setPosition (10 * 36 * LevelScale.scaleY, windowSize.height - 40);

		Sprite tss = Sprite.make(R.drawable.tiaob);
		addChild(tss);
		tss.autoRelease();
		tss.setVisible(false);

		// The visible ink bar is a ProgressTimer built over the hidden tiaob sprite and placed on
		// the tiao background at the same spot; it starts full.
		inkBar = ProgressTimer.make(tss);
		inkBar.setStyle (3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition (10 * 36 * LevelScale.scaleY, windowSize.height - 40);
		inkBar.setPercentage(100);
		/* end of scores */

		/* character actions */
		Animation aa;
		Animate aniAction;

		aa = (Animation) new Animation(0.2f, R.drawable.usual1, R.drawable.usual2,
				R.drawable.usual3).autoRelease();
		aniAction = (Animate) Animate.make(aa).autoRelease();
		// idleAction later loops on ballSprite and playerAction loops on playerSprite; each
		// repeats its frames at the interval given to its Animation.
		idleAction = (Action) RepeatForever.make(aniAction).autoRelease();

		aa = (Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2)
				.autoRelease();
		aniAction = (Animate) Animate.make(aa).autoRelease();
		moveAction = (Action) RepeatForever.make(aniAction).autoRelease();

		aa = (Animation) new Animation(0.2f, R.drawable.collision1,
				R.drawable.collision2).autoRelease();
		aniAction = (Animate) Animate.make(aa).autoRelease();
		collisionAction = (Action) RepeatForever.make(aniAction).autoRelease();

		aa = (Animation) new Animation(0.1f, R.drawable.player1,
				R.drawable.plyer2, R.drawable.player3).autoRelease();
		aniAction = (Animate) Animate.make(aa).autoRelease();
		playerAction = (Action) RepeatForever.make(aniAction).autoRelease();
		/* end of character */

		/* draw the sprite's cute character */
		playerSprite = Sprite.make(R.drawable.turn1);
		// The player sprite is placed just inside the pen's lower-right corner, at the same spot
		// as ballSprite, and starts hidden.
		playerSprite.setPosition(penTexture.getWidth() - 10, windowSize.height
				- penTexture.getHeight() + 10);
		playerSprite.setScale(0.55f);
		playerSprite.autoRelease();
		playerSprite.runAction(playerAction);
		addChild (playerSprite);
		playerSprite.setVisible (false);
		/* end of character drawing */

		/* draw a hidden ball image at the pen */
		ballSprite = Sprite.make(R.drawable.usual1);
		// The ball sprite uses the first idle frame, which is the same texture whose width later
		// sets the physics radius.
		ballSprite.setPosition(penTexture.getWidth() - 10, windowSize.height
				- penTexture.getHeight() + 10);
		ballSprite.runAction(idleAction);
		ballSprite.autoRelease();
		addChild(ballSprite);
		ballSprite.setVisible(false);
		/* end of drawing static ball */

		inkStreak = MotionStreak.make(0.0f,
				Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0,
						255), 3);
		// A black ribbon that stays on screen along drawn strokes, with the ribbon's line width
		// set to 5.
		LineRibbon.from_3(inkStreak.getRibbon()).setLineWidth(5);
		inkStreak.autoRelease();
		addChild(inkStreak);

		// A white streak that follows the finger alongside the ink line.
		trailStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak),
				new WYColor4B(255, 255, 255, 255), 2);
		trailStreak.autoRelease();
		addChild(trailStreak);

		/* draw a play button on screen */
		playButton = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		// The play and stop buttons share one spot at (50, 50); stop starts hidden, so only play
		// shows at first.
		playButton.setPosition(50, 50);
		playButton.setClickScale(1.3f);
		playButton.autoRelease();
		addChild(playButton);

		stopButton = Button.make(R.drawable.stop,
		                         R.drawable.stop,
		                         this,
		                         "onStopClicked");
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);

		// Gravity points straight down at 10 world units per second squared.
		world.setGravity(0.0f, -10.0f);

		BodyDef grndBodyDef = BodyDef.make();
		grndBodyDef.setPosition(0, 0);

		// A static body at the origin (the BodyDef default type) that gets every fixed edge: the
		// screen borders, the bottle walls and each segment of a drawn stroke.
		groundBody = world.createBody(grndBodyDef);
		grndBodyDef.destroy();

		/* screen border edges */

		EdgeShape groundPoly = EdgeShape.make();
		FixtureDef fdd = FixtureDef.make();
		fdd.setShape(groundPoly);
		fdd.setDensity(0f);
		fdd.setRestitution(0.5f); // 设置弹性

		groundPoly.setEndpoints(0,0,physics.pixel2Meter(windowSize.width),0);
		// Stored so that preSolve can recognise the floor.
		groundFixture = groundBody.createFixture(fdd); // 利用夹具fdd将底边连接在地面上
		fdd.destroy(); // 将内存释放

		groundPoly = EdgeShape.make(); // 初始化groundPoly-->创建上底边
		fdd = FixtureDef.make(); // 创建FixtureDef对象
		fdd.setShape(groundPoly); // 将groundPoly存在FixtureDef中
		fdd.setDensity(0f);
		fdd.setRestitution(0.5f); // 设置弹性
		groundPoly.setEndpoints(
			0,
			toMeter(windowSize.height),
			physics.pixel2Meter(windowSize.width),
			toMeter(windowSize.height));

		groundBody.createFixture(fdd); // 创建夹具将上底边连接在地面上，将上底边存在地面中
		fdd.destroy(); // 将内存释放

		groundPoly = EdgeShape.make(); // 初始化groundPoly -->创建左边界
		fdd = FixtureDef.make(); // 创建FixtureDef对象
		fdd.setShape(groundPoly); // 将groundPoly存在FixtureDef中
		fdd.setDensity(0f);
		fdd.setRestitution(0.5f); // 设置弹性
		groundPoly.setEndpoints(0, 0, 0, toMeter(windowSize.height)); // 设置坐标起始点

		groundBody.createFixture(fdd); // 创建夹具将左边界连接在地面上，将左边界存在地面中
		fdd.destroy();

		groundPoly = EdgeShape.make(); // 初始化groundPoly-->创建右边界
		fdd = FixtureDef.make(); // 创建FixtureDef对象
		fdd.setShape(groundPoly); // 将groundPoly存在FixtureDef中
		fdd.setDensity(0f);
		fdd.setRestitution(0.5f); // 设置弹性
		groundPoly.setEndpoints(
			toMeter(windowSize.width),
			0,
			toMeter(windowSize.width),
			toMeter(windowSize.height)); // 设置坐标起始点

		groundBody.createFixture(fdd); // 创建夹具将右边界连接在地面上，将右边界存在地面中
		fdd.destroy();

		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite
				.setPosition(windowSize.width - 100, 50);
		bottleSprite.autoRelease();
		addChild(bottleSprite);

		Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
		bottleSprite7 = Sprite.make(bottle7Texture);
		bottleSprite7.setPosition(windowSize.width - 100, bottle7Texture.getHeight()
				/ 2 + (50 - bottleTexture.getHeight() / 2) + 10);
		bottleSprite7.autoRelease();
		bottleSprite7.setVisible(false);
		addChild(bottleSprite7);

		/* draw bottle left and top edges */
		EdgeShape bbLeft = EdgeShape.make();
		FixtureDef lf = FixtureDef.make();
		lf.setShape(bbLeft);
		lf.setDensity(0);
		lf.setRestitution(0.5f);
		// With the bottle centred at y = 50 and a height of 80, this wall runs from y 10 to 80 px
		// while the top edge lies at 90. This leaves a 10 px gap at the top-left corner.
		bbLeft.setEndpoints(
			toMeter(windowSize.width - 100 - bottleTexture.getWidth() / 2),
			toMeter(50 - bottleTexture.getHeight() / 2),
			toMeter(windowSize.width - 100 - bottleTexture.getWidth() / 2),
			toMeter(bottleTexture.getHeight() / 2 - 10 + 50));
		bottleLeftFixture = groundBody.createFixture(lf);
		lf.destroy();

		EdgeShape bbTop = EdgeShape.make();
		FixtureDef lr = FixtureDef.make();
		lr.setShape(bbTop);
		lr.setDensity(0);
		lr.setRestitution(0.5f);
		// Spans the full bottle width at its top, from centre − w/2 to centre + w/2 on x.
		bbTop.setEndpoints(
			toMeter(windowSize.width - 100 - bottleTexture.getWidth() / 2),
			toMeter(bottleTexture.getHeight() / 2 + 50),
			toMeter(windowSize.width - 100 + bottleTexture.getWidth() / 2),
			toMeter(bottleTexture.getHeight() / 2 + 50));
		bottleTopFixture = groundBody.createFixture(lr);
		lr.destroy();
		/* end of bottle */

		/* ball body, inactive until released */

		BodyDef ballBodyDef = BodyDef.make();
		// Type 2 is Box2D's dynamic body, so the ball falls once it is active; while inactive it
		// takes no part in the simulation.
		ballBodyDef.setType(2);

		ballBodyDef
		        .setPosition(physics.pixel2Meter(0 + penTexture.getWidth()), physics.pixel2Meter(windowSize.height
		                - penTexture.getHeight()));
		ballBody = world.createBody(ballBodyDef);
		ballBody.setActive(false);
		ballBodyDef.destroy();

		Texture2D ballSpriteTexture = Texture2D.makePNG(R.drawable.usual1);
		ballShape = CircleShape.make();
		FixtureDef ballFixtureDef = FixtureDef.make();
		ballFixtureDef.setShape(ballShape);
		ballFixtureDef.setRestitution(0);
		ballFixtureDef.setDensity (0);
		ballFixtureDef.setFriction(0);
		// The radius is half the idle texture's width, matching the drawn ball sprite.
		ballShape.setRadius(physics.pixel2Meter(ballSpriteTexture.getWidth() / 2f));

		ballFixture = ballBody.createFixture(ballFixtureDef);
		ballFixtureDef.destroy();

		/* end of ball body */

		/* draw and animate 5 enemy antwalk */
		for (int i = 0; i < NUM_ENEMIES; ++i) {
			enemySprites[i] = Sprite.make(R.drawable.little1);
			addChild(enemySprites[i]);
			enemySprites[i].autoRelease();
			enemySprites[i].setPosition(enemyX[i], enemyY[i]);

			// Each enemy gets its own newly built looping action.
			animateEnemy(i);
		}
		/* end of drawing enemies */

		Button backButton = Button.make(R.drawable.function,
				R.drawable.function, this, "onBackClicked");
		backButton.setPosition(windowSize.width - 50,
				windowSize.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		addChild(backButton);

		gnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(gnailSprite);
		gnailSprite.autoRelease();
		gnailSprite.setPosition(windowSize.width - 200, 100);

		Texture2D tex = Texture2D.makePNG(R.drawable.rpencilw);
		// Crops the pencil texture, dropping the first 340·scaleF px from its left side.
		pencilSprite = Sprite.make(tex, WYRect.make(340 * LevelScale.scaleF,
		                                           0,
		                                           tex.getWidth()-
		                                               340 * LevelScale.scaleF,
		                                           tex.getHeight()));

		pencilSprite.autoRelease();
		addChild(pencilSprite);
		pencilSprite.setPosition (650, 230 * LevelScale.scaleY);

		Texture2D ta = Texture2D.makePNG(R.drawable.rpencialt);

		pencilAltSprite = Sprite.make(ta);
		pencilAltSprite.autoRelease();
		addChild(pencilAltSprite);
		// Places the alt sprite so its right edge meets the cropped pencil's left edge. For
		// example, with a cropped width of 200 and an alt width of 40, x = 650 − 100 − 20 = 530.
		pencilAltSprite.setPosition(650 - (tex.getWidth() - 340 * LevelScale.scaleF)
				/ 2 - ta.getWidth() / 2, 230 * LevelScale.scaleY);

		nailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
		addChild(nailSprite);
		nailSprite.autoRelease();
		nailSprite.setPosition(380, windowSize.height / 2+ 60);

		BodyDef rubberBodyDef = BodyDef.make();
		// A static body for the rubber block, at the same pixel spot (300, h/4) as its sprite.
		rubberBodyDef.setPosition(toMeter(300), toMeter(windowSize.height / 4));
		Body rubberBody = world.createBody(rubberBodyDef);
		rubberBodyDef.destroy();

		Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
		PolygonShape rubberShape = PolygonShape.make();
		// The box's half-extents are 5 px and 3 px smaller than the texture's half size, and the
		// fixture's restitution of 1.0 makes the block fully bouncy.
		rubberShape.setAsBox(toMeter(rubberTexture.getWidth() / 2 - 5), toMeter(rubberTexture
		        .getHeight() / 2 - 3));

		FixtureDef rubberFixtureDef = FixtureDef.make();
		rubberFixtureDef.setShape(rubberShape);
		rubberFixtureDef.setFriction(0f);
		rubberFixtureDef.setRestitution(1.0f);

		rubberBody.createFixture(rubberFixtureDef);
		rubberFixtureDef.destroy();

		rubberSprite = Sprite.make (rubberTexture);

		rubberSprite.setPosition(300, windowSize.height / 4);
		addChild(rubberSprite);
		rubberSprite.autoRelease();

		// Routes jOnEnter, jDraw, jOnExit and the other node callbacks to this object.
		this.setJavaVirtualMethods(this);
		this.setNoDraw(true);

		this.autoRelease(true);
		this.setTouchEnabled(true);

		world.setContactListener(this);

		// update receives an argument but ignores it and always steps by 1/60 s.
		this.schedule(new TargetSelector(this, "update(float)", new Object[] { 0f }));
	}

	public void onButtonClicked() {
		// Queues PenAnimationStarter, built with this layer, to run on the engine's GL thread.
		Director.getInstance().runOnGLThread(
				new PenAnimationStarter(this));
	}

	public void onBackClicked() {
		// Overlays the menu at z-order 2 on the owning scene and disables this layer's input while
		// the menu is shown.
		scene.addChild(new GameMenuLayer(scene, this, 27), 2);
		setEnabled(false);
	}

	private void animateEnemy(int index) {
		Animation antAnimation = (Animation) new Animation(0.2f, R.drawable.little1, R.drawable.little2,
				R.drawable.little3, R.drawable.little4, R.drawable.little5,
				R.drawable.little6).autoRelease();
		Animate antAnimate = (Animate) Animate.make(antAnimation).autoRelease();
		enemySprites[index].runAction((Action) RepeatForever.make(antAnimate)
				.autoRelease());
	}

	public void onStopClicked() {
		// Queues MainSceneLoader, built with this layer, to run on the GL thread.
		Director.getInstance().runOnGLThread(
				new MainSceneLoader(this));
	}


	public void update(float f) {
		// Uses a fixed 1/60 s step with 10 velocity and 10 position iterations, then clears the
		// forces gathered during the step.
		world.step(1f / 60f, 10, 10);
		world.clearForces();

		if (ballReleased && ballBody != null) {
			// Repeats on every frame after the release; setting the body active again has no
			// further effect.
			ballBody.setActive(true);
		}

		int i, j;

		/*
		 * Enemy collision
		 */
		for (i = 0; i < enemySprites.length; ++i) {
			// These are sprite-bounds tests, not physics contacts. Once an enemy's result holds
			// contact points, that enemy is skipped, so each enemy is eaten at most once even
			// after its sprite is removed.
			if (contactResults[i].pointCount == 0
					&& collisionDetector.isCollided(ballSprite,
							enemySprites[i], contactResults[i])) {
				removeChild(enemySprites[i], false);

				Animation aa = (Animation) new Animation(0.1f, R.drawable.eat1,
						R.drawable.eat2).autoRelease();
				Animate aniAction = (Animate) Animate.make(aa).autoRelease();
				ballSprite.runAction(aniAction);

				// Lights the first hidden icon in index order, starting at the rightmost icon;
				// with five enemies and five icons, every hit can light one.
				for (j = 0; j < lifeIconsLit.length; ++j) {
					if (!lifeIconsLit[j].isVisible()) {
						lifeIconsLit[j].setVisible(true);
						++collectedCount;
						break;
					}
				}

				SoundManager.collision2();
			}
		}
		// No result is kept here, so the sound plays on every update in which the two sprites
		// overlap.
		if (collisionDetector.isCollided(ballSprite, rubberSprite, null)) {
			SoundManager.collision3();
		}
		if ((collisionDetector.isCollided(ballSprite, nailSprite, null) ||
		    collisionDetector.isCollided(ballSprite, pencilSprite, null)||
		    collisionDetector.isCollided(ballSprite, gnailSprite, null) ||
		    collisionDetector.isCollided(ballSprite, pencilAltSprite, null)) && alive && !gameOver) {
			alive = false;
			Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2,
					R.drawable.die3).autoRelease();

			Animate dieAction = (Animate) Animate.make(dieAnimation).autoRelease();

			// The die animation carries a LevelChildRemoveCallback bound to this layer.
			dieAnimation.setCallback(new LevelChildRemoveCallback(this));
			SoundManager.onStop();
			SoundManager.failure2();
			ballFollowsPlayer = false;
			gameOver = true;

			// The player sprite is removed with cleanup, while the ball sprite stays to play the
			// death frames.
			removeChild(playerSprite, true);

			ballSprite.runAction(dieAction);
		}
		WYPoint ballPos = ballBody.getPosition();
		// Converts the body position from meters to pixels so that both sprites track the physics
		// ball.
		if (ballFollowsPlayer && (ballSprite != null || playerSprite != null)) {
			ballSprite.setPosition(physics.meter2Pixel(ballPos.x),
					physics.meter2Pixel(ballPos.y));
			playerSprite.setPosition(physics.meter2Pixel(ballPos.x),
					physics.meter2Pixel(ballPos.y));
		}
	}

	@Override
	public void preSolve(int contactId, int oldManifold) {
		// Box2D calls this before resolving each touching contact on every step, so this early
		// return keeps the first ending from being replaced by another.
		if (gameOver)
			return;
		Log.i("pengzhuang", "碰撞");

		Contact contact = Contact.from(contactId);

		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();

		// The ball touching the floor or the bottle's outer wall loses the level
		if ((fixtureA.equals(ballFixture) && (fixtureB
				.equals(groundFixture)))
				|| (fixtureA.equals(groundFixture) && (fixtureB
						.equals(ballFixture)))
				|| (fixtureA.equals(ballFixture) && (fixtureB
						.equals(bottleLeftFixture)))
				|| (fixtureA.equals(bottleLeftFixture) && (fixtureB
						.equals(ballFixture)))) {
			stopButton.setEnabled(false);
			Animation deathAnimation = (Animation) new Animation(0.2f, R.drawable.die2,
					R.drawable.die3).autoRelease();
			Animate deathAction = (Animate) Animate.make(deathAnimation).autoRelease();
			deathAnimation.setCallback(new FailureResumeCallback(this));

			gameOver = true;
			ballFollowsPlayer = false;

			dieSprite = Sprite.make(R.drawable.die);
			addChild(dieSprite);
			// The death frames play on a new sprite at the ball's last position, while the ball
			// and player sprites are hidden.
			dieSprite.setPosition(ballSprite.getPositionX(), ballSprite.getPositionY());
			dieSprite.runAction(deathAction);

			dieSprite.autoRelease();

			ballSprite.setVisible(false);

			playerSprite.setVisible(false);
			Log.i("调试", "preSolve");

		}

		if ((fixtureA.equals(ballFixture) && (fixtureB
				.equals(bottleTopFixture)))
				|| (fixtureA.equals(bottleTopFixture) && (fixtureB
						.equals(ballFixture)))) {
			stopButton.setEnabled(false);
			Animation winAnimation = (Animation) new Animation(0.1f, R.drawable.bottle2,
					R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5)
					.autoRelease();
			Animate winAction = (Animate) Animate.make(winAnimation).autoRelease();
			// The win animation carries a VictoryAnimationCallback, and the ball sprite is moved
			// to 100 px from the right edge and 100 px up while it plays the bottle frames.
			winAnimation.setCallback(new VictoryAnimationCallback(this));

			gameOver = true;
			ballFollowsPlayer = false;

			removeChild(playerSprite, true);

			ballSprite.setPosition (windowSize11.width - 100,100);
			ballSprite.runAction(winAction);
		}
	}




	/**
	 * Every contact outcome is decided in preSolve, so these listener methods do nothing.
	 */
	public void postSolve(int arg0, int arg1) {
	}

	public void beginContact(int contactId) {
	}

	public void endContact(int contactId) {
	}



	public void jOnEnter() {
	}

	public void jOnEnterTransitionDidFinish() {
	}

	public void jDraw() {
	}

	public void jOnExit() {
		// Releases the collision detector made in the constructor.
		collisionDetector.autoRelease();
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Converts the touch to GL coordinates, so both streaks and the physics edges share one
		// origin.
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());

		if (drawingEnabled) {
			touchStartX = toMeter(p.x);
			touchStartY = toMeter(p.y);

			// A stroke starts here; only this call passes true to addPoint, which the move handler
			// never does.
			trailStreak.addPoint(p.x, p.y, true);
			inkStreak.addPoint(p.x, p.y, true);

		}

		// Returning true claims the touch, so that move events follow.
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		if (drawingEnabled) {
			inkStreak.addPoint(p.x, p.y);
			trailStreak.addPoint(p.x, p.y);

			touchCurrentX = toMeter(p.x);
			touchCurrentY = toMeter(p.y);

			// Each move adds one static edge from the previous point to the current one on
			// groundBody, with restitution 0.3, so the drawn path becomes solid for the ball.
			EdgeShape groundPoly = EdgeShape.make();
			FixtureDef fdd = FixtureDef.make();

			fdd.setShape(groundPoly);
			fdd.setDensity(0);
			fdd.setRestitution(0.3f);
			groundPoly.setEndpoints(touchStartX,
									touchStartY,
									touchCurrentX,
									touchCurrentY);
			groundBody.createFixture(fdd);
			fdd.destroy();

			// This is the segment length in meters. For example, a move from (1.0, 1.0) to (1.3,
			// 1.4) adds 0.5.
			float distance = (float) Math.sqrt((touchCurrentX - touchStartX)
			                                           * (touchCurrentX - touchStartX)
			                                           + (touchCurrentY - touchStartY)
			                                           * (touchCurrentY - touchStartY));
			totalInkLength += distance;
			// inkLeft is an int, so it drops by the whole meters of totalInkLength; short strokes
			// add up there.
			inkLeft = 100 - (int) totalInkLength;

			// The last move that empties the ink leaves the score unchanged. For example, if the
			// total goes from 99.8 to 100.2, inkLeft drops from 1 to 0 and drawing stops with the
			// score still at 99.
			if (inkLeft < 0 || inkLeft == 0) {
				inkBar.setPercentage (0);
				drawingEnabled = false;
			} else {
				// The score is the whole number of meters drawn, so it rises in step as the ink
				// falls.
				score = (int) totalInkLength;
				scoreLabels[0].setText(String.format("%d", score));

				inkBar.setPercentage(inkLeft);
			}

			// The next segment starts where this one ended, so the edges form one connected chain.
			touchStartX = touchCurrentX;
			touchStartY = touchCurrentY;
		}

		return true;
	}

	public float toMeter(float res) {
		// Delegates to the pixel-to-meter conversion of the physics field inherited from
		// PhysicsDecorLayer.
		return physics.pixel2Meter(res);
	}

}
