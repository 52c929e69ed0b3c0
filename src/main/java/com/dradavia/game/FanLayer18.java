/*
 * Runs one physics level where the player draws lines that a falling ball must roll along into a
 * bottle. The constructor builds the HUD sprites, a Box2D world with screen-edge walls, bottle
 * edges, a bouncy rubber box and an inactive circle body, then registers the contact listener and
 * schedules update last. Touch moves turn each dragged stroke into static edge fixtures until the
 * ink budget of 100 meters runs out. update steps the world, activates the ball once launched is
 * true, detects sprite overlaps with five collectibles, the rubber and five nails, and moves the
 * player sprites onto the ball while followBody is set. preSolve ends the level: ball-to-floor or
 * ball-to-left-bottle-wall contact plays the fail animation, ball-to-bottle-neck contact plays the
 * win animation, and the shared gameOver flag stops any second outcome.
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
 * Implements World.IContactListener so Box2D calls preSolve for each contact, and
 * INodeVirtualMethods so the engine calls the j-prefixed hooks once the constructor passes this
 * layer to setJavaVirtualMethods.
 */
final class FanLayer18 extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {

	/**
	 * Holds the whole-meter part of totalDistance, updated only while ink remains.
	 */
	int score = 0;
	Sprite[] littleSprites;
	/**
	 * One detection result per collectible, indexed like littleSprites; a result with a non-zero
	 * pointCount skips the test, so once a detection has left contact points in it that
	 * collectible is not counted again.
	 */
	CDResult[] contactResults;
	CircleShape ballShape;
	Scene parentScene;
	CollisionDetector collisionDetector;
	Sprite bottleSprite;
	Sprite bottleTopSprite;
	Action moveAction;
	Action collisionAction;
	Action playerAction;
	/**
	 * Start and end of the current stroke segment, kept in meters, not pixels, because they become
	 * edge fixture endpoints directly.
	 */
	float touchStartX = 0.0F;
	float touchStartY = 0.0F;
	float touchEndX = 0.0F;
	float touchEndY = 0.0F;
	Button startButton;
	Button stopButton;
	Body groundBody;
	Fixture groundFixture;
	Fixture bottleLeftFixture;
	Fixture bottleTopFixture;
	Body ballBody;
	Fixture ballFixture;
	Sprite playerSprite;
	Sprite turnSprite;
	Sprite dieSprite;
	Sprite nailSprite1;
	Sprite nailSprite2;
	Sprite nailSprite3;
	Sprite nailSprite4;
	Sprite nailSprite5;
	/**
	 * Cleared only by a nail hit, which makes that branch of update fire once.
	 */
	boolean alive = true;
	/**
	 * While true, every update re-activates the ball body that the constructor leaves inactive.
	 */
	boolean launched = false;
	Sprite penHighlightSprite;
	AtlasLabel[] scoreLabels;
	int eatCount = 0;
	ProgressTimer inkBar; 
	Sprite[] lifeIcons;
	Sprite[] lifeIconsLit;
	/**
	 * Ink left, computed as 100 minus the whole meters drawn so far; it drives the ink bar
	 * percentage.
	 */
	int remainingInk = 100; 
	float totalDistance = 0.0F; 
	Sprite winSprite;
	Action idleAction;
	/**
	 * Set by either outcome in preSolve or by a nail hit; preSolve returns at once and the nail
	 * check is skipped while it is set, so only the first ending takes effect.
	 */
	boolean gameOver = false;
	/**
	 * Set elsewhere; while true, update moves playerSprite and turnSprite onto the ball each
	 * frame. Every ending clears it so the sprites stop tracking the body.
	 */
	boolean followBody = false;
	boolean introDone = true;

	@Override
	public final void jOnEnterTransitionDidFinish() {
	}

	/**
	 * Converts a pixel length to physics units through physics.pixel2Meter; all fixture geometry
	 * goes through this.
	 */
	public final float toMeter(float pixels) {
		return physics.pixel2Meter(pixels);
	}

	boolean running = true;
	boolean active = true;
	Texture2D bottleTexture;
	Sprite rubberSprite;
	Texture2D penTexture;
	WYSize windowSize;
	SharedPreferences prefs;

