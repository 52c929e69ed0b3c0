/*
 * Runs a physics level in which the player's touch drags become static Box2D edges that steer a
 * ball, and the round is then driven by a fixed-step update loop. The constructor builds the
 * sprites, the HUD, the window walls and the bottle edges, and keeps the fixtures whose contacts
 * end the round. preSolve compares each contact's fixture pair against those fixtures to start the
 * losing or the winning animation. update steps the world, tests the ball sprite against the item
 * and nail sprites by sprite overlap rather than physics, and copies the body position onto the
 * sprites while followBody is set. Both paths share the dying flag, so only the first ending takes
 * effect, and the touch handlers spend ink as metres of line until 100 are used.
 */
package com.dradavia.game;

import android.content.SharedPreferences;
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
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Level 14: the player draws ink lines that lead the ball from the pen down to the bottle mouth,
 * eating the five little sprites and missing the two nails. The floor and the bottle's left wall
 * lose, the bottle's top edge wins.
 */
final class BottleGameScene extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {
	/**
	 * Cleared by the first nail hit, so the nail branch in update runs at most once.
	 */
	boolean alive;
	/**
	 * Gates both touch handlers; it is cleared once remainingInk reaches 0.
	 */
	boolean canDraw;
	/**
	 * Once set, update activates the ball body on every frame.
	 */
	boolean launched;
	/**
	 * Set by whichever ending comes first: a floor or left-wall contact, a bottle-top contact, or
	 * a nail. After that, preSolve ignores further contacts and the nail branch is blocked.
	 */
	boolean dying;
	/**
	 * While set, update moves the ball and turn sprites to the body position each frame; every
	 * ending clears it, so the sprites stay where the ending placed them.
	 */
	boolean followBody;
	/**
	 * 100 minus the whole metres of line drawn, also used directly as the ink bar percentage.
	 */
	int remainingInk;
	/**
	 * Total length of all drawn segments in metres, kept as a float so that short moves add up
	 * before truncation.
	 */
	float inkUsed;
	int score;
	/**
	 * Raised together with each newly shown eaten icon.
	 */
	int collectCount;

	WYSize windowSize5;
	Scene parentScene;
	Button startButton;
	Button stopButton;
	Sprite playerSprite;
	Sprite deathSprite;
	Sprite turnSprite;
	Sprite penCursor;
	Sprite winSprite;
	Sprite bottleSprite;
	Sprite bottleHiddenSprite;
	Sprite redNailSprite;
	Sprite greenNailSprite;
	Texture2D penTexture;
	Texture2D bottleTexture;
	ProgressTimer inkBar;
	AtlasLabel[] scoreLabels;
	SharedPreferences prefs;
	Sprite[] lifeIcons;
	Sprite[] eatenIcons;
	Sprite[] itemSprites;
	float[] itemXs;
	float[] itemYs;
	/**
	 * One result per item, indexed like itemSprites, itemXs and itemYs.
	 */
	CDResult[] contactResults;
	CollisionDetector collisionDetector;
	Action idleAction;
	Action playerAction;
	MotionStreak lineStreak;
	MotionStreak glowStreak;
	Body groundBody5;
	Body playerBody;
	CircleShape playerShape;
	Fixture playerFixture;
	Fixture bottomEdgeFixture;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;
	/**
	 * Start point of the next drawn segment in metres; each move turns prev-to-cur into one edge
	 * and then copies cur here.
	 */
	float prevMeterX;
	float prevMeterY;
	float curMeterX;
	float curMeterY;

