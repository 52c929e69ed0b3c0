/*
 * Runs a physics level in which the player's touch drags become static Box2D edges that guide a
 * ball from the pen corner to a bottle. The constructor lays out the sprites, the HUD and the
 * window walls, and creates the bottle edges and the ball body on the inherited groundBody and
 * world, keeping the fixtures that decide the round. preSolve finds which fixture the ball touches
 * and starts either the failure or the victory animation. update steps the world and tests the
 * ball sprite against the item and nail sprites by overlap. Both set gameOver, so later endings
 * are ignored, and the touch handlers build one edge per drag step, charging its length against
 * 100 metres of ink.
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
 * Level 2: a line drawn from the pen corner (top left) leads the ball past two nails into the
 * bottle at (600, 50), eating the five small items on the way.
 */
final class LineDrawScene extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	// 交替选取过场动画
	private static boolean useAltTransition = false;

	// 上一个和当前触摸点（米）
	float lastMeterX = 0.0F;
	float lastMeterY = 0.0F;
	float curMeterX = 0.0F;
	float curMeterY = 0.0F;

	boolean alive = true;
	// 小球是否开始运动
	boolean ballReleased = false;
	// 精灵是否跟随刚体运动
	boolean followBall = false;
	// 游戏状态
	boolean gameOver = false;
	/**
	 * Gates both touch handlers; it is cleared when inkLeft reaches 0.
	 */
	boolean drawEnabled = true;
	// 分数
	int score = 0;
	// 已吃数量
	int collectCount = 0;
	// 剩余绘线长度
	int inkLeft = 100;
	/**
	 * Metres drawn so far; inkLeft is 100 minus its truncated value, and score is that truncated
	 * value itself.
	 */
	float inkUsed = 0.0F;

	/**
	 * Per-item overlap results, indexed like littleSprites; the constructor fills every slot
	 * before update reads them.
	 */
	CDResult[] cdResults = new CDResult[5];
	Sprite[] littleSprites = new Sprite[5]; // 小球精灵
	Sprite[] lifeIcons = new Sprite[5]; // 空槽图标
	Sprite[] eatenIcons = new Sprite[5]; // 已吃图标
	/**
	 * Item centres in pixels, read once when the item sprites are placed.
	 */
	float[] littleXs = new float[5];
	float[] littleYs = new float[5];

	Scene scene; // 父场景
	WYSize screenSize;
	CollisionDetector collisionDetector;
	SharedPreferences prefs;

	Texture2D penTarget;
	Sprite penSprite;
	Sprite winSprite;
	Sprite ballSprite;
	Sprite turnSprite;
	Sprite dieSprite;
	AtlasLabel scoreLabel;
	ProgressTimer inkBar;
	MotionStreak inkStreak; // 绘制的黑线
	MotionStreak trailStreak; // 轨迹
	Button startButton;
	Button stopButton;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite bottle7Sprite;
	/**
	 * Kept so preSolve can tell the floor, the bottle's left wall and the bottle top apart from
	 * all other edges.
	 */
	Fixture groundFixture;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;
	Body ballBody;
	Fixture ballFixture;
	Sprite redNailSprite;
	Sprite greenNailSprite;

	/**
	 * Picks the forward transition from the shared flag without changing it, because only
	 * getBackTransition flips the flag. Example: with the flag false this gives RightTopTiles; a
	 * back transition then uses LeftBottomTiles and sets the flag, so the next forward one is
	 * TopTiles.
	 */
	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) (LineDrawScene.useAltTransition ? TopTilesShrinkOutTransition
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
		// Flipped after choosing, so consecutive back transitions alternate between the two tile
		// styles.
		useAltTransition = !useAltTransition;
		return (TransitionScene) sce.autoRelease();
	}

	public LineDrawScene(Scene scene) {
		this.scene = scene;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();

		// Every CDResult must exist before update reads its pointCount; a zero count means the
		// item is still uneaten.
		for (int i = 0; i < 5; i++)
			cdResults[i] = new CDResult();

		collisionDetector = CollisionDetector.make();
		screenSize = Director.getInstance().getWindowSize();

		// The items lie along a slope from the pen corner down to the bottle; the last one sits
		// above the bottle.
		littleXs[0] = 170.0F;
		littleYs[0] = screenSize.height - 150.0F;
		littleXs[1] = 270.0F;
		littleYs[1] = screenSize.height - 190.0F;
		littleXs[2] = 370.0F;
		littleYs[2] = screenSize.height - 230.0F;
		littleXs[3] = 470.0F;
		littleYs[3] = screenSize.height - 270.0F;
		// For a 480 px tall window, items 0 to 3 sit at y = 330, 290, 250 and 210, 40 px lower for
		// each 100 px to the right, and item 4 sits at 170.
		littleXs[4] = 600.0F;
		littleYs[4] = screenSize.height / 3.0F + 10.0F;
		for (int i = 0; i < 5; i++) {
			lifeIcons[i] = Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Slot i is 40 px left of slot i - 1; the eaten icon made below shares the slot's
			// position and covers it when shown.
			lifeIcons[i].setPosition(
					screenSize.width - 110F * LevelScale.scaleY - i * 40,
					screenSize.height - 35.0F);
			eatenIcons[i] = Sprite.make(R.drawable.mod);
			addChild(eatenIcons[i]);
			eatenIcons[i].autoRelease();
			eatenIcons[i].setVisible(false);
			eatenIcons[i].setPosition(
					screenSize.width - 110F * LevelScale.scaleY - i * 40,
					screenSize.height - 35.0F);
		}
		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(screenSize.width / 2.0F, screenSize.height / 2.0F);
		winSprite.setVisible(false);
		penTarget = Texture2D.makePNG(R.drawable.pen);
		Sprite s = Sprite.make(penTarget);
		addChild(s);
		s.autoRelease();
		// Centring on half the texture puts the pen's top-left corner at the window's top-left
		// corner.
		s.setPosition(penTarget.getWidth() / 2.0F, screenSize.height
				- penTarget.getHeight() / 2.0F);
		penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penSprite);
		// 20 px left of and above the pen centre.
		penSprite.setPosition(penTarget.getWidth() / 2.0F - 20.0F,
				screenSize.height - penTarget.getHeight() / 2.0F + 20.0F);
		penSprite.setVisible(false);
		penSprite.autoRelease();

		// Digit d is the 23 x 28 dp cell at x = 23 d dp of the number strip.
		CharMap c = CharMap.make();
		c.autoRelease();
		for (int d = 0; d < 10; d++)
			c.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23F * d), 0.0F,
					ResolutionIndependent.resolveDp(23F),
					ResolutionIndependent.resolveDp(28F)), 48 + d);
		scoreLabel = AtlasLabel.make("1", Texture2D.makePNG(R.drawable.number2), c);
		scoreLabel.setAnchor(0.0F, 0.0F);
		scoreLabel.setPosition(100F, screenSize.height - 50F);
		// Replaces the initial text "1" with a score of 0.
		scoreLabel.setText(String.format("%d", new Object[] { Integer.valueOf(0) }));
		scoreLabel.autoRelease();
		addChild(scoreLabel);
		Sprite mogu = Sprite.make(R.drawable.mm);
		mogu.setPosition(190F * LevelScale.scaleY, screenSize.height - 42F);
		addChild(mogu);
		mogu.autoRelease();
		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360F * LevelScale.scaleY, screenSize.height - 40F);
		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		// Kept hidden; it only gives inkBar its image.
		tiaobSprite.setVisible(false);
		// The ink bar wraps the hidden tiaob sprite and starts full.
		inkBar = ProgressTimer.make(tiaobSprite);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360F * LevelScale.scaleY, screenSize.height - 40F);
		inkBar.setPercentage(100F);
		// Idle loop for the ball sprite at 0.2 s per frame; playerAction below is the faster 0.1 s
		// loop for the turn sprite.
		Action usualAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.2F, new int[] {
								R.drawable.usual1, R.drawable.usual2,
								R.drawable.usual3 })).autoRelease())
						.autoRelease()).autoRelease();
		Action playerAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] {
								R.drawable.player1, R.drawable.plyer2,
								R.drawable.player3 })).autoRelease())
						.autoRelease()).autoRelease();
		turnSprite = Sprite.make(R.drawable.turn1);
		// 10 px in from the pen's bottom-right corner, the point where ballBody starts.
		turnSprite.setPosition(penTarget.getWidth() - 10F,
				screenSize.height - penTarget.getHeight() + 10F);
		turnSprite.setScale(0.55F);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);
		ballSprite = Sprite.make(R.drawable.usual1);
		ballSprite.setPosition(penTarget.getWidth() - 10F,
				screenSize.height - penTarget.getHeight() + 10F);
		ballSprite.runAction(usualAction);
		ballSprite.autoRelease();
		addChild(ballSprite);
		ballSprite.setVisible(false);
		inkStreak = MotionStreak.make(0.0F, Texture2D
				.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
		LineRibbon l = LineRibbon.from_3(inkStreak.getRibbon());
		// Width 5 applies to the black line only; trailStreak keeps its default.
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
		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		// Shares the start button's spot and starts hidden.
		stopButton.setPosition(50F, 50F);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3F);
		stopButton.autoRelease();
		addChild(stopButton);

		// The window's four edges are walls on the inherited static groundBody; the floor is
		// kept as groundFixture, a fall onto it is a loss.
		world.setGravity(0.0F, -10F);
		groundFixture = addEdge(0F, 0F, screenSize.width, 0F);
		addEdge(0F, screenSize.height, screenSize.width, screenSize.height);
		addEdge(0F, 0F, 0F, screenSize.height);
		addEdge(screenSize.width, 0F, screenSize.width, screenSize.height);
		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(600F, 50F);
		bottleSprite.autoRelease();
		addChild(bottleSprite);
		Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
		bottle7Sprite = Sprite.make(bottle7Texture);
		// Puts the hidden sprite's bottom 10 px above the bottle's bottom: centre = 50 - H/2 + h/2
		// + 10.
		bottle7Sprite.setPosition(600F,
				50F - bottleTexture.getHeight() / 2.0F + bottle7Texture.getHeight()
						/ 2.0F + 10F);
		bottle7Sprite.autoRelease();
		bottle7Sprite.setVisible(false);
		addChild(bottle7Sprite);
		// The bottle's left wall (up to 10 px below its top) is a loss, its top edge the win.
		bottleLeftFixture = addEdge(600F - bottleTexture.getWidth() / 2.0F,
				50F - bottleTexture.getHeight() / 2.0F,
				600F - bottleTexture.getWidth() / 2.0F,
				bottleTexture.getHeight() / 2.0F - 10F + 50F);
		// For a bottle H px tall at y = 50, the left wall runs from 50 - H/2 to 50 + H/2 - 10, and
		// this edge at 50 + H/2 spans the full width, so the top 10 px of the left side has no
		// edge.
		bottleTopFixture = addEdge(600F - bottleTexture.getWidth() / 2.0F,
				bottleTexture.getHeight() / 2.0F + 50F,
				600F + bottleTexture.getWidth() / 2.0F,
				bottleTexture.getHeight() / 2.0F + 50F);
		BodyDef bodyDef = BodyDef.make();
		// Type 2 is a dynamic body. It starts at the pen's corner, inactive until released.
		bodyDef.setType(2);
		bodyDef.setPosition(toMeter(penTarget.getWidth()),
				toMeter(screenSize.height - penTarget.getHeight()));
		ballBody = world.createBody(bodyDef);
		ballBody.setActive(false);
		// Box2D copies the def on creation, so it can be freed right away.
		bodyDef.destroy();
		Texture2D usualTexture = Texture2D.makePNG(R.drawable.usual1);
		CircleShape ballShape = CircleShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(ballShape);
		// Box2D mixes friction as the square root of the product, so friction 0 makes every
		// contact frictionless; restitution takes the larger value, so bounces come from the
		// edges' 0.5 or 0.3.
		fixtureDef.setRestitution(0.0F);
		fixtureDef.setDensity(0.0F);
		fixtureDef.setFriction(0.0F);
		// Set after setShape yet before createFixture, which copies the shape, so the radius
		// counts; it equals half the idle image's width.
		ballShape.setRadius(toMeter(usualTexture.getWidth() / 2.0F));
		ballFixture = ballBody.createFixture(fixtureDef);
		fixtureDef.destroy();

		for (int i = 0; i < 5; i++) {
			littleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(littleXs[i], littleYs[i]);
			Animate animate = (Animate) Animate.make((Animation) (new Animation(
					0.2F, new int[] { R.drawable.little1, R.drawable.little2,
							R.drawable.little3, R.drawable.little4,
							R.drawable.little5, R.drawable.little6 }))
					.autoRelease()).autoRelease();
			// The items have no bodies; only update's sprite overlap test reacts to them.
			littleSprites[i].runAction((Action) RepeatForever.make(animate).autoRelease());
		}

		Button function = Button.make(R.drawable.function, R.drawable.function,
				this, "onBackClicked");
		// 50 px in from the right and 40 px down from the top.
		function.setPosition(screenSize.width - 50F, screenSize.height - 40F);
		function.setClickScale(1.2F);
		function.autoRelease();
		addChild(function);

		// Two nails off the slope: one below its middle, one right of the bottle.
		redNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
		addChild(redNailSprite);
		redNailSprite.autoRelease();
		// The nails have no bodies either, so the ball passes through them and only update's
		// overlap test ends the round.
		redNailSprite.setPosition(330F, 110F);
		greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(greenNailSprite);
		greenNailSprite.autoRelease();
		greenNailSprite.setPosition(730F, screenSize.height / 2.0F);

		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		// Schedules update(float) with no interval; the 0.0F only fills its float argument.
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { Float.valueOf(0.0F) }));
	}

	// A static edge on groundBody between two points given in pixels, restitution 0.5.
	private Fixture addEdge(float x1, float y1, float x2, float y2) {
		EdgeShape edgeShape = EdgeShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edgeShape);
		fixtureDef.setDensity(0F);
		fixtureDef.setRestitution(0.5F);
		// Endpoints set after setShape still apply, because createFixture copies the shape below;
		// callers keep only the floor and bottle fixtures.
		edgeShape.setEndpoints(toMeter(x1), toMeter(y1), toMeter(x2), toMeter(y2));
		Fixture fixture = groundBody.createFixture(fixtureDef);
		fixtureDef.destroy();
		return fixture;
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
		// The detector made in the constructor is handed to the release pool when the layer leaves
		// the stage.
		collisionDetector.autoRelease();
	}

	public final void onBackClicked() {
		// 2 is this level's number for GameMenuLayer, which is added at z 2 on the parent scene;
		// this layer is then disabled.
		scene.addChild(new GameMenuLayer(scene, this, 2), 2);
		setEnabled(false);
	}

	public final void onButtonClicked() {
		// The runnable is queued for the GL thread instead of running inside the click callback.
		Director.getInstance().runOnGLThread(new Level2IntroRunnable(this));
	}

	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new Level2RestartRunnable(this));
	}

	@Override
	public final void postSolve(int j, int k) {
	}

	// 碰撞前求解
	@Override
	public final void preSolve(int j, int k) {
		// Box2D calls this for every touching contact before solving it; j is the contact's native
		// handle, and k is not read. Once gameOver is set, every later contact is ignored.
		if (!gameOver) {
			Contact contact = Contact.from(j);
			Fixture fixture = contact.getFixtureA();
			Fixture fixture2 = contact.getFixtureB();
			// The fixture the ball touches, in either order.
			Fixture other = fixture.equals(ballFixture) ? fixture2
					: fixture2.equals(ballFixture) ? fixture : null;
			// Contacts between two non-ball fixtures, such as a drawn edge and a wall, stop here.
			if (other == null)
				return;
			if (other.equals(groundFixture) || other.equals(bottleLeftFixture)) {
				// Floor or bottle left wall: stop is disabled, the ball is swapped for a death
				// sprite at its last drawn position, and Level2FailCallback is attached to the end
				// of the two-frame animation.
				stopButton.setEnabled(false);
				Animation animation = (Animation) (new Animation(0.2F,
						new int[] { R.drawable.die2, R.drawable.die3 }))
						.autoRelease();
				Animate animate = (Animate) Animate.make(animation)
						.autoRelease();
				animation.setCallback(new Level2FailCallback(this));
				gameOver = true;
				followBall = false;
				dieSprite = Sprite.make(R.drawable.die);
				addChild(dieSprite);
				dieSprite.setPosition(ballSprite.getPositionX(), ballSprite
						.getPositionY());
				dieSprite.runAction(animate);
				dieSprite.autoRelease();
				ballSprite.setVisible(false);
				turnSprite.setVisible(false);
			}
			if (other.equals(bottleTopFixture)) {
				stopButton.setEnabled(false);
				Animation animation = (Animation) (new Animation(0.1F,
						new int[] { R.drawable.bottle2, R.drawable.bottle3,
								R.drawable.bottle4, R.drawable.bottle5 }))
						.autoRelease();
				Animate animate = (Animate) Animate.make(animation)
						.autoRelease();
				animation.setCallback(new Level2VictoryCallback(this));
				gameOver = true;
				followBall = false;
				removeChild(turnSprite, true);
				// The ball is snapped 50 px above the bottle centre (600, 50) to play the bottle
				// frames; Level2VictoryCallback is attached to their end.
				ballSprite.setPosition(600F, 100F);
				ballSprite.runAction(animate);
			}
		}
	}

	@Override
	public final void beginContact(int i) {
	}

	@Override
	public final void endContact(int i) {
	}

	public final float toMeter(float pixel) {
		// Uses the inherited physics converter, so drawn points, edges and the body share one
		// scale.
		return physics.pixel2Meter(pixel);
	}

	/**
	 * Runs a fixed 1/60 s step that ignores f, so game speed follows the frame rate, with 10
	 * velocity and 10 position iterations; it then checks items, nails and sprite tracking, in
	 * that order.
	 */
	public final void update(float f) {
		// 以固定时间步长推进物理世界
		world.step(1F / 60F, 10, 10);
		world.clearForces();

		// setActive(true) repeats every frame after release; before that, the body ignores gravity
		// and contacts.
		if (ballReleased && ballBody != null)
			ballBody.setActive(true);

		for (int i = 0; i < 5; i++) {
			// A filled result marks the item as eaten, so each is counted once.
			if (cdResults[i].pointCount != 0)
				continue;
			if (collisionDetector.isCollided(ballSprite, littleSprites[i],
					cdResults[i])) {
				// The removed sprite takes no further part, and the eat animation plays on the
				// ball.
				removeChild(littleSprites[i], false);
				Animate animate = (Animate) Animate.make(
						(Animation) (new Animation(0.1F, new int[] {
								R.drawable.eat1, R.drawable.eat2 }))
								.autoRelease()).autoRelease();
				ballSprite.runAction(animate);
				// Reveals the first hidden eaten icon: with icons 0 and 1 shown, the third item
				// reveals icon 2.
				for (int j = 0; j < 5; j++) {
					if (!eatenIcons[j].isVisible()) {
						eatenIcons[j].setVisible(true);
						collectCount++;
						break;
					}
				}
				SoundManager.collision2();
			}
		}

		// A nail kills the ball; alive makes this fire once.
		if ((collisionDetector.isCollided(ballSprite, redNailSprite, null)
				|| collisionDetector.isCollided(ballSprite, greenNailSprite, null))
				&& alive && !gameOver) {
			alive = false;
			Animation animation = (Animation) (new Animation(0.2F, new int[] {
					R.drawable.die2, R.drawable.die3 })).autoRelease();
			Animate animate = (Animate) Animate.make(animation).autoRelease();
			animation.setCallback(new Level2RemoveCallback(this));
			SoundManager.onStop();
			SoundManager.failure2();
			followBall = false;
			gameOver = true;
			// Removes and cleans up the turn sprite; the ball sprite stays for the dying frames
			// and for Level2RemoveCallback.
			removeChild(turnSprite, true);
			ballSprite.runAction(animate);
		}

		// The body position is read every frame but copied to the sprites only while followBall is
		// set; every ending clears it.
		WYPoint wyPoint = ballBody.getPosition();
		if (followBall) {
			ballSprite.setPosition(physics.meter2Pixel(wyPoint.x),
					physics.meter2Pixel(wyPoint.y));
			turnSprite.setPosition(physics.meter2Pixel(wyPoint.x),
					physics.meter2Pixel(wyPoint.y));
		}
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		// convertToGL turns the view's top-left-origin coordinates into the engine's
		// bottom-left-origin ones.
		WYPoint wyPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (drawEnabled) {
			// A new stroke starts where the finger went down, not joined to the last one.
			lastMeterX = toMeter(wyPoint.x);
			lastMeterY = toMeter(wyPoint.y);
			trailStreak.addPoint(wyPoint.x, wyPoint.y, true);
			inkStreak.addPoint(wyPoint.x, wyPoint.y, true);
		}
		// Returns true for every touch, whether or not drawing is allowed.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint pt = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (drawEnabled) {
			// The streaks follow every move, while the edge uses the stored last point.
			inkStreak.addPoint(pt.x, pt.y);
			trailStreak.addPoint(pt.x, pt.y);
			curMeterX = toMeter(pt.x);
			curMeterY = toMeter(pt.y);
			// Each drag step adds a static edge from the previous point to this one.
			EdgeShape edgeShape = EdgeShape.make();
			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(edgeShape);
			fixtureDef.setDensity(0F);
			fixtureDef.setRestitution(0.3F);
			edgeShape.setEndpoints(lastMeterX, lastMeterY, curMeterX, curMeterY);
			// The edge fixture is not kept and stays in the world; its restitution of 0.3 is below
			// the walls' 0.5.
			groundBody.createFixture(fixtureDef);
			fixtureDef.destroy();

			float length = (float) Math.sqrt((curMeterX - lastMeterX)
					* (curMeterX - lastMeterX) + (curMeterY - lastMeterY)
					* (curMeterY - lastMeterY));
			// Example: a step from (2, 2) to (5, 6) m adds 5; inkUsed 90.5 becomes 95.5, so
			// inkLeft is 100 - 95 = 5, the bar shows 5 and the score 95.
			inkUsed += length;
			inkLeft = 100 - (int) inkUsed;
			// Drawing stops when the ink runs out; the score is the drawn length in whole metres.
			if (inkLeft <= 0) {
				// At inkUsed 100.2, inkLeft is 0: the bar empties, drawing stops, and the score
				// keeps its last value.
				inkBar.setPercentage(0.0F);
				drawEnabled = false;
			} else {
				score = (int) inkUsed;
				scoreLabel.setText(String.format("%d",
						new Object[] { Integer.valueOf(score) }));
				inkBar.setPercentage(inkLeft);
			}
			// The current point starts the next segment.
			lastMeterX = curMeterX;
			lastMeterY = curMeterY;
		}
		return true;
	}

}