	/**
	 * Wraps the target scene in a one-second page-turn transition handed to the engine's
	 * autorelease.
	 */
	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f, scene)
				.autoRelease();
	}

	/**
	 * Same as getTransition but with a 0.7-second flip transition.
	 */
	protected final TransitionScene get(Scene scene) {
		return (TransitionScene) FlipYTransition.make(0.7f, scene, true)
				.autoRelease();
	}

	/**
	 * Overlays the game menu on the parent scene at z-order 2, passing this layer and 18, then
	 * disables this layer while the menu is shown.
	 */
	public final void onBackClicked() {
		parentScene.addChild(new GameMenuLayer(parentScene, this, 18), 2);
		setEnabled(false);
	}

	boolean drawEnabled = true;
	MotionStreak lineStreak;
	MotionStreak inkStreak;

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		// Touch coordinates arrive in view space and are converted to GL space, where y grows
		// upward like the physics world.
		WYPoint touchLocation = Director.getInstance().convertToGL(
				event.getX(), event.getY());

		if (drawEnabled) {
			// Anchors the next segment at the touch point so the first move draws from here;
			// nothing is recorded when drawing is off.
			touchStartX = toMeter(touchLocation.x);
			touchStartY = toMeter(touchLocation.y);
			inkStreak.addPoint(touchLocation.x, touchLocation.y, true);
			lineStreak.addPoint(touchLocation.x, touchLocation.y, true);
		}

		// Returns true even when drawing is off, consuming the event.
		return true;
	}

	public final void onStopClicked() {
		// The work runs through runOnGLThread instead of on the thread that delivered the click.
		Director.getInstance().runOnGLThread(new PenBoardReturnTask18(this));
	}

	@Override
	public final void preSolve(int arg0, int arg1) {
		// Once an ending has started, further contacts are ignored so neither animation or
		// callback is started twice.
		if (gameOver) {
			return;
		}
		Log.i("pengzhuang", "\u78b0\u649e");

		// arg0 is the native contact handle; Contact.from wraps it so the two fixtures can be
		// compared against the stored ones.
		Contact contact = Contact.from(arg0);
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Animation animation;
		Animate animate;
		// the ball hits the ground or the left side of the bottle
		if ((fixtureA.equals(ballFixture) && fixtureB.equals(groundFixture))
				|| (fixtureA.equals(groundFixture) && fixtureB
						.equals(ballFixture))
				|| (fixtureA.equals(ballFixture) && fixtureB
						.equals(bottleLeftFixture))
				|| (fixtureA.equals(bottleLeftFixture) && fixtureB
						.equals(ballFixture))) {
			// Fail path: the stop button is disabled, and the die animation's callback is
			// registered before the sprite runs it.
			stopButton.setEnabled(false);
			animation = (Animation) new Animation(0.2f, R.drawable.die2,
					R.drawable.die3).autoRelease();
			animate = (Animate) Animate.make(animation).autoRelease();
			animation.setCallback(new Level18FailCallback(this));
			gameOver = true;
			followBody = false;

			// The death sprite appears where update last put the player sprite, then the player
			// and turn sprites are hidden.
			dieSprite = Sprite.make(R.drawable.die);
			addChild(dieSprite);
			dieSprite.setPosition(playerSprite.getPositionX(),
					playerSprite.getPositionY());
			dieSprite.runAction(animate);
			dieSprite.autoRelease();

			playerSprite.setVisible(false);
			turnSprite.setVisible(false);
			Log.i("\u8c03\u8bd5", "preSolve");
		}

		// the ball lands in the bottle neck
		if ((fixtureA.equals(ballFixture) && fixtureB
				.equals(bottleTopFixture))
				|| (fixtureA.equals(bottleTopFixture) && fixtureB
						.equals(ballFixture))) {
			// Win path: the bottle animation gets the win callback, and the player sprite is moved
			// to (704, 130), 50 pixels above the bottle sprite's centre, to play it.
			stopButton.setEnabled(false);
			animation = (Animation) new Animation(0.1f, R.drawable.bottle2,
					R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5)
					.autoRelease();
			animate = (Animate) Animate.make(animation).autoRelease();
			animation.setCallback(new Level18WinCallback(this));
			gameOver = true;
			followBody = false;
			removeChild(turnSprite, true);

			playerSprite.setPosition(704f, 130f);
			playerSprite.runAction(animate);
		}
	}

	public final void update(float deltaTime) {
		// Steps with a fixed 1/60 second, 10 velocity and 10 position iterations, ignoring
		// deltaTime, then clears accumulated forces.
		world.step(1f / 60f, 10, 10);
		world.clearForces();
		if (launched) {
			if (ballBody != null) {
				ballBody.setActive(true);
			}
		}
		Animation animation;
		Animate animate;
		// Collectibles are sprite overlaps, not physics bodies, so each is tested by
		// CollisionDetector against the player sprite.
		for (int i = 0; i < 5; i++) {
			if (contactResults[i].pointCount == 0 && collisionDetector.isCollided(playerSprite, littleSprites[i], contactResults[i])) {
				// The collected sprite leaves the layer with cleanup false, and the eat animation
				// plays once on the player.
				removeChild(littleSprites[i], false);
				animation = (Animation) new Animation(0.1f, R.drawable.eat1,
						R.drawable.eat2).autoRelease();
				animate = (Animate) Animate.make(animation).autoRelease();
				playerSprite.runAction(animate);
				// light up the next collected icon
				for (int k = 0; k < 5; k++) {
					if (!lifeIconsLit[k].isVisible()) {
						lifeIconsLit[k].setVisible(true);
						eatCount++;
						break;
					}
				}

				SoundManager.collision2();
			}
		}

		// The rubber has a physics body, but its sound comes from this sprite overlap and so plays
		// on every frame the two overlap.
		if (collisionDetector.isCollided(playerSprite, rubberSprite, null)) {
			SoundManager.collision3();

		}

		// Nails are sprite-only obstacles; any one of the five ends the level, but only while
		// alive and not already over, so a frame-after-frame overlap triggers once.
		if ((collisionDetector.isCollided(playerSprite, nailSprite1, null)
				|| collisionDetector.isCollided(playerSprite, nailSprite2, null)
				|| collisionDetector.isCollided(playerSprite, nailSprite3, null)
				|| collisionDetector.isCollided(playerSprite, nailSprite4, null) || collisionDetector
				.isCollided(playerSprite, nailSprite5, null))
				&& alive && !gameOver) {
			alive = false;
			animation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3)
					.autoRelease();
			animate = (Animate) Animate.make(animation).autoRelease();
			animation.setCallback(new RemoveSpriteCallback18(this));
			// Stops the current sound before playing the failure sound.
			SoundManager.onStop();
			SoundManager.failure2();

			followBody = false;
			gameOver = true;
			removeChild(turnSprite, true);
			playerSprite.runAction(animate);
		}

		// Physics positions are in meters and are converted back to pixels to place both sprites
		// on the ball.
		WYPoint ballPosition = ballBody.getPosition();
		if (followBody) {
			if (playerSprite != null || turnSprite != null) {
				playerSprite.setPosition(physics.meter2Pixel(ballPosition.x), physics.meter2Pixel(ballPosition.y));
				turnSprite.setPosition(physics.meter2Pixel(ballPosition.x), physics.meter2Pixel(ballPosition.y));
			}
		}
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint touch = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (drawEnabled) {
			// Each move extends both visual streaks and adds one physics segment from the previous
			// point to this one, so a stroke becomes a chain of static edges on groundBody.
			lineStreak.addPoint(touch.x, touch.y);
			inkStreak.addPoint(touch.x, touch.y);

			touchEndX = toMeter(touch.x);
			touchEndY = toMeter(touch.y);

			EdgeShape segment = EdgeShape.make();
			FixtureDef linefixtureDef = FixtureDef.make();
			linefixtureDef.setShape(segment);
			linefixtureDef.setDensity(0f);
			linefixtureDef.setRestitution(0.3f);

			// Endpoints must be set before createFixture, because the shape is only read when the
			// fixture is created.
			segment.setEndpoints(touchStartX, touchStartY, touchEndX,
					touchEndY);

			groundBody.createFixture(linefixtureDef);
			// The def is destroyed right after createFixture; Box2D copies the shape into the new
			// fixture.
			linefixtureDef.destroy();

			// Segment length in meters, e.g. from (1, 1) to (4, 5) gives sqrt(9 + 16) = 5.
			float distance = (float) Math.sqrt((touchEndX - touchStartX)
					* (touchEndX - touchStartX) + (touchEndY - touchStartY)
					* (touchEndY - touchStartY));
			totalDistance += distance;
			// the drawable line length is limited
			remainingInk = 100 - (int) totalDistance;
			// At zero or below, drawing is turned off for the rest of the level; nothing shown
			// turns drawEnabled back on.
			if (remainingInk < 0 || remainingInk == 0) {
				// The edge for this move has already been added, so the last segment is still
				// created even when it takes ink below zero.
				inkBar.setPercentage(0);
				drawEnabled = false;
			} else {
				score = (int) (totalDistance);
				scoreLabels[0].setText(String.format("%d", score));
				inkBar.setPercentage(remainingInk);
			}
			// The next segment starts where this one ended, keeping the chain continuous.
			touchStartX = touchEndX;
			touchStartY = touchEndY;
		}

		return true;
	}

	public final void onButtonClicked() {
		// Queued with runOnGLThread, the same way onStopClicked queues its task.
		Director.getInstance().runOnGLThread(new PenRevealTask18(this));
	}

	/**
	 * Field initializers run before the constructor body, so these arrays exist when the
	 * constructor fills them.
	 */
	float spawnX[] = new float[5];
	float spawnY[] = new float[5];

	@Override
	public final void jOnEnter() {
	}

	public FanLayer18(Scene parentscene) {
		// Stores the scene that onBackClicked later adds the menu to.
		parentScene = parentscene;

		SoundManager.onStop(); 
		SoundManager.onPlayBackground2(); 

		collisionDetector = CollisionDetector.make();
		// Five results, one per collectible, each starting with pointCount 0 so every collectible
		// is testable at first.
		contactResults = new CDResult[5];
		for (int i = 0; i < 5; i++) {
			contactResults[i] = new CDResult();
		}

		windowSize = Director.getInstance().getWindowSize();

		// positions of the collectible sprites
		spawnX[0] = 112;
		// Spawn heights are measured down from the top of the window because GL y starts at the
		// bottom; with a 480-pixel window, spawnY[0] = 334.
		spawnY[0] = windowSize.height - 146;
		spawnX[1] = 165;
		spawnY[1] = windowSize.height - 254;
		spawnX[2] = 304;
		spawnY[2] = windowSize.height - 180;
		spawnX[3] = 435;
		spawnY[3] = windowSize.height - 200;
		spawnX[4] = 562;
		spawnY[4] = windowSize.height - 280;

		lifeIcons = new Sprite[5];
		for (int i = 0; i < 5; i++) {
			lifeIcons[i] = Sprite.make(R.drawable.modb);
			addChild(lifeIcons[i]);
			lifeIcons[i].autoRelease();
			// Icons step 40 pixels leftward; with width 800 and scaleY 1 they sit at x = 690, 650,
			// 610, 570 and 530.
			lifeIcons[i].setPosition(windowSize.width - 110 * LevelScale.scaleY - i * 40, windowSize.height - 35);
		}

		lifeIconsLit = new Sprite[5];
		for (int i = 0; i < 5; i++) {
			lifeIconsLit[i] = Sprite.make(R.drawable.mod);
			addChild(lifeIconsLit[i]);
			lifeIconsLit[i].autoRelease();
			lifeIconsLit[i].setVisible(false);
			// Lit icons share the unlit icons' positions and start hidden, so update reveals them
			// on top.
			lifeIconsLit[i].setPosition(windowSize.width - 110 * LevelScale.scaleY - i * 40, windowSize.height - 35);
		}
		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
		winSprite.setVisible(false);

		penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite = Sprite.make(penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		// Places the pen sprite with its top-left corner at the window's top-left corner.
		penSprite.setPosition(penTexture.getWidth() / 2, windowSize.height
				- penTexture.getHeight() / 2);

		penHighlightSprite = Sprite
				.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(penHighlightSprite);
		penHighlightSprite.setPosition(penTexture.getWidth() / 2 - 20,
				windowSize.height - penTexture.getHeight() / 2 + 20);
		penHighlightSprite.setVisible(false);
		penHighlightSprite.autoRelease();

		// size of scoreLabels
		scoreLabels = new AtlasLabel[1];

		// character mapping
		CharMap map = CharMap.make();
		map.autoRelease();
		// Digits sit in one row of 23 by 28 dp cells in number2, digit d at x = 23·d dp; '4'
		// starts at 92 dp.
		map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '0');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '1');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '2');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '3');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '4');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '5');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '6');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '7');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '8');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '9');

		Texture2D texture = Texture2D.makePNG(R.drawable.number2);
		// Created with "1", then immediately reset to "0" so the score starts at zero.
		scoreLabels[0] = AtlasLabel.make("1", texture, map);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, windowSize.height - 50);
		scoreLabels[0].setText(String.format("%d", 0));
		scoreLabels[0].autoRelease();

		addChild(scoreLabels[0]);

		Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190 * LevelScale.scaleY, windowSize.height - 42);
		addChild(mmSprite);
		mmSprite.autoRelease();

		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360 * LevelScale.scaleY, windowSize.height - 40);

		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		tiaobSprite.setVisible(false);

		// The ink bar uses the hidden tiaob sprite as its image and starts full at 100 percent.
		inkBar = ProgressTimer.make(tiaobSprite);
		inkBar.setStyle(3);
		addChild(inkBar);
		inkBar.autoRelease();
		inkBar.setPosition(360 * LevelScale.scaleY, windowSize.height - 40);

		inkBar.setPercentage(100);
		Animation animation0 = (Animation) new Animation(0.2f, R.drawable.usual1,
				R.drawable.usual2, R.drawable.usual3).autoRelease();
		// Each animation is wrapped in RepeatForever so it loops until the sprite's action is
		// replaced or the sprite removed.
		idleAction = (Action) RepeatForever.make((Animate) Animate.make(animation0)
				.autoRelease()).autoRelease();
		animation0 = (Animation) new Animation(0.2f, R.drawable.move1,
				R.drawable.move2).autoRelease();
		moveAction = (Action) RepeatForever.make((Animate) Animate.make(animation0).autoRelease()).autoRelease();
		animation0 = (Animation) new Animation(0.2f, R.drawable.collision1,
				R.drawable.collision2).autoRelease();
		collisionAction = (Action) RepeatForever.make(
				(Animate) Animate.make(animation0).autoRelease()).autoRelease();
		animation0 = (Animation) new Animation(0.1f, R.drawable.player1, R.drawable.plyer2,
				R.drawable.player3).autoRelease();
		playerAction = (Action) RepeatForever.make((Animate) Animate.make(animation0).autoRelease()).autoRelease();
		// The turn and player sprites start hidden at the pen tip, the same spot the ball body is
		// created at.
		turnSprite = Sprite.make(R.drawable.turn1);
		turnSprite.setPosition(penTexture.getWidth() - 10,
				windowSize.height - penTexture.getHeight() + 10);
		turnSprite.setScale(0.55f);
		turnSprite.autoRelease();
		turnSprite.runAction(playerAction);
		addChild(turnSprite);
		turnSprite.setVisible(false);

		playerSprite = Sprite.make(R.drawable.usual1);
		playerSprite.setPosition(penTexture.getWidth() - 10, windowSize.height
				- penTexture.getHeight() + 10);
		playerSprite.runAction(idleAction);
		playerSprite.autoRelease();
		addChild(playerSprite);
		playerSprite.setVisible(false);

		lineStreak = MotionStreak.make(0.0f,
				Texture2D.makePNG(R.drawable.line),
				new WYColor4B(0, 0, 0, 255), 3);
		LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5);
		lineStreak.autoRelease();
		addChild(lineStreak);
		inkStreak = MotionStreak.make(0.08f,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
						255, 255), 2);
		inkStreak.autoRelease();
		addChild(inkStreak);

		// Start and stop buttons share the position (50, 50); the stop button starts hidden.
		startButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		addChild(startButton);

		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);

		// Gravity points down the screen at 10 units per second squared.
		world.setGravity(0f, -10f);

		// One static body at the origin carries the four screen edges, both bottle edges and every
		// drawn segment.
		BodyDef groundBodyDef = BodyDef.make();
		groundBodyDef.setPosition(0f, 0f);
		groundBody = world.createBody(groundBodyDef);
		groundBodyDef.destroy();
		EdgeShape groundBox = EdgeShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(groundBox);
		fixtureDef.setDensity(0f);
		fixtureDef.setRestitution(0.5f);
		groundBox.setEndpoints(0f, 0f, physics.pixel2Meter(windowSize.width), 0f);
		// Only the floor fixture is kept, so preSolve can tell the floor from the other walls.
		groundFixture = groundBody.createFixture(fixtureDef);
		fixtureDef.destroy();

		EdgeShape groundBoxtop = EdgeShape.make();
		FixtureDef topfixtureDef = FixtureDef.make();
		topfixtureDef.setShape(groundBoxtop);
		topfixtureDef.setDensity(0f);
		topfixtureDef.setRestitution(0.5f);
		groundBoxtop.setEndpoints(0f, toMeter(windowSize.height), physics.pixel2Meter(windowSize.width), toMeter(windowSize.height));
		groundBody.createFixture(topfixtureDef);
		topfixtureDef.destroy();

		EdgeShape groundBoxleft = EdgeShape.make();
		FixtureDef leftfixtureDef = FixtureDef.make();
		leftfixtureDef.setShape(groundBoxleft);
		leftfixtureDef.setDensity(0f);
		leftfixtureDef.setRestitution(0.5f);
		groundBoxleft.setEndpoints(0f, 0f, 0f, toMeter(windowSize.height));
		groundBody.createFixture(leftfixtureDef);
		leftfixtureDef.destroy();

		EdgeShape groundBoxright = EdgeShape.make();
		FixtureDef rightfixtureDef = FixtureDef.make();
		rightfixtureDef.setShape(groundBoxright);
		rightfixtureDef.setDensity(0f);
		rightfixtureDef.setRestitution(0.5f);
		groundBoxright.setEndpoints(toMeter(windowSize.width), 0f, toMeter(windowSize.width), toMeter(windowSize.height));
		groundBody.createFixture(rightfixtureDef);
		rightfixtureDef.destroy();

		bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(704f, 80f);
		bottleSprite.autoRelease();
		addChild(bottleSprite);

		Texture2D bottleTopTexture = Texture2D
				.makePNG(R.drawable.bottle7);
		bottleTopSprite = Sprite.make(bottleTopTexture);
		bottleTopSprite.setPosition(702f, 80f - bottleTexture.getHeight() / 2
				+ bottleTopTexture.getHeight() / 2 + 10);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		addChild(bottleTopSprite);

		EdgeShape bottleLeft = EdgeShape.make();
		FixtureDef bottleLeftfixtureDef = FixtureDef.make();
		bottleLeftfixtureDef.setShape(bottleLeft);
		bottleLeftfixtureDef.setDensity(0f);
		bottleLeftfixtureDef.setRestitution(0.5f);
		// Left bottle wall: vertical edge at x = 702 - w/2 from the bottle bottom to 10 pixels
		// below its top. With a 100 by 120 texture it runs at x = 652 from y = 20 to y = 130.
		bottleLeft.setEndpoints(toMeter(702f - bottleTexture.getWidth() / 2),
				toMeter(80f - bottleTexture.getHeight() / 2),
				toMeter(702f - bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 - 10 + 80f));
		bottleLeftFixture = groundBody.createFixture(bottleLeftfixtureDef);
		bottleLeftfixtureDef.destroy();

		EdgeShape bottleNeck = EdgeShape.make();
		FixtureDef bottlefixtureDef = FixtureDef.make();
		bottlefixtureDef.setShape(bottleNeck);
		bottlefixtureDef.setDensity(0f);
		bottlefixtureDef.setRestitution(0.5f);
		// Neck: horizontal edge across the bottle top; with the same texture it spans x 652 to 752
		// at y = 140, just above the left wall's top.
		bottleNeck.setEndpoints(
				toMeter(702f - bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 + 80f),
				toMeter(702f + bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 + 80f));
		bottleTopFixture = groundBody.createFixture(bottlefixtureDef);
		bottlefixtureDef.destroy();

		BodyDef ballBodyDef = BodyDef.make();
		// dynamic body
		ballBodyDef.setType(2);
		// The ball starts at the pen tip and stays inactive until update activates it, so gravity
		// does not move it before launch.
		ballBodyDef.setPosition(
				physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(windowSize.height - penTexture.getHeight()));
		ballBody = world.createBody(ballBodyDef);
		ballBody.setActive(false);
		ballBodyDef.destroy();

		Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
		ballShape = CircleShape.make();
		FixtureDef ballfixtureDef = FixtureDef.make();
		ballfixtureDef.setShape(ballShape);
		ballfixtureDef.setRestitution(0);
		ballfixtureDef.setDensity(0f);
		ballfixtureDef.setFriction(0);
		// The ball radius is half the width of the idle frame, so sprite and body match in size.
		ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2));
		ballFixture = ballBody.createFixture(ballfixtureDef);
		ballfixtureDef.destroy();

		littleSprites = new Sprite[5];
		for (int i = 0; i < 5; i++) {
			littleSprites[i] = Sprite.make(R.drawable.little1);
			addChild(littleSprites[i]);
			littleSprites[i].autoRelease();
			littleSprites[i].setPosition(spawnX[i], spawnY[i]);
			Animation littleAnimation = (Animation) new Animation(0.2f, R.drawable.little1,
					R.drawable.little2, R.drawable.little3, R.drawable.little4,
					R.drawable.little5, R.drawable.little6).autoRelease();
			Animate littleAnimate = (Animate) Animate.make(littleAnimation).autoRelease();
			littleSprites[i].runAction((Action) RepeatForever.make(littleAnimate)
					.autoRelease());
		}
		Button backButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
		backButton.setPosition(windowSize.width - 50, windowSize.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		addChild(backButton);

		// Nails are plain sprites with no bodies; only update's overlap test reacts to them.
		Texture2D rnail = Texture2D.makePNG(R.drawable.rnail);

		nailSprite1 = Sprite.make(rnail);
		addChild(nailSprite1);
		nailSprite1.autoRelease();
		nailSprite1.setPosition(400f, windowSize.height / 2);

		nailSprite2 = Sprite.make(rnail);
		addChild(nailSprite2);
		nailSprite2.autoRelease();
		nailSprite2.setPosition(400f, windowSize.height - 100f);

		nailSprite3 = Sprite
				.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(nailSprite3);
		nailSprite3.autoRelease();
		nailSprite3.setPosition(720f, windowSize.height / 2);

		Texture2D bnail = Texture2D.makePNG(R.drawable.bnail);

		nailSprite4 = Sprite.make(bnail);
		addChild(nailSprite4);
		nailSprite4.autoRelease();
		nailSprite4.setPosition(windowSize.width / 2, windowSize.height / 3);

		nailSprite5 = Sprite.make(bnail);
		addChild(nailSprite5);
		nailSprite5.autoRelease();
		nailSprite5.setPosition(580f, windowSize.height / 2 + 70);

		BodyDef rubberBodyDef = BodyDef.make();
		// The rubber body keeps the default body type, with its sprite placed at the same (200,
		// height - 368) pixel point.
		rubberBodyDef.setPosition(toMeter(200), toMeter(windowSize.height - 368));
		Body rubberBody = world.createBody(rubberBodyDef);
		rubberBodyDef.destroy();

		Texture2D rubber = Texture2D.makePNG(R.drawable.rubber);

		PolygonShape rubberShape = PolygonShape.make();
		// half extents of the box
		rubberShape.setAsBox(toMeter(rubber.getWidth() / 2 - 5), toMeter(rubber.getHeight() / 2 - 3));
		FixtureDef rubberfixtureDef = FixtureDef.make();
		rubberfixtureDef.setShape(rubberShape);
		rubberfixtureDef.setFriction(0f);
		// Restitution 1 makes the ball rebound from the rubber at full speed.
		rubberfixtureDef.setRestitution(1f);
		rubberBody.createFixture(rubberfixtureDef);
		rubberfixtureDef.destroy();

		rubberSprite = Sprite.make(rubber);
		rubberSprite.setPosition(200, windowSize.height - 368);
		addChild(rubberSprite);
		rubberSprite.autoRelease();

		// Registers this layer for the j-prefixed callbacks and enables touch delivery.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);

		world.setContactListener(this);
		// Scheduled last, because update dereferences contactResults, ballBody and the sprites
		// created above; the selector string has to match update's signature.
		schedule(new TargetSelector(this, "update(float)", new Object[] { 0f }));

	}

	@Override
	public final void jDraw() {
	}

	@Override
	public final void jOnExit() {
		// Releases the detector that the constructor created with make().
		collisionDetector.autoRelease();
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

}