	public BottleGameScene(Scene scene) {
		alive = true;
		canDraw = true;
		launched = false;
		dying = false;
		followBody = false;
		remainingInk = 100;
		inkUsed = 0;
		score = 0;
		collectCount = 0;
		parentScene = scene;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();

		// Each CDResult must exist before update() first reads pointCount; 0 means not yet eaten.
		contactResults = new CDResult[5];
		for (int i = 0; i < 5; ++i) {
			contactResults[i] = new CDResult();
		}
		collisionDetector = CollisionDetector.make();
		windowSize5 = Director.getInstance().getWindowSize();

		// The bottle stands on the floor, 200 px from the right edge.
		final float bottleX = windowSize5.width - 200;
		final float bottleY = 60;

		// The five little sprites lie along a slope from the pen down towards the bottle mouth.
		itemXs = new float[5];
		itemYs = new float[5];
		// Item 4 is tied to bottleX, 60 px left of it (540 for an 800 px window); for a 480 px
		// tall window items 2 to 4 sit at y = 250, 210 and 150.
		itemXs[0] = 180;
		itemYs[0] = windowSize5.height - 110;
		itemXs[1] = 290;
		itemYs[1] = windowSize5.height - 170;
		itemXs[2] = 400;
		itemYs[2] = windowSize5.height / 2 + 10;
		itemXs[3] = 480;
		itemYs[3] = windowSize5.height / 2 - 30;
		itemXs[4] = bottleX - 60;
		itemYs[4] = windowSize5.height / 2 - 90;

		lifeIcons = new Sprite[5];
		eatenIcons = new Sprite[5];
		for (int i = 0; i < 5; ++i) {
			lifeIcons[i] = Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Slot i sits 40 px left of slot i - 1, so slot 0 is the rightmost; the eaten icons
			// below share these positions and cover the slots as they appear.
			lifeIcons[i].setPosition(windowSize5.width - 110 * LevelScale.scaleY - i * 40,
					windowSize5.height - 35);
		}
		for (int i = 0; i < 5; ++i) {
			eatenIcons[i] = Sprite.make(R.drawable.mod);
			addChild(eatenIcons[i]);
			eatenIcons[i].autoRelease();
			// Hidden until update reveals them in slot order as items are eaten.
			eatenIcons[i].setVisible(false);
			eatenIcons[i].setPosition(windowSize5.width - 110 * LevelScale.scaleY - i * 40,
					windowSize5.height - 35);
		}

		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize5.width / 2, windowSize5.height / 2);
		winSprite.setVisible(false);

		penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		// Centring on half the texture size puts the pen's top-left corner at the window's
		// top-left corner.
		penSprite.setPosition(penTexture.getWidth() / 2, windowSize5.height
				- penTexture.getHeight() / 2);

