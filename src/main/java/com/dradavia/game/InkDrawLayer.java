/*
 * Runs one drawing-puzzle level: the player draws ink strokes that become static physics edges,
 * and a circular player body rolls along them toward a bottle while sprites show its state. The
 * constructor builds the HUD, the animations, the screen and bottle edges, the player body, five
 * collectable creatures, a nail and a bouncy rubber block, then schedules update. The touch
 * handlers turn finger movement into chained edge fixtures and spend an ink budget shown by a
 * counter and a progress bar. update steps the world, tests sprite overlaps for eating, the nail
 * and the rubber, and moves the sprites to the body while follow is set. preSolve ends the level
 * on a deciding contact, and the shared gameOver flag stops later contacts and the nail test from
 * acting again.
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
import com.wiyun.engine.transitions.PageTurn3DTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Serves as its own world contact listener and as its own node callback target; the constructor
 * registers this for both.
 */
final class InkDrawLayer extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
	/**
	 * Death sprite made in preSolve at the player's last drawn position; null until then.
	 */
	Sprite die;
	SharedPreferences preferences;
	/**
	 * Last stroke point in meters; each move event adds an edge from here to currentX/currentY and
	 * then moves this point forward, so segments join end to end.
	 */
	float startX = 0, startY = 0;
	float currentX = 0, currentY = 0;
	/**
	 * Latch for the nail test in update, cleared on the first overlap so that the death effects
	 * run once.
	 */
	boolean canHitNail = true;
	/**
	 * While set, update activates the player body each frame; the constructor creates the body
	 * inactive, so it cannot fall before then.
	 */
	boolean isPlaying = false;
	int shownTotal = 0;
	/**
	 * Count of collected icons made visible; the icon loop in update cannot raise it past 5.
	 */
	int eatCount = 0;
	/**
	 * One result holder per creature, indexed like littleSprites; update tests a creature only
	 * while its holder's pointCount is zero.
	 */
	CDResult[] eatResults = new CDResult[5];
	/**
	 * Ink left, computed as 100 minus the whole meters of stroke drawn so far.
	 */
	int remaining = 100;
	/**
	 * Set by the first death or victory; preSolve ignores contacts afterwards and the nail test no
	 * longer fires.
	 */
	boolean gameOver = false;
	/**
	 * While set, update moves playerSprite and turnSprite to the body's position; each
	 * end-of-level path clears it.
	 */
	boolean follow = false;
	boolean isPlaySound = true;
	boolean isHiddenProgress = true;
	boolean isActive = true;
	/**
	 * Gates both touch handlers; wyTouchesMoved clears it once the ink budget reaches zero.
	 */
	boolean drawEnabled = true;
	/**
	 * Running sum of stroke segment lengths in meters; nothing in this class resets it.
	 */
	float total = 0;
	/**
	 * These five-slot arrays share indices: littleSprites[i] is placed at (targetX[i],
	 * targetY[i]), and collectedIcons[i] sits on top of slotBackgrounds[i].
	 */
	Sprite[] littleSprites = new Sprite[5];
	Sprite[] slotBackgrounds = new Sprite[5];
	Sprite[] collectedIcons = new Sprite[5];
	float[] targetX = new float[5];
	float[] targetY = new float[5];
	Scene parentScene;
	CollisionDetector collisionDetector;
	WYSize winSize;
	Sprite winSprite;
	Texture2D penTexture;
	Sprite penSelectedSprite;
	/**
	 * One-element array whose label shows the whole meters of ink used.
	 */
	AtlasLabel[] scoreLabels;
	ProgressTimer progressTimer;
	/**
	 * Looping animations built once in the constructor; usualAction runs on playerSprite and
	 * playerAction on turnSprite from the start.
	 */
	Action usualAction;
	Action moveAction;
	Action collisionAction;
	Action playerAction;
	Sprite turnSprite;
	Sprite playerSprite;
	/**
	 * inkStreak draws the permanent black stroke; lineMotionStreak is a short-lived white trail
	 * over the same points.
	 */
	MotionStreak inkStreak;
	MotionStreak lineMotionStreak;
	Button playButton;
	Button stopButton;
	Body groundBody;
	/**
	 * baseline, leftLine and bottleTop are kept so preSolve can compare them: touching baseline or
	 * leftLine kills the player, touching bottleTop wins.
	 */
	Fixture baseline;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite bottleTopSprite;
	Fixture leftLine;
	Fixture bottleTop;
	Body playerBody;
	CircleShape playerShape;
	Fixture playerFixture;
	Sprite nailSprite;
	Sprite rubberSprite;

	/**
	 * Builds everything before scheduling update, so every sprite, fixture and body that update
	 * and the touch handlers use already exists when the first frame runs.
	 */
	public InkDrawLayer(Scene parent) {
		parentScene = parent;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Every holder must exist before update reads pointCount from it.
		for (int i = 0; i < 5; i++) {
			eatResults[i] = new CDResult();
		}
		// Created with make and not autoReleased here; jOnExit releases it.
		this.collisionDetector = CollisionDetector.make();
		winSize = Director.getInstance().getWindowSize();

		// positions of the collectable creatures
		targetX[0] = 185;
		// Y values are measured down from the top of the window; with a 480 px high window
		// creature 0 sits at (185, 309).
		targetY[0] = winSize.height - 171;

		targetX[1] = 282;
		targetY[1] = winSize.height - 293;

		targetX[2] = 371;
		targetY[2] = winSize.height - 218;

		targetX[3] = 552;
		targetY[3] = winSize.height - 191;

		targetX[4] = 628;
		targetY[4] = winSize.height - 270;

		// Slot i sits at x = width - 110*scaleY - 40*i; with an 800 px width and scaleY of 1 the
		// slots are at 690, 650, 610, 570 and 530, so slot 0 is the rightmost.
		int ko = 110;
		int go = 40;
		for (int i = 0; i < 5; i++) {
			this.slotBackgrounds[i] = Sprite.make(R.drawable.modb);
			this.addChild(this.slotBackgrounds[i]);
			this.slotBackgrounds[i].autoRelease();
			this.slotBackgrounds[i]
					.setPosition((winSize.width - ko * LevelScale.scaleY) - (i * go),
							winSize.height - 35);

		}
		// Icons use the same formula as the backgrounds and start hidden, so showing icon j fills
		// slot j.
		for (int i = 0; i < 5; i++) {
			this.collectedIcons[i] = Sprite.make(R.drawable.mod);
			this.addChild(this.collectedIcons[i]);
			this.collectedIcons[i].autoRelease();
			this.collectedIcons[i].setVisible(false);
			this.collectedIcons[i]
					.setPosition((winSize.width - ko * LevelScale.scaleY) - (i * go),
							winSize.height - 35);

		}
		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		this.addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(winSize.width / 2, winSize.height / 2);
		winSprite.setVisible(false);
		Sprite penSprite = null;
		this.penTexture = Texture2D.makePNG(R.drawable.pen);
		penSprite = Sprite.make(this.penTexture);
		this.addChild(penSprite);
		penSprite.autoRelease();
		// Centering the pen at half its size puts its top-left corner on the window's top-left
		// corner.
		penSprite.setPosition((penTexture.getWidth() / 2), winSize.height
				- (penTexture.getHeight() / 2));
		// The selected pen sits 20 px left of and 20 px above the plain pen and starts hidden.
		penSelectedSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.pen1));
		this.addChild(penSelectedSprite);
		penSelectedSprite.setPosition(penTexture.getWidth() / 2 - 20, winSize.height
				- (penTexture.getHeight() / 2) + 20);
		penSelectedSprite.setVisible(false);
		penSelectedSprite.autoRelease();
		scoreLabels = new AtlasLabel[1];
		// Digit d maps to a cell at x = resolveDp(23 * d) in one row of 23 by 28 dp cells; for
		// example '4' starts at resolveDp(92).
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		final float charWidth = 23;
		final float charHeight = 28;
		charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(charWidth),
				ResolutionIndependent.resolveDp(charHeight)), '0');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '1');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 2), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '2');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 3), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '3');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 4), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '4');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 5), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '5');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 6), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '6');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 7), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '7');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 8), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '8');
		charMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(charWidth * 9), 0,
						ResolutionIndependent.resolveDp(charWidth),
						ResolutionIndependent.resolveDp(charHeight)), '9');

		Texture2D numberTexture = Texture2D
				.makePNG(R.drawable.number2);
		// The label starts at "0" and is anchored at its bottom-left, so longer numbers grow to
		// the right.
		scoreLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
		scoreLabels[0].setAnchor(0, 0);
		scoreLabels[0].setPosition(100, winSize.height - 50);
		scoreLabels[0].setText(String.format("%d", 0));
		scoreLabels[0].autoRelease();
		this.addChild(scoreLabels[0]);
		Sprite mmSprite = null;
		mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190 * LevelScale.scaleY,
				winSize.height - 42);
		this.addChild(mmSprite);
		mmSprite.autoRelease();
		Sprite tiaoSprite = null;
		tiaoSprite = Sprite.make(R.drawable.tiao);
		this.addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360 * LevelScale.scaleY,
				winSize.height - 40);

		Sprite tiaobSprite = null;
		tiaobSprite = Sprite.make(R.drawable.tiaob);
		this.addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		tiaobSprite.setVisible(false);
		// The timer uses the hidden tiaob sprite as its image and starts at 100, the same scale as
		// remaining, so the bar shows the ink left.
		this.progressTimer = ProgressTimer.make(tiaobSprite);
		this.progressTimer.setStyle(3);
		this.addChild(this.progressTimer);
		this.progressTimer.autoRelease();
		this.progressTimer.setPosition(360 * LevelScale.scaleY,
				winSize.height - 40);
		this.progressTimer.setPercentage(100);

		/** animation. */
		{
			// Character frames change every 0.2 s; the turning animation below uses 0.1 s.
			float frameInterval = 0.2f;
			Animation animation = new Animation(frameInterval,
					R.drawable.usual1, R.drawable.usual2,
					R.drawable.usual3);
			animation.autoRelease();
			Animate animate = Animate.make(animation);
			animate.autoRelease();
			this.usualAction = RepeatForever.make(animate);
			this.usualAction.autoRelease();

			Animation animation4 = new Animation(frameInterval,
					R.drawable.move1, R.drawable.move2);
			animation4.autoRelease();
			Animate animate4 = Animate.make(animation4);
			animate4.autoRelease();
			RepeatForever repeat4 = RepeatForever.make(animate4);
			repeat4.autoRelease();
			this.moveAction = repeat4;

			Animation animation2 = new Animation(frameInterval,
					R.drawable.collision1, R.drawable.collision2);
			animation2.autoRelease();
			Animate animate2 = Animate.make(animation2);
			animate2.autoRelease();
			RepeatForever repeat = RepeatForever.make(animate2);
			repeat.autoRelease();
			this.collisionAction = repeat;

			Animation animation3 = new Animation(0.1f,
					R.drawable.player1, R.drawable.plyer2, R.drawable.player3);
			animation3.autoRelease();
			Animate animate3 = Animate.make(animation3);
			animate3.autoRelease();
			RepeatForever repeat3 = RepeatForever.make(animate3);
			repeat3.autoRelease();
			this.playerAction = repeat3;

		}
		// turnSprite and playerSprite start hidden at the same spot near the pen, about 10 px off
		// from where the player body starts.
		this.turnSprite = Sprite.make(R.drawable.turn1);
		this.turnSprite.setPosition(penTexture.getWidth() - 10, winSize.height
				- penTexture.getHeight() + 10);
		this.turnSprite.setScale(0.55f);
		this.turnSprite.autoRelease();
		this.turnSprite.runAction(this.playerAction);
		this.addChild(this.turnSprite);
		this.turnSprite.setVisible(false);

		this.playerSprite = Sprite.make(R.drawable.usual1);

		this.playerSprite.setPosition(penTexture.getWidth() - 10, winSize.height
				- penTexture.getHeight() + 10);
		this.playerSprite.runAction(this.usualAction);
		this.playerSprite.autoRelease();
		this.addChild(this.playerSprite);
		this.playerSprite.setVisible(false);
		// The black stroke gets a 5 px ribbon line width.
		this.inkStreak = MotionStreak.make(0,
				Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0,
						0, 255), 3);
		LineRibbon.from_3(this.inkStreak.getRibbon()).setLineWidth(5);
		this.inkStreak.autoRelease();
		this.addChild(this.inkStreak);

		this.lineMotionStreak = MotionStreak.make(0.08f,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(
						255, 255, 255, 255), 2);
		this.lineMotionStreak.autoRelease();
		this.addChild(this.lineMotionStreak);
		// Play and stop share one position; stop starts hidden so that only one is seen.
		this.playButton = Button.make(R.drawable.button,
				R.drawable.button, this, "onButtonClicked");
		this.playButton.setPosition(50, 50);

		this.playButton.setClickScale(1.3f);
		this.playButton.autoRelease();

		this.addChild(this.playButton);
		this.stopButton = Button.make(R.drawable.stop,
				R.drawable.stop, this, "onStopClicked");
		this.stopButton.setPosition(50, 50);

		this.stopButton.setVisible(false);
		this.stopButton.setClickScale(1.3f);
		this.stopButton.autoRelease();

		this.addChild(this.stopButton);
		// Gravity pulls down 10 units per second squared on the y axis.
		world.setGravity(0, -10);
		// groundBody holds every static edge: the four screen borders, the bottle walls and each
		// drawn stroke segment.
		BodyDef bodyDef3 = BodyDef.make();
		bodyDef3.setPosition(0, 0);
		this.groundBody = world.createBody(bodyDef3);
		// Box2D copies a definition into the body or fixture it creates, so each def is destroyed
		// right after use.
		bodyDef3.destroy();

		// edges around the screen
		EdgeShape staticBodyShape = EdgeShape.make();
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(staticBodyShape);
		fixtureDef.setDensity(0);
		fixtureDef.setRestitution(0.5f);
		// This bottom border is the baseline fixture that preSolve treats as death.
		staticBodyShape
				.setEndpoints(0, 0, physics.pixel2Meter(winSize.width), 0);
		this.baseline = this.groundBody.createFixture(fixtureDef);
		fixtureDef.destroy();
		EdgeShape staticBodyShape2 = EdgeShape.make();
		FixtureDef fixtureDef2 = FixtureDef.make();
		fixtureDef2.setShape(staticBodyShape2);
		fixtureDef2.setDensity(0);
		fixtureDef2.setRestitution(0.5f);
		// The top, left and right borders keep the player on screen and bounce it with restitution
		// 0.5.
		staticBodyShape2.setEndpoints(0, toMeter(winSize.height),
				physics.pixel2Meter(winSize.width),
				toMeter(winSize.height));
		this.groundBody.createFixture(fixtureDef2);
		fixtureDef2.destroy();
		EdgeShape leftLineStaticBodyShape = EdgeShape.make();
		FixtureDef leftLineFixtureDef = FixtureDef.make();
		leftLineFixtureDef.setShape(leftLineStaticBodyShape);
		leftLineFixtureDef.setDensity(0);
		leftLineFixtureDef.setRestitution(0.5f);
		leftLineStaticBodyShape.setEndpoints(0, 0,
                0, toMeter(winSize.height));
		this.groundBody.createFixture(leftLineFixtureDef);
		leftLineFixtureDef.destroy();
		EdgeShape rightLineStaticBodyShape = EdgeShape.make();
		FixtureDef rightLineFixtureDef = FixtureDef.make();
		rightLineFixtureDef.setShape(rightLineStaticBodyShape);
		rightLineFixtureDef.setDensity(0);
		rightLineFixtureDef.setRestitution(0.5f);
		rightLineStaticBodyShape
				.setEndpoints(
						toMeter(winSize.width),
						0,
						toMeter(winSize.width),
						toMeter(winSize.height));

		this.groundBody.createFixture(rightLineFixtureDef);
		rightLineFixtureDef.destroy();
		// The bottle sprite is centered at x 704, while its edges below are built around x 702.
		this.bottleTexture = Texture2D.makePNG(R.drawable.bottle);
		this.bottleSprite = Sprite.make(bottleTexture);
		bottleSprite.setPosition(704, 80);
		bottleSprite.autoRelease();
		this.addChild(bottleSprite);
		Texture2D topTexture = Texture2D.makePNG(R.drawable.bottle7);
		bottleTopSprite = Sprite.make(topTexture);
		bottleTopSprite.setPosition(702, 80 - bottleTexture.getHeight()
				/ 2 + topTexture.getHeight() / 2 + 10);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		this.addChild(bottleTopSprite);
		// left side of the bottle
		EdgeShape bottleSideShape = EdgeShape.make();
		FixtureDef bottleSideFixtureDef = FixtureDef.make();
		bottleSideFixtureDef.setShape(bottleSideShape);
		bottleSideFixtureDef.setDensity(0);
		bottleSideFixtureDef.setRestitution(0.5f);
		// For a 100 by 160 texture the left wall runs at x 652 from y 0 to y 150, and the mouth
		// edge lies at y 160 from x 652 to 752, leaving a 10 px gap below the mouth.
		bottleSideShape.setEndpoints(
				toMeter(702 - bottleTexture.getWidth() / 2),
				toMeter(80 - bottleTexture.getHeight() / 2),
				toMeter(702 - bottleTexture.getWidth() / 2),
				toMeter(bottleTexture.getHeight() / 2 - 10 + 80));
		leftLine = this.groundBody.createFixture(bottleSideFixtureDef);
		bottleSideFixtureDef.destroy();
		// opening on top of the bottle
		EdgeShape lineShape2 = EdgeShape.make();
		FixtureDef lineFixtureDef3 = FixtureDef.make();
		lineFixtureDef3.setShape(lineShape2);
		lineFixtureDef3.setDensity(0);
		lineFixtureDef3.setRestitution(0.5f);
		lineShape2
				.setEndpoints(
						toMeter(702 - bottleTexture.getWidth() / 2),
						toMeter(bottleTexture.getHeight() / 2 + 80),
						toMeter(702 + bottleTexture.getWidth() / 2),
						toMeter(bottleTexture.getHeight() / 2 + 80));
		bottleTop = this.groundBody.createFixture(lineFixtureDef3);
		lineFixtureDef3.destroy();

		// dynamic body of the player
		BodyDef playerBodyDef = BodyDef.make();
		playerBodyDef.setType(2);
		// The body starts at (pen width, window height - pen height) in meters.
		playerBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
				physics.pixel2Meter(winSize.height - penTexture.getHeight()));
		this.playerBody = world.createBody(playerBodyDef);
		// Inactive bodies take no part in the simulation until update turns this one on.
		playerBody.setActive(false);
		playerBodyDef.destroy();
		Texture2D playerTexture = Texture2D.makePNG(R.drawable.usual1);
		this.playerShape = CircleShape.make();
		FixtureDef playerFixtureDef = FixtureDef.make();
		playerFixtureDef.setShape(playerShape);
		playerFixtureDef.setRestitution(0.0f);
		playerFixtureDef.setDensity(0.0f);
		playerFixtureDef.setFriction(0.0f);
		// Radius is half the width of the usual1 frame; a 60 px frame gives a 30 px circle,
		// converted to meters.
		playerShape.setRadius(physics.pixel2Meter(playerTexture.getWidth() / 2));
		this.playerFixture = playerBody.createFixture(playerFixtureDef);
		playerFixtureDef.destroy();

		// Each creature runs its own six-frame loop at its target position.
		for (int i = 0; i < 5; i++) {
			this.littleSprites[i] = Sprite.make(R.drawable.little1);
			this.addChild(this.littleSprites[i]);
			this.littleSprites[i].autoRelease();
			this.littleSprites[i].setPosition(this.targetX[i],
					this.targetY[i]);
			{
				float delay = 0.2f;
				Animation animation = new Animation(delay,
						R.drawable.little1, R.drawable.little2,
						R.drawable.little3, R.drawable.little4,
						R.drawable.little5, R.drawable.little6);
				animation.autoRelease();
				Animate littleAnimate = Animate.make(animation);
				littleAnimate.autoRelease();
				RepeatForever littleRepeat = RepeatForever.make(littleAnimate);
				littleRepeat.autoRelease();
				this.littleSprites[i].runAction(littleRepeat);

			}
		}
		Button backButton = Button.make(R.drawable.function,
				R.drawable.function, this, "onBackClicked");
		backButton.setPosition(winSize.width - 50, winSize.height - 40);
		backButton.setClickScale(1.2f);
		backButton.autoRelease();
		this.addChild(backButton);
		// The nail has no fixture here; update detects it by sprite overlap.
		nailSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.gnail));
		this.addChild(nailSprite);
		nailSprite.autoRelease();
		nailSprite.setPosition(450, winSize.height - 268);
				// The rubber body is placed at (279, height - 341) px, the same point as
				// rubberSprite below.
				BodyDef rubberBodyDef = BodyDef.make();
				final float rubberPositionY = 341;
				rubberBodyDef.setPosition(toMeter(279),
						toMeter(winSize.height
								- rubberPositionY));
				Body rubberBody = world
						.createBody(rubberBodyDef);
				rubberBodyDef.destroy();
				Texture2D rubberTexture = Texture2D
						.makePNG(R.drawable.rubber);
				PolygonShape rubberShape = PolygonShape
						.make();
				// Half extents are 5 px and 3 px smaller than half the texture, so the box sits
				// slightly inside the picture.
				rubberShape.setAsBox(toMeter(rubberTexture.getWidth()
                        / 2 - 5), toMeter(rubberTexture
						.getHeight() / 2 - 3));
				FixtureDef rubberFixtureDef = FixtureDef
						.make();
				rubberFixtureDef.setShape(rubberShape);
				rubberFixtureDef.setFriction(0);
				// Restitution 1 with no friction makes the player bounce off the rubber without
				// losing speed.
				rubberFixtureDef.setRestitution(1);
				rubberBody.createFixture(rubberFixtureDef);
				rubberFixtureDef.destroy();

		rubberSprite = Sprite.make(rubberTexture);
		rubberSprite.setPosition(279, winSize.height - 341);
		this.addChild(rubberSprite);
		rubberSprite.autoRelease();
        // Registering callbacks, enabling touch and setting the contact listener come last, once
        // all the nodes they reach exist.
        setJavaVirtualMethods(this);
		this.setNoDraw(true);
		this.autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		this.schedule(
				new TargetSelector(this, "update(float)",new Object[] { Float.valueOf(0) } ));
	}

	/**
	 * Called by Box2D for each touching contact before it is solved; only the first deciding
	 * contact counts because gameOver is set right away.
	 */
	@Override
	public final void preSolve(int contact, int oldManifold) {
		if (!gameOver) {
			Log.i("pengzhuang", "碰撞");
			Contact contactObject = Contact.from(contact);
			Fixture fixtureA = contactObject.getFixtureA();
			Fixture fixtureB = contactObject.getFixtureB();

			// player dies on the nail, the floor or the side of the bottle
			if ((fixtureA.equals(playerFixture) && fixtureB.equals(nailSprite))
					|| (fixtureA.equals(nailSprite) && fixtureB.equals(playerFixture))
					|| (fixtureA.equals(playerFixture) && fixtureB.equals(baseline))
					|| (fixtureA.equals(baseline) && fixtureB.equals(playerFixture))
					|| (fixtureA.equals(playerFixture) && fixtureB.equals(leftLine))
					|| (fixtureA.equals(leftLine) && fixtureB.equals(playerFixture))) {
				// Disabling stop keeps the level from being reloaded while the death animation
				// plays.
				this.stopButton.setEnabled(false);
				Animation dieAnimation = new Animation(0.2f, R.drawable.die2,
						R.drawable.die3);
				dieAnimation.autoRelease();
				Animate dieAnimate = Animate.make(dieAnimation);
				dieAnimate.autoRelease();

				dieAnimation.setCallback(new FailureLogCallback3(this));
				// gameOver and follow are set before the sprite work, so update stops moving playerSprite
				// and turnSprite to the body and preSolve ignores further contacts.
				gameOver = true;
				follow = false;
				this.die = Sprite.make(R.drawable.die);
				this.addChild(die);

				// The death sprite takes over the player's drawn position, and both player sprites
				// are hidden.
				this.die.setPosition(this.playerSprite.getPositionX(),
						this.playerSprite.getPositionY());
				this.die.runAction(dieAnimate);
				this.die.autoRelease();
				this.playerSprite.setVisible(false);
				this.turnSprite.setVisible(false);

				Log.i("调试", "preSolve");
			}
			// Touching the edge across the bottle mouth counts as reaching the goal. The player
			// sprite is pinned at the bottle for the entry animation instead of following the
			// body.
			if ((fixtureA.equals(playerFixture) && fixtureB.equals(bottleTop))
					|| (fixtureA.equals(bottleTop) && fixtureB.equals(playerFixture))) {
				this.stopButton.setEnabled(false);

				Animation bottleAnimation = new Animation(0.1f,
						R.drawable.bottle2, R.drawable.bottle3,
						R.drawable.bottle4, R.drawable.bottle5);
				bottleAnimation.autoRelease();
				Animate bottleAnimate = Animate.make(bottleAnimation);
				bottleAnimate.autoRelease();

				bottleAnimation.setCallback(new VictoryAnimationCallback3(this));
				gameOver = true;
				follow = false;
				// turnSprite is removed for good here, so only playerSprite remains for the bottle animation.
				this.removeChild(turnSprite, true);
				// (704, 130) uses the bottle sprite's center x and places the player above it.
				this.playerSprite.setPosition(704, 130);
				this.playerSprite.runAction(bottleAnimate);

			}

		}
	}
	
	/**
	 * The work is posted to the GL thread, so scene changes happen on the render thread rather
	 * than the touch thread.
	 */
	public final void onButtonClicked() {
		final Director director = Director.getInstance();
		director.runOnGLThread(new PenIntroTask(this));
	}
	// 显示过渡效果

	protected final TransitionScene getTransition(Scene scene) {
		// Wraps the given scene in a page-turn transition, cast back to TransitionScene after
		// autoRelease.
		return (TransitionScene) PageTurn3DTransition.make_2(1, scene).autoRelease();
	}

	/**
	 * Also runs on the GL thread, like onButtonClicked.
	 */
	public final void onStopClicked() {
		final Director director = Director.getInstance();
		director.runOnGLThread(new PenLevelSceneLoader3(this));
	}

	/**
	 * Called every frame by the selector scheduled in the constructor; the dt argument is not
	 * used.
	 */
	public final void update(float dt) {
		// The world always advances by 1/60 s with 10 velocity and 10 position iterations,
		// whatever the real frame time.
		final float MAX_TIMESTEP = 1.0f / 60.0f;
		world.step(MAX_TIMESTEP, 10, 10);
		// Clears forces applied during this step so none carry over to the next.
		world.clearForces();

		if (this.isPlaying && this.playerBody != null) {

			this.playerBody.setActive(true);
		}
		// Each creature is eaten at most once per overlap test; its result holder is passed to
		// isCollided so the test can fill it.
		for (int i = 0; i < 5; i++) {
			if (this.eatResults[i].pointCount == 0
					&& this.collisionDetector.isCollided(this.playerSprite,
							this.littleSprites[i], this.eatResults[i])) {

				this.removeChild(this.littleSprites[i], false);
				Animation eatAnimation = new Animation(
						0.1f, R.drawable.eat1, R.drawable.eat2);
				eatAnimation.autoRelease();
				Animate eatAnimate = Animate.make(eatAnimation);
				eatAnimate.autoRelease();

				// The short eat animation plays on playerSprite alongside its looping usual
				// animation.
				this.playerSprite.runAction(eatAnimate);
				// This lights the first still-hidden icon, so icons fill left to right in slot
				// order. With all five visible the loop does nothing and eatCount stops at 5.
				for (int j = 0; j < 5; j++) {
					if (!this.collectedIcons[j].isVisible()) {
						this.collectedIcons[j].setVisible(true);
						this.eatCount++;
						break;
					}
				}
				SoundManager.collision2();

			}
		}

		// canHitNail latches false on the first touch. The overlap persists over many frames, and
		// without the latch the death animation, sound and removal of turnSprite would repeat every
		// frame.
		if (this.collisionDetector.isCollided(this.playerSprite, this.nailSprite, null)
				&& canHitNail && !gameOver) {
			canHitNail = false;

			{

				Animation nailAnimation = new Animation(0.2f, R.drawable.die2,
						R.drawable.die3);
				nailAnimation.autoRelease();
				Animate nailAnimate = Animate.make(nailAnimation);
				nailAnimate.autoRelease();
				nailAnimation.setCallback(new ChildRemoveCallback2(this));
				SoundManager.onStop();
				SoundManager.failure2();
				follow = false;
				gameOver = true;
				this.removeChild(this.turnSprite, true);
				this.playerSprite.runAction(nailAnimate);
			}

		}

		// Unlike the nail test this has no latch or gameOver check, so collision3 is called on
		// every frame the sprites overlap.
		if (this.collisionDetector.isCollided(this.playerSprite, this.rubberSprite, null)) {
			SoundManager.collision3();
		}
		// The body position is in meters; for example meter2Pixel turns it back into the pixel
		// coordinates the sprites use.
		WYPoint position = playerBody.getPosition();
		if (follow && (this.playerSprite != null || this.turnSprite != null)) {
			this.playerSprite.setPosition(physics.meter2Pixel(position.x),
					physics.meter2Pixel(position.y));
			this.turnSprite.setPosition(physics.meter2Pixel(position.x),
					physics.meter2Pixel(position.y));
		}

	}

	/**
	 * Adds the menu over this layer on the parent scene at z order 2 and then disables this layer.
	 */
	public final void onBackClicked() {
        GameMenuLayer layer = new GameMenuLayer(parentScene, InkDrawLayer.this, 3);
		parentScene.addChild(layer, 2);
		setEnabled(false);
	}

	/**
	 * Shorthand for the physics pixel-to-meter conversion used for every edge and body position.
	 */
	public final float toMeter(float v) {
		return physics.pixel2Meter(v);
	}

	/**
	 * Required by the contact listener interface; only preSolve does any work.
	 */
	@Override
	public final void beginContact(int contact) {

	}

	@Override
	public final void endContact(int contact) {

	}

	@Override
	public final void postSolve(int contact, int impulse) {

	}

	/**
	 * Starts a new stroke: the touch point is stored in meters as the segment start and added to
	 * both streaks in pixels. Returning true claims the touch so move events follow.
	 */
	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {

		WYPoint touchLocation = Director.getInstance().convertToGL(
				event.getX(), event.getY());
		if (this.drawEnabled) {
			this.startX = toMeter(touchLocation.x);
			this.startY = toMeter(touchLocation.y);
			this.lineMotionStreak.addPoint(touchLocation.x, touchLocation.y,
					true);

			this.inkStreak.addPoint(touchLocation.x, touchLocation.y, true);
		}

		return true;
	}

	/**
	 * Extends the current stroke by one segment per move event while drawEnabled is set.
	 */
	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {

		WYPoint touchLocation = Director.getInstance().convertToGL(
				event.getX(), event.getY());
		if (this.drawEnabled) {
			this.inkStreak.addPoint(touchLocation.x, touchLocation.y);
			this.lineMotionStreak.addPoint(touchLocation.x, touchLocation.y);
			this.currentX = toMeter(touchLocation.x);
			this.currentY = toMeter(touchLocation.y);

			// each stroke segment becomes a static edge
			EdgeShape staticBodyShape = EdgeShape.make();
			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(staticBodyShape);
			fixtureDef.setDensity(0);
			// Drawn edges bounce less than the borders, which use 0.5.
			fixtureDef.setRestitution(0.3f);
			staticBodyShape.setEndpoints(this.startX, this.startY,
					this.currentX, this.currentY);
			this.groundBody.createFixture(fixtureDef);
			fixtureDef.destroy();
			// Segment length in meters is the Euclidean distance between the previous and current
			// points.
			float tempLen = (float) Math
					.sqrt((this.currentX - this.startX)
							* (this.currentX - this.startX)
							+ (this.currentY - this.startY)
							* (this.currentY - this.startY));
			this.total += tempLen;
			// With total at 37.6 m, remaining is 63, the label shows 37 and the bar is set to 63;
			// once total reaches 100 or more, remaining is 0 or below and the else branch runs.
			this.remaining = 100 - (int) this.total;
			if (this.remaining >= 0 && this.remaining != 0) {
				this.shownTotal = (int) this.total;
				this.scoreLabels[0].setText(String.format("%d", this.shownTotal));
				this.progressTimer.setPercentage(this.remaining);
			} else {
				this.progressTimer.setPercentage(0);

				// Clearing drawEnabled stops all further drawing in both touch handlers, so the
				// stroke cannot grow once the budget is used.
				this.drawEnabled = false;
			}

			// The next segment starts where this one ends, so the stroke has no gaps.
			this.startX = this.currentX;
			this.startY = this.currentY;

		}

		return true;
	}

	/**
	 * Node lifecycle hooks with nothing to do except jOnExit, which releases the detector.
	 */
	@Override
	public final void jOnEnter() {

	}

	@Override
	public final void jOnEnterTransitionDidFinish() // 动画转换完毕
	{

	}
	@Override
	public final void jDraw() {

	}
	/**
	 * Releases the detector the constructor created without autoRelease.
	 */
	@Override
	public final void jOnExit() {			collisionDetector.autoRelease();		}

}