		penCursor = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penCursor);
		// 20 px left of and 20 px above the pen centre.
		penCursor.setPosition(penTexture.getWidth() / 2 - 20,
				windowSize5.height - penTexture.getHeight() / 2 + 20);
		penCursor.setVisible(false);
		penCursor.autoRelease();

		// Digit n occupies the 23x28 dp cell starting at x = 23n dp in number2.
		scoreLabels = new AtlasLabel[1];
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		for (int i = 0; i < 10; ++i) {
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23 * i), 0,
					ResolutionIndependent.resolveDp(23),
					ResolutionIndependent.resolveDp(28)), '0' + i);
		}
		scoreLabels[0] = AtlasLabel.make("1", Texture2D.makePNG(R.drawable.number2), charMap);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, windowSize5.height - 50);
		// Replaces the initial text "1" with the score, which is 0 at this point.
		scoreLabels[0].setText(String.format("%d", score));
		scoreLabels[0].autoRelease();
		addChild(scoreLabels[0]);

		Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190 * LevelScale.scaleY, windowSize5.height - 42);
		addChild(mmSprite);
		mmSprite.autoRelease();

		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360 * LevelScale.scaleY, windowSize5.height - 40);

		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		// Kept hidden; it only supplies the image that inkBar draws.
		tiaobSprite.setVisible(false);

		// The ink bar shows remainingInk directly as a percentage.
		inkBar = ProgressTimer.make(tiaobSprite);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360 * LevelScale.scaleY, windowSize5.height - 40);
		inkBar.setPercentage(100);

		Animation playerIdle = (Animation) new Animation(0.2f, R.drawable.usual1,
				R.drawable.usual2, R.drawable.usual3).autoRelease();
		idleAction = (Action) RepeatForever.make((Animate) Animate.make(playerIdle).autoRelease())
				.autoRelease();

		Animation playerProtected = (Animation) new Animation(0.1f, R.drawable.player1,
				R.drawable.plyer2, R.drawable.player3).autoRelease();
		playerAction = (Action) RepeatForever.make((Animate) Animate.make(playerProtected)
				.autoRelease()).autoRelease();

		turnSprite = Sprite.make(R.drawable.turn1);
		// 10 px left of and 10 px above the pen's bottom-right corner, which is where the ball
		// body starts below.
		turnSprite.setPosition(penTexture.getWidth() - 10, windowSize5.height
				- penTexture.getHeight() + 10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		// The fast 0.1 s loop runs even while the sprite is hidden, so it is already animating
		// when shown.
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);

		playerSprite = Sprite.make(R.drawable.usual1);
		playerSprite.setPosition(penTexture.getWidth() - 10, windowSize5.height
				- penTexture.getHeight() + 10);
		playerSprite.runAction(idleAction);
		playerSprite.autoRelease();
		addChild(playerSprite);
		playerSprite.setVisible(false);

		lineStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
				new WYColor4B(0, 0, 0, 255), 3);
		// Width 5 is set only on the black line's ribbon; glowStreak keeps its default.
		LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5);
		lineStreak.autoRelease();
		addChild(lineStreak);

		glowStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak),
				new WYColor4B(255, 255, 255, 255), 2);
		glowStreak.autoRelease();
		addChild(glowStreak);

		startButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		addChild(startButton);

		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
		// Sits on the same spot as startButton and starts hidden.
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);

		// Four edges box in the window; the floor is kept because touching it loses.
		world.setGravity(0, -10);

		// A static body at the origin holds the walls, the bottle edges and every drawn edge, so
		// their pixel coordinates map straight to metres.
		BodyDef groundDef5 = BodyDef.make();
		groundDef5.setPosition(0, 0);
		groundBody5 = world.createBody(groundDef5);
		// Box2D copies a def's data on creation, so the def can be freed right after.
		groundDef5.destroy();

		// Only the floor's fixture is kept; the ceiling and side walls are never compared in
		// preSolve.
		bottomEdgeFixture = addEdge(0, 0, windowSize5.width, 0);
		addEdge(0, windowSize5.height, windowSize5.width, windowSize5.height);
		addEdge(0, 0, 0, windowSize5.height);
		addEdge(windowSize5.width, 0, windowSize5.width, windowSize5.height);

		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(bottleX, bottleY);
		bottleSprite.autoRelease();
		addChild(bottleSprite);

		Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
		bottleHiddenSprite = Sprite.make(bottle7Texture);
		// This puts the hidden sprite's bottom 10 px above the bottle's bottom: centre = bottleY -
		// H/2 + h/2 + 10, where H is the bottle's height and h is its own height.
		bottleHiddenSprite.setPosition(bottleX, bottleY - bottleTexture.getHeight() / 2
				+ bottle7Texture.getHeight() / 2 + 10);
		bottleHiddenSprite.autoRelease();
		bottleHiddenSprite.setVisible(false);
		addChild(bottleHiddenSprite);

		// The bottle's left wall stops 10 px below its top and loses; the top edge across the
		// mouth wins.
		bottleLeftFixture = addEdge(bottleX - bottleTexture.getWidth() / 2,
				bottleY - bottleTexture.getHeight() / 2,
				bottleX - bottleTexture.getWidth() / 2,
				bottleY + bottleTexture.getHeight() / 2 - 10);
		// For a bottle H px tall at y = 60, the left wall spans 60 - H/2 to 60 + H/2 - 10, and
		// this edge lies at 60 + H/2 across the full width, leaving the top 10 px of the left side
		// without an edge.
		bottleTopFixture = addEdge(bottleX - bottleTexture.getWidth() / 2,
				bottleY + bottleTexture.getHeight() / 2,
				bottleX + bottleTexture.getWidth() / 2,
				bottleY + bottleTexture.getHeight() / 2);

		// The ball starts inactive at the pen tip; update() activates it once launched is set.
		BodyDef playerDef = BodyDef.make();
		// Type 2 is Box2D's dynamic body, the only kind that gravity moves.
		playerDef.setType(2);
		// Starts at the pen's bottom-right corner, converted to metres.
		playerDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(windowSize5.height - penTexture.getHeight()));
		playerBody = world.createBody(playerDef);
		playerBody.setActive(false);
		playerDef.destroy();

		Texture2D playerTexture = Texture2D.makePNG(R.drawable.usual1);
		playerShape = CircleShape.make();
		FixtureDef playerFixtureDef = FixtureDef.make();
		playerFixtureDef.setShape(playerShape);
		// Box2D mixes friction as the square root of the product, so friction 0 here makes every
		// contact frictionless; restitution takes the larger value, so bounces come from the
		// edges' 0.5 or 0.3.
		playerFixtureDef.setRestitution(0.0f);
		playerFixtureDef.setDensity(0.0f);
		playerFixtureDef.setFriction(0.0f);
		// The radius is set after setShape yet still counts, because createFixture copies the
		// shape only on the next line; it equals half the idle image's width.
		playerShape.setRadius(physics.pixel2Meter(playerTexture.getWidth() / 2));
		playerFixture = playerBody.createFixture(playerFixtureDef);
		playerFixtureDef.destroy();

		itemSprites = new Sprite[5];
		for (int i = 0; i < 5; ++i) {
			itemSprites[i] = Sprite.make(R.drawable.little1);
			addChild(itemSprites[i]);
			itemSprites[i].autoRelease();
			itemSprites[i].setPosition(itemXs[i], itemYs[i]);
			Animation itemAnim = (Animation) new Animation(0.2f, R.drawable.little1,
					R.drawable.little2, R.drawable.little3, R.drawable.little4,
					R.drawable.little5, R.drawable.little6).autoRelease();
			Animate itemAnimate = (Animate) Animate.make(itemAnim).autoRelease();
			// The items have no bodies; only update's sprite overlap test reacts to them.
			itemSprites[i].runAction((Action) RepeatForever.make(itemAnimate).autoRelease());
		}

		Button backButton = Button.make(R.drawable.function, R.drawable.function, this,
				"onBackClicked");
		// Top-right corner, 50 px in from the right and 40 px down.
		backButton.setPosition(windowSize5.width - 50, windowSize5.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		addChild(backButton);

		// The nails sit above and below the slope from the pen to the bottle.
		redNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
		addChild(redNailSprite);
		redNailSprite.autoRelease();
		// The nails are sprites without bodies, so the ball passes through them physically and
		// only update's overlap test ends the round.
		redNailSprite.setPosition(windowSize5.width / 2, windowSize5.height - 90);

		greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(greenNailSprite);
		greenNailSprite.autoRelease();
		greenNailSprite.setPosition(300, 120);

		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		// Contacts from here on reach preSolve.
		world.setContactListener(this);
		// Schedules update(float) with no interval; the 0.0f only fills its float argument.
		schedule(new TargetSelector(this, "update(float)", new Object[] { 0.0f }));
	}

	/**
	 * Adds a static edge between two pixel points to the ground body.
	 */
	private Fixture addEdge(float x1, float y1, float x2, float y2) {
		// Every edge made here gets restitution 0.5 and default friction; callers keep the
		// returned fixture only when preSolve must recognise it.
		EdgeShape edgeShape = EdgeShape.make();
		FixtureDef edgeFixtureDef = FixtureDef.make();
		edgeFixtureDef.setShape(edgeShape);
		edgeFixtureDef.setDensity(0.0f);
		edgeFixtureDef.setRestitution(0.5f);
		// Endpoints set after setShape still apply, because createFixture copies the shape below.
		edgeShape.setEndpoints(toMeter(x1), toMeter(y1), toMeter(x2), toMeter(y2));
		Fixture fixture = groundBody5.createFixture(edgeFixtureDef);
		edgeFixtureDef.destroy();
		return fixture;
	}

	/**
	 * Uses the inherited physics converter, so drawn points, edges and the body share one scale.
	 */
	public final float toMeter(float pixel) {
		return physics.pixel2Meter(pixel);
	}

	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1, scene).autoRelease();
	}

	public final void onBackClicked() {
		// 14 is this level's number, passed to the menu layer, which is added at z 2 on the parent
		// scene; this layer is then disabled.
		GameMenuLayer menuLayer = new GameMenuLayer(parentScene, this, 14);
		parentScene.addChild(menuLayer, 2);
		setEnabled(false);
	}

	public final void onButtonClicked() {
		// The task is queued for the GL thread rather than run inside the click callback.
		Director.getInstance().runOnGLThread(new PenIntroTask14(this));
	}

	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new ReloadSceneTask14(this));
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
		// The detector made in the constructor is handed to the release pool when the layer leaves
		// the stage.
		collisionDetector.autoRelease();
	}

	@Override
	public final void beginContact(int contact) {
	}

	@Override
	public final void endContact(int contact) {
	}

	@Override
	public final void postSolve(int contact, int impulse) {
	}

	@Override
	public final void preSolve(int contact, int manifold) {
		// After the first ending, further contacts are ignored.
		if (dying) {
			return;
		}

		Contact c = Contact.from(contact);
		Fixture fixA = c.getFixtureA();
		Fixture fixB = c.getFixtureB();

		// 小球碰到地面或瓶子左侧
		if ((fixA.equals(playerFixture) && fixB.equals(bottomEdgeFixture))
				|| (fixA.equals(bottomEdgeFixture) && fixB.equals(playerFixture))
				|| (fixA.equals(playerFixture) && fixB.equals(bottleLeftFixture))
				|| (fixA.equals(bottleLeftFixture) && fixB.equals(playerFixture))) {
			// Stop is disabled for the rest of the ending; the callback set below fires when the
			// two-frame death animation ends.
			stopButton.setEnabled(false);

			Animation dieAnim = (Animation) new Animation(0.2f,
					R.drawable.die2, R.drawable.die3).autoRelease();
			Animate dieAnimate = (Animate) Animate.make(dieAnim).autoRelease();
			dieAnim.setCallback(new FailureCallback14(this));

			dying = true;
			followBody = false;

			// The death sprite replaces the hidden ball at its last drawn position, which is no
			// longer updated once followBody is cleared.
			deathSprite = Sprite.make(R.drawable.die);
			addChild(deathSprite);
			deathSprite.setPosition(playerSprite.getPositionX(), playerSprite.getPositionY());
			deathSprite.runAction(dieAnimate);
			deathSprite.autoRelease();
			playerSprite.setVisible(false);
			turnSprite.setVisible(false);
		}

		// 小球掉进瓶口
		if ((fixA.equals(playerFixture) && fixB.equals(bottleTopFixture))
				|| (fixA.equals(bottleTopFixture) && fixB.equals(playerFixture))) {
			stopButton.setEnabled(false);
			Animation levelWinAnim = (Animation) new Animation(0.1f,
					R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4,
					R.drawable.bottle5).autoRelease();
			Animate levelWinAnimate = (Animate) Animate.make(levelWinAnim).autoRelease();
			levelWinAnim.setCallback(new LevelWinCallback14(this));

			dying = true;
			followBody = false;
			removeChild(turnSprite, true);
			// The player is snapped onto the bottle mouth for the win animation.
			playerSprite.setPosition(bottleSprite.getPositionX(), bottleSprite.getPositionY() + 50);
			// The bottle frames play on playerSprite itself, with LevelWinCallback14 attached to
			// run when they finish.
			playerSprite.runAction(levelWinAnimate);
		}
	}

	public final void update(float dt) {
		// A fixed 1/60 s step with 10 velocity and 10 position iterations, regardless of dt, so
		// the simulation speed follows the frame rate.
		world.step(1.0f / 60.0f, 10, 10);
		world.clearForces();

		if (launched && playerBody != null) {
			// setActive(true) is repeated every frame after launch; until then the body ignores
			// gravity and contacts.
			playerBody.setActive(true);
		}

		// 小球吃到小怪物
		for (int i = 0; i < 5; ++i) {
			// The pointCount test comes first, so an item already counted skips the overlap check.
			if (contactResults[i].pointCount == 0
					&& collisionDetector.isCollided(playerSprite, itemSprites[i], contactResults[i])) {
				removeChild(itemSprites[i], false);

				Animation eatAnim = (Animation) new Animation(0.1f,
						R.drawable.eat1, R.drawable.eat2).autoRelease();
				Animate eatAnimate = (Animate) Animate.make(eatAnim).autoRelease();
				playerSprite.runAction(eatAnimate);
				// Reveals the first hidden eaten icon: after two items, icons 0 and 1 show, so the
				// third reveals icon 2.
				for (int j = 0; j < 5; ++j) {
					if (!eatenIcons[j].isVisible()) {
						eatenIcons[j].setVisible(true);
						++collectCount;
						break;
					}
				}
				SoundManager.collision2();
			}
		}

		// 小球碰到钉子
		if ((collisionDetector.isCollided(playerSprite, redNailSprite, null)
				|| collisionDetector.isCollided(playerSprite, greenNailSprite, null))
				&& alive && !dying) {
			alive = false;

			Animation dieAnim = (Animation) new Animation(0.2f,
					R.drawable.die2, R.drawable.die3).autoRelease();
			Animate dyingAnimation = (Animate) Animate.make(dieAnim).autoRelease();
			// RemoveChildCallback14 is attached to run when the dying animation ends.
			dieAnim.setCallback(new RemoveChildCallback14(this));

			SoundManager.onStop();
			SoundManager.failure2();
			followBody = false;
			dying = true;
			// The turn sprite is removed and cleaned up, while the ball sprite stays to play the
			// dying frames.
			removeChild(turnSprite, true);
			playerSprite.runAction(dyingAnimation);
		}

		// The sprites track the ball only while followBody is set.
		WYPoint p = playerBody.getPosition();
		if (followBody) {
			playerSprite.setPosition(physics.meter2Pixel(p.x), physics.meter2Pixel(p.y));
			turnSprite.setPosition(physics.meter2Pixel(p.x), physics.meter2Pixel(p.y));
		}
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		// convertToGL turns the view's top-left-origin coordinates into the engine's
		// bottom-left-origin ones.
		WYPoint touchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());

		// A touch only records the start point; the first edge is made on the first move.
		if (canDraw) {
			prevMeterX = toMeter(touchLocation.x);
			prevMeterY = toMeter(touchLocation.y);
			// The true flag starts each streak afresh, so a new stroke is not joined to the
			// previous one.
			glowStreak.addPoint(touchLocation.x, touchLocation.y, true);
			lineStreak.addPoint(touchLocation.x, touchLocation.y, true);
		}
		// Returns true for every touch, whether or not drawing is allowed.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint touchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());

		if (canDraw) {
			// The visible lines follow every move, while the edge below is built from the stored
			// previous point.
			lineStreak.addPoint(touchLocation.x, touchLocation.y);
			glowStreak.addPoint(touchLocation.x, touchLocation.y);

			curMeterX = toMeter(touchLocation.x);
			curMeterY = toMeter(touchLocation.y);
			EdgeShape edgeShape = EdgeShape.make();
			FixtureDef edgeFixtureDef = FixtureDef.make();
			edgeFixtureDef.setShape(edgeShape);
			edgeFixtureDef.setDensity(0.0f);
			edgeFixtureDef.setRestitution(0.3f);
			edgeShape.setEndpoints(prevMeterX, prevMeterY, curMeterX, curMeterY);
			// Drawn edges are not kept in a field and stay in the world; their restitution of 0.3
			// is lower than the walls' 0.5.
			groundBody5.createFixture(edgeFixtureDef);
			edgeFixtureDef.destroy();

			// Ink and score are counted in metres of drawn line.
			float dis = (float) Math.sqrt((curMeterX - prevMeterX) * (curMeterX - prevMeterX)
					+ (curMeterY - prevMeterY) * (curMeterY - prevMeterY));
			// Example: a move from (1, 1) to (4, 5) m adds 5 m; with inkUsed at 94.2 that gives
			// 99.2, so remainingInk is 100 - 99 = 1 and drawing goes on.
			inkUsed += dis;
			remainingInk = 100 - (int) inkUsed;

			// A move that carries inkUsed to 100.4 gives remainingInk 0: the bar empties, canDraw
			// falls, and score keeps its last value.
			if (remainingInk <= 0) {
				inkBar.setPercentage(0);
				canDraw = false;
			} else {
				score = (int) inkUsed;
				scoreLabels[0].setText(String.format("%d", score));
				inkBar.setPercentage(remainingInk);
			}

			// The new point becomes the start of the next segment.
			prevMeterX = curMeterX;
			prevMeterY = curMeterY;
		}
		return true;
	}
}
