/*
 * A physics puzzle level in which the player draws lines by touch, each stroke piece becoming a
 * static edge fixture, and a ball body then falls inside a walled screen, eating five fish,
 * bouncing off two rubber blocks, and ending either in failure (floor, bottle's left wall or a
 * nail) or in victory (bottle top). The constructor builds the HUD, animations, walls and bodies,
 * then registers this layer as contact listener and schedules update. Each frame update steps the
 * world, tests sprite overlaps, and copies the body position onto the sprites while following is
 * set. The flag dead is shared by preSolve and update so only the first outcome is applied.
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

final class GameScene6 extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods
{
	/**
	 * Start of the current stroke segment in meters; set on touch-down and moved to the segment
	 * end after each move.
	 */
	float touchStartX = 0.0F;
	float touchStartY = 0.0F;
	/**
	 * End of the latest stroke segment in meters.
	 */
	float touchEndX = 0.0F;
	float touchEndY = 0.0F;

	/**
	 * Cleared only by the nail branch of update, together with dead, so the nail outcome runs
	 * once.
	 */
	boolean alive = true;
	/**
	 * When true, update activates the ball body each frame.
	 */
	boolean launched = false;

	/**
	 * Whole meters drawn so far, shown in the score label.
	 */
	int score = 0;
	/**
	 * Number of fish eaten; raised once per fish, when its filled icon is revealed.
	 */
	int eatenCount = 0;
	
	/**
	 * One result per fish, index-aligned with fishSprites; a fish is tested only while its result
	 * holds no contact points.
	 */
	CDResult[] collisionResults = new CDResult[5];
	/**
	 * Ink budget, counted in meters of drawn line; fractions of a meter carry over between segments.
	 */
	int remainingInk = 100;
	WYSize windowSize;
	/**
	 * Set by whichever outcome fires first; preSolve and the nail check both skip once it is true.
	 */
	boolean dead = false;
	/**
	 * While true, update moves ballSprite and playerSprite to the ball body's position; every
	 * outcome clears it.
	 */
	boolean following = false;
	boolean started = true;
	boolean soundOn = true;
	boolean hintShown = true;
	/**
	 * Cleared when the ink runs out, after which touches no longer draw or create fixtures.
	 */
	boolean drawEnabled = true;
	/**
	 * Accumulated stroke length in meters over every segment drawn.
	 */
	float totalDrawn = 0.0F;
	Sprite[] fishSprites = new Sprite[5];
	/**
	 * Five slot icons shown from the start; filledIcons overlay them at the same positions.
	 */
	Sprite[] emptyIcons = new Sprite[5];
	Sprite[] filledIcons = new Sprite[5];
	Sprite winSprite;
	Texture2D penTexture;
	Sprite penHighlight;
	AtlasLabel[] scoreLabels;
	ProgressTimer inkBar;
	Action idleAction;
	Action moveAction;
	Action hitAction;
	Action playerAction;
	Sprite playerSprite;
	Sprite ballSprite;
	Sprite dieSprite;
	MotionStreak lineStreak;
	MotionStreak trailStreak;
	Button startButton;
	Button stopButton;
	Body groundBody;
	Fixture groundFixture;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	Sprite bottleBonusSprite;
	Fixture bottleTopFixture;
	Fixture bottleLeftFixture;
	Body ballBody;
	CircleShape ballShape;
	Fixture ballFixture;
	/**
	 * Fish positions in pixels; entries computed from windowSize.height are measured from the top
	 * edge, the others from the bottom.
	 */
	float[] spawnX = new float[5];
	float[] spawnY = new float[5];
	Sprite redNailSprite;
	Sprite redNailSprite2;
	Sprite greenNailSprite;
	Sprite blueNailSprite;
	Sprite blueNailSprite2;
	Sprite rubberSprite1;
	Sprite rubberSprite2;
	SharedPreferences prefs;
	Scene scene;
	CollisionDetector collisionDetector;

	public GameScene6(Scene scene)
	{
		this.scene = scene;
		// Stops whatever is playing and starts this level's background track before anything is
		// built.
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		this.collisionDetector = CollisionDetector.make();
		for (int i = 0; i < 5; i++) {
			this.collisionResults[i] = new CDResult();
		}
		this.windowSize = Director.getInstance().getWindowSize();

		this.spawnX[0] = 220.0F;
		this.spawnY[0] = (this.windowSize.height - 200.0F);
		this.spawnX[1] = 550.0F;
		this.spawnY[1] = 254.0F;
		this.spawnX[2] = 304.0F;
		this.spawnY[2] = 240.0F;
		this.spawnX[3] = 470.0F;
		this.spawnY[3] = (this.windowSize.height - 200.0F);
		this.spawnX[4] = 570.0F;
		this.spawnY[4] = (this.windowSize.height - 280.0F);

		// Icons run leftward from the right edge, 40 px apart: i = 0 sits at width - 110 * scaleY
		// and i = 4 sits 160 px further left.
		for (int i = 0; i < 5; i++)
		{
			this.emptyIcons[i] = Sprite.make(R.drawable.modb);
			addChild(this.emptyIcons[i]);
			this.emptyIcons[i].autoRelease();
			this.emptyIcons[i].setPosition(this.windowSize.width - 110.0F * LevelScale.scaleY - i * 40, this.windowSize.height - 35.0F);
		}

		// Hidden copies at the same spots; update reveals the first hidden one per fish eaten, so
		// the rightmost (index 0) fills first.
		for (int i = 0; i < 5; i++)
		{
			this.filledIcons[i] = Sprite.make(R.drawable.mod);
			addChild(this.filledIcons[i]);
			this.filledIcons[i].autoRelease();
			this.filledIcons[i].setVisible(false);
			this.filledIcons[i].setPosition(this.windowSize.width - 110.0F * LevelScale.scaleY - i * 40, this.windowSize.height - 35.0F);
		}

		// Centered and hidden.
		this.winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(this.winSprite);
		this.winSprite.autoRelease();
		this.winSprite.setPosition(this.windowSize.width / 2.0F, this.windowSize.height / 2.0F);
		this.winSprite.setVisible(false);

		this.penTexture = Texture2D.makePNG(R.drawable.pen);
		Sprite penSprite = Sprite.make(this.penTexture);
		addChild(penSprite);
		penSprite.autoRelease();
		penSprite.setPosition(this.penTexture.getWidth() / 2.0F, this.windowSize.height - this.penTexture.getHeight() / 2.0F);

		// Hidden overlay placed 20 px left of and 20 px above the pen sprite's center.
		this.penHighlight = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(this.penHighlight);
		this.penHighlight.setPosition(this.penTexture.getWidth() / 2.0F - 20.0F, this.windowSize.height - this.penTexture.getHeight() / 2.0F + 20.0F);
		this.penHighlight.setVisible(false);
		this.penHighlight.autoRelease();

		// Maps each digit character, codes 48 to 57 ('0' to '9'), to a 23 by 28 dp cell on the top
		// row of the number texture; the cell for digit d starts at x = 23 * d, so '3' (51) starts
		// at 69.
		this.scoreLabels = new AtlasLabel[1];
		CharMap map = CharMap.make();
		map.autoRelease();
		map.mapChar(WYRect.make(0.0F, 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 48);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 49);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 50);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 51);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 52);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 53);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 54);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 55);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 56);
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 57);

		Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
		// Created with "1" and at once set to "0"; anchored at its bottom-left corner at (100,
		// height - 50).
		this.scoreLabels[0] = AtlasLabel.make("1", numberTexture, map);
		this.scoreLabels[0].setAnchor(0.0F, 0.0F);
		this.scoreLabels[0].setPosition(100.0F, this.windowSize.height - 50.0F);
		this.scoreLabels[0].setText(String.format("%d", new Object[] { Integer.valueOf(0) }));
		this.scoreLabels[0].autoRelease();
		addChild(this.scoreLabels[0]);

		Sprite mmSprite = Sprite.make(R.drawable.mm);
		mmSprite.setPosition(190.0F * LevelScale.scaleY, this.windowSize.height - 42.0F);
		addChild(mmSprite);
		mmSprite.autoRelease();

		Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
		addChild(tiaoSprite);
		tiaoSprite.autoRelease();
		tiaoSprite.setPosition(360.0F * LevelScale.scaleY, this.windowSize.height - 40.0F);

		// Hidden, because it only serves as the image for the progress timer, which is drawn at
		// the same place as the bar frame.
		Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
		addChild(tiaobSprite);
		tiaobSprite.autoRelease();
		tiaobSprite.setVisible(false);

		// Starts full at 100 percent; wyTouchesMoved sets it to remainingInk directly, since the
		// budget of 100 units maps one to one onto percent.
		this.inkBar = ProgressTimer.make(tiaobSprite);
		this.inkBar.setStyle(3);
		addChild(this.inkBar);
		this.inkBar.autoRelease();
		this.inkBar.setPosition(360.0F * LevelScale.scaleY, this.windowSize.height - 40.0F);
		this.inkBar.setPercentage(100.0F);

		// Four looping animations are built once and kept in fields; the player loop runs at 0.1 s
		// per frame, the others at 0.2 s.
		Animation idleAnimation = ((Animation)new Animation(0.2F, new int[] { R.drawable.usual1, R.drawable.usual2, R.drawable.usual3 }).autoRelease());
		Animate animate = ((Animate)Animate.make(idleAnimation).autoRelease());
		this.idleAction = ((Action)RepeatForever.make(animate).autoRelease());

		Animation moveAnimation = ((Animation)new Animation(0.2F, new int[] { R.drawable.move1, R.drawable.move2 }).autoRelease());
		animate = ((Animate)Animate.make(moveAnimation).autoRelease());
		this.moveAction = ((Action)RepeatForever.make(animate).autoRelease());

		Animation hitAnimation = ((Animation)new Animation(0.2F, new int[] { R.drawable.collision1, R.drawable.collision2 }).autoRelease());
		animate = ((Animate)Animate.make(hitAnimation).autoRelease());
		this.hitAction = ((Action)RepeatForever.make(animate).autoRelease());

		Animation playerAnimation = ((Animation)new Animation(0.1F, new int[] { R.drawable.player1, R.drawable.plyer2, R.drawable.player3 }).autoRelease());
		animate = ((Animate)Animate.make(playerAnimation).autoRelease());
		this.playerAction = ((Action)RepeatForever.make(animate).autoRelease());

		// Player and ball sprites start hidden at the same point just below and right of the pen's
		// center, scaled player at 0.55.
		this.playerSprite = Sprite.make(R.drawable.turn1);
		this.playerSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.windowSize.height - this.penTexture.getHeight() + 10.0F);
		this.playerSprite.setScale(0.55F);
		this.playerSprite.autoRelease();
		this.playerSprite.runAction(this.playerAction);
		addChild(this.playerSprite);
		this.playerSprite.setVisible(false);

		this.ballSprite = Sprite.make(R.drawable.usual1);
		this.ballSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.windowSize.height - this.penTexture.getHeight() + 10.0F);
		this.ballSprite.runAction(this.idleAction);
		this.ballSprite.autoRelease();
		addChild(this.ballSprite);
		this.ballSprite.setVisible(false);

		this.lineStreak = MotionStreak.make(0.0F, Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
		LineRibbon ribbon = LineRibbon.from_3(this.lineStreak.getRibbon());
		ribbon.setLineWidth(5.0F);
		this.lineStreak.autoRelease();
		addChild(this.lineStreak);

		this.trailStreak = MotionStreak.make(0.08F, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
		this.trailStreak.autoRelease();
		addChild(this.trailStreak);

		// Start and stop buttons share position (50, 50), with stop hidden at first; callbacks are
		// bound by method name strings, so renaming onButtonClicked or onStopClicked breaks the
		// binding.
		this.startButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
		this.startButton.setPosition(50.0F, 50.0F);
		this.startButton.setClickScale(1.3F);
		this.startButton.autoRelease();
		addChild(this.startButton);

		this.stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
		this.stopButton.setPosition(50.0F, 50.0F);
		this.stopButton.setVisible(false);
		this.stopButton.setClickScale(1.3F);
		this.stopButton.autoRelease();
		addChild(this.stopButton);

		world.setGravity(0.0F, -10.0F);

		// Static body at the origin that carries the four screen edges, the bottle walls, and
		// every drawn line segment.
		BodyDef groundBodyDef = BodyDef.make();
		groundBodyDef.setPosition(0.0F, 0.0F);
		this.groundBody = world.createBody(groundBodyDef);
		groundBodyDef.destroy();

		EdgeShape groundShape = EdgeShape.make();
		FixtureDef groundFixtureDef = FixtureDef.make();
		groundFixtureDef.setShape(groundShape);
		groundFixtureDef.setDensity(0.0F);
		groundFixtureDef.setRestitution(0.5F);

		// Only the bottom edge is kept in a field, because preSolve compares contacts against it;
		// touching the top, left or right edge causes no outcome.
		groundShape.setEndpoints(0.0F, 0.0F, physics.pixel2Meter(this.windowSize.width), 0.0F);
		this.groundFixture = this.groundBody.createFixture(groundFixtureDef);
		groundFixtureDef.destroy();

		EdgeShape topShape = EdgeShape.make();
		FixtureDef topFixture = FixtureDef.make();
		topFixture.setShape(topShape);
		topFixture.setDensity(0.0F);
		topFixture.setRestitution(0.5F);
		topShape.setEndpoints(0.0F, toMeter(this.windowSize.height), physics.pixel2Meter(this.windowSize.width), toMeter(this.windowSize.height));
		this.groundBody.createFixture(topFixture);
		topFixture.destroy();

		EdgeShape leftShape = EdgeShape.make();
		FixtureDef leftFixture = FixtureDef.make();
		leftFixture.setShape(leftShape);
		leftFixture.setDensity(0.0F);
		leftFixture.setRestitution(0.5F);
		leftShape.setEndpoints(0.0F, 0.0F, 0.0F, toMeter(this.windowSize.height));
		this.groundBody.createFixture(leftFixture);
		leftFixture.destroy();

		EdgeShape rightShape = EdgeShape.make();
		FixtureDef rightFixture = FixtureDef.make();
		rightFixture.setShape(rightShape);
		rightFixture.setDensity(0.0F);
		rightFixture.setRestitution(0.5F);
		rightShape.setEndpoints(toMeter(this.windowSize.width), 0.0F, toMeter(this.windowSize.width), toMeter(this.windowSize.height));
		this.groundBody.createFixture(rightFixture);
		rightFixture.destroy();

		// The bottle sprite is centered at (704, 80), while its physics edges are built around x =
		// 702.
		this.bottleTexture = Texture2D.makePNG(R.drawable.bottle);

		this.bottleSprite = Sprite.make(this.bottleTexture);
		this.bottleSprite.setPosition(704.0F, 80.0F);
		this.bottleSprite.autoRelease();
		addChild(this.bottleSprite);

		Texture2D bottleBonusTexture = Texture2D.makePNG(R.drawable.bottle7);
		this.bottleBonusSprite = Sprite.make(bottleBonusTexture);
		// Bottom of the bottle in pixels; for a texture 100 px tall it is 80 - 50 = 30, and the
		// bonus sprite's center goes at 30 + 10 + half its own height.
		float bottleBottom = 80.0F - this.bottleTexture.getHeight() / 2.0F;
		this.bottleBonusSprite.setPosition(702.0F, bottleBonusTexture.getHeight() / 2.0F + bottleBottom + 10.0F);
		this.bottleBonusSprite.autoRelease();
		this.bottleBonusSprite.setVisible(false);
		addChild(this.bottleBonusSprite);

		EdgeShape bottleLeftShape = EdgeShape.make();
		FixtureDef bottleLeftFixtureDef = FixtureDef.make();
		bottleLeftFixtureDef.setShape(bottleLeftShape);
		bottleLeftFixtureDef.setDensity(0.0F);
		bottleLeftFixtureDef.setRestitution(0.5F);
		// Left wall runs from the bottle's bottom up to 10 px below its top, leaving a gap at the
		// rim; contact with it fails the level.
		bottleLeftShape.setEndpoints(toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F), toMeter(80.0F - this.bottleTexture.getHeight() / 2.0F), toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F),
				toMeter(this.bottleTexture.getHeight() / 2.0F - 10.0F + 80.0F));
		this.bottleLeftFixture = this.groundBody.createFixture(bottleLeftFixtureDef);
		bottleLeftFixtureDef.destroy();

		EdgeShape bottleTopShape = EdgeShape.make();
		FixtureDef bottleTopFixtureDef = FixtureDef.make();
		bottleTopFixtureDef.setShape(bottleTopShape);
		bottleTopFixtureDef.setDensity(0.0F);
		bottleTopFixtureDef.setRestitution(0.5F);
		// Top edge spans the bottle's full width at its top; contact with it wins the level.
		bottleTopShape.setEndpoints(toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F), toMeter(this.bottleTexture.getHeight() / 2.0F + 80.0F),
				toMeter(702.0F + this.bottleTexture.getWidth() / 2.0F), toMeter(this.bottleTexture.getHeight() / 2.0F + 80.0F));
		this.bottleTopFixture = this.groundBody.createFixture(bottleTopFixtureDef);
		bottleTopFixtureDef.destroy();

		// Type 2 is Box2D's dynamic body type; the body starts at the pen point in meters and
		// inactive, so it does not fall until update activates it.
		BodyDef ballBodyDef = BodyDef.make();
		ballBodyDef.setType(2);
		ballBodyDef.setPosition(physics.pixel2Meter(this.penTexture.getWidth()), physics.pixel2Meter(this.windowSize.height - this.penTexture.getHeight()));
		this.ballBody = world.createBody(ballBodyDef);
		this.ballBody.setActive(false);
		ballBodyDef.destroy();

		Texture2D usualTexture = Texture2D.makePNG(R.drawable.usual1);
		this.ballShape = CircleShape.make();

		FixtureDef ballFixtureDef = FixtureDef.make();
		ballFixtureDef.setShape(this.ballShape);
		ballFixtureDef.setRestitution(0.0F);
		ballFixtureDef.setDensity(0.0F);
		ballFixtureDef.setFriction(0.0F);
		// Radius is half the width of the idle texture, converted to meters; restitution, density
		// and friction are all zero.
		this.ballShape.setRadius(physics.pixel2Meter(usualTexture.getWidth() / 2.0F));
		this.ballFixture = this.ballBody.createFixture(ballFixtureDef);
		ballFixtureDef.destroy();

		// Each fish sprite runs its own six-frame looping animation at its spawn position.
		for (int i = 0; i < 5; i++)
		{
			this.fishSprites[i] = Sprite.make(R.drawable.little1);
			addChild(this.fishSprites[i]);
			this.fishSprites[i].autoRelease();
			this.fishSprites[i].setPosition(this.spawnX[i], this.spawnY[i]);

			Animation fishAnimation = ((Animation)new Animation(0.2F, new int[] { R.drawable.little1, R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5, R.drawable.little6 }).autoRelease());
			Animate fishAnimate = ((Animate)Animate.make(fishAnimation).autoRelease());
			this.fishSprites[i].runAction(((Action)RepeatForever.make(fishAnimate).autoRelease()));
		}

		// Opens the in-game menu through onBackClicked.
		Button functionButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
		functionButton.setPosition(this.windowSize.width - 50.0F, this.windowSize.height - 40.0F);
		functionButton.setClickScale(1.2F);
		functionButton.autoRelease();
		addChild(functionButton);


		// Nails are sprites only, with no bodies; update detects them by sprite overlap, not by
		// physics contact.
		Texture2D rnailTexture = Texture2D.makePNG(R.drawable.rnail);

		this.redNailSprite = Sprite.make(rnailTexture);
		addChild(this.redNailSprite);
		this.redNailSprite.autoRelease();
		this.redNailSprite.setPosition(250.0F, this.windowSize.height - 150.0F);

		this.redNailSprite2 = Sprite.make(rnailTexture);
		addChild(this.redNailSprite2);
		this.redNailSprite2.autoRelease();
		this.redNailSprite2.setPosition(60.0F, this.windowSize.height - 270.0F);

		this.greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(this.greenNailSprite);
		this.greenNailSprite.autoRelease();
		this.greenNailSprite.setPosition(this.windowSize.width - 120.0F, this.windowSize.height / 2.0F);

		Texture2D bnailTexture = Texture2D.makePNG(R.drawable.bnail);

		this.blueNailSprite = Sprite.make(bnailTexture);
		addChild(this.blueNailSprite);
		this.blueNailSprite.autoRelease();
		this.blueNailSprite.setPosition(620.0F, this.windowSize.height - 215.0F);

		this.blueNailSprite2 = Sprite.make(bnailTexture);
		addChild(this.blueNailSprite2);
		this.blueNailSprite2.autoRelease();
		this.blueNailSprite2.setPosition(this.windowSize.width / 2.0F + 50.0F, this.windowSize.height / 3.0F +10.0F);

		// Rubber blocks are static bodies whose boxes are inset 5 px horizontally and 3 px
		// vertically from the texture's half size, with restitution 1 and friction 0, so the ball
		// bounces off without losing speed.
		BodyDef rubberBodyDef1 = BodyDef.make();
		rubberBodyDef1.setPosition(toMeter(200.0F), toMeter(this.windowSize.height - 368.0F));
		Body rubberBody1 = world.createBody(rubberBodyDef1);
		rubberBodyDef1.destroy();

		Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
		PolygonShape rubberShape1 = PolygonShape.make();
		rubberShape1.setAsBox(toMeter(rubberTexture.getWidth() / 2.0F - 5.0F), toMeter(rubberTexture.getHeight() / 2.0F - 3.0F));

		FixtureDef rubberFixtureDef1 = FixtureDef.make();
		rubberFixtureDef1.setShape(rubberShape1);
		rubberFixtureDef1.setFriction(0.0F);
		rubberFixtureDef1.setRestitution(1.0F);
		rubberBody1.createFixture(rubberFixtureDef1);
		rubberFixtureDef1.destroy();

		this.rubberSprite1 = Sprite.make(rubberTexture);
		this.rubberSprite1.setPosition(200.0F, this.windowSize.height - 368.0F);
		addChild(this.rubberSprite1);
		this.rubberSprite1.autoRelease();

		BodyDef rubberBodyDef2 = BodyDef.make();
		rubberBodyDef2.setPosition(toMeter(350.0F), toMeter(this.windowSize.height / 5.0F));
		Body rubberBody2 = world.createBody(rubberBodyDef2);
		rubberBodyDef2.destroy();

		PolygonShape rubberShape2 = PolygonShape.make();
		rubberShape2.setAsBox(toMeter(rubberTexture.getWidth() / 2.0F - 5.0F), toMeter(rubberTexture.getHeight() / 2.0F - 3.0F));

		FixtureDef rubberFixtureDef2 = FixtureDef.make();
		rubberFixtureDef2.setShape(rubberShape2);
		rubberFixtureDef2.setFriction(0.0F);
		rubberFixtureDef2.setRestitution(1.0F);
		rubberBody2.createFixture(rubberFixtureDef2);
		rubberFixtureDef2.destroy();

		this.rubberSprite2 = Sprite.make(rubberTexture);
		this.rubberSprite2.setPosition(350.0F, this.windowSize.height / 5.0F);
		addChild(this.rubberSprite2);
		this.rubberSprite2.autoRelease();

		// Final wiring: Java virtual methods, touch input, this layer as contact listener, and
		// update scheduled by the name string "update(float)".
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);
		world.setContactListener(this);
		schedule(new TargetSelector(this, "update(float)", new Object[] { Float.valueOf(0.0F) }));
	}

	/**
	 * Flip transition of 0.7 s to the given scene.
	 */
	protected final TransitionScene get(Scene scene)
	{
		return ((TransitionScene)FlipYTransition.make(0.7F, scene, true).autoRelease());
	}

	/**
	 * Page-turn transition of 1 s to the given scene.
	 */
	protected final TransitionScene getTransition(Scene scene)
	{
		return ((TransitionScene)PageTurn3DTransition.make_2(1.0F, scene).autoRelease());
	}

	@Override
	public final void beginContact(int contact)
	{
	}

	@Override
	public final void endContact(int contact)
	{
	}

	@Override
	public final void jDraw()
	{
	}

	@Override
	public final void jOnEnter()
	{
	}

	@Override
	public final void jOnEnterTransitionDidFinish()
	{
	}

	/**
	 * Releases the collision detector made in the constructor.
	 */
	@Override
	public final void jOnExit()
	{
		this.collisionDetector.autoRelease();
	}

	/**
	 * Lays the menu layer over the scene at z-order 2, handing it this layer, and disables this
	 * layer's input while the menu is up.
	 */
	public final void onBackClicked()
	{
		this.scene.addChild(new GameMenuLayer(this.scene, this, 7), 2);
		setEnabled(false);
	}

	/**
	 * Runs the intro starter for this layer on the GL thread rather than on the calling thread.
	 */
	public final void onButtonClicked()
	{
		Director.getInstance().runOnGLThread(new PenIntroStarterScene6(this));
	}

	/**
	 * Runs the reload runnable for this layer on the GL thread.
	 */
	public final void onStopClicked()
	{
		Director.getInstance().runOnGLThread(new ReloadSceneRunnable(this));
	}

	@Override
	public final void postSolve(int contactRef, int impulseRef)
	{
	}

	/**
	 * Called by the world during each step for touching contact pairs; both tests compare fixtures
	 * in both orders, since either fixture may come as A or B.
	 */
	@Override
	public final void preSolve(int contactRef, int manifoldRef) {
	if (!this.dead) {
		Log.i("pengzhuang", "碰撞");

		// Wraps the native contact reference so its fixtures can be read.
		Contact contact = Contact.from(contactRef);

		Fixture f1 = contact.getFixtureA();
		Fixture f2 = contact.getFixtureB();
		// Ball hits the ground or the bottle's left wall
		if ((f1.equals(this.ballFixture) && f2.equals(this.groundFixture)) || (
				f1.equals(this.groundFixture) && f2.equals(this.ballFixture)) || (
				f1.equals(this.ballFixture) && f2.equals(this.bottleLeftFixture)) || (
				f1.equals(this.bottleLeftFixture) && f2.equals(this.ballFixture))) {

			// The stop button is disabled so the level cannot be restarted while the death
			// animation plays; FailureEndCallback2 runs when the two-frame animation ends.
			this.stopButton.setEnabled(false);
			Animation dieAnimation = ((Animation)new Animation(0.2F, new int[]{R.drawable.die2, R.drawable.die3}).autoRelease());
			Animate dieAnimate = ((Animate) Animate.make(dieAnimation).autoRelease());
			dieAnimation.setCallback(new FailureEndCallback2(this));

			// Setting dead makes every later preSolve call return at once.
			this.dead = true;
			this.following = false;
			this.dieSprite = Sprite.make(R.drawable.die);
			addChild(this.dieSprite);
			// The die sprite appears where the ball sprite was last placed, and both ball and
			// player are hidden.
			this.dieSprite.setPosition(this.ballSprite.getPositionX(), this.ballSprite.getPositionY());
			this.dieSprite.runAction(dieAnimate);
			this.dieSprite.autoRelease();
			this.ballSprite.setVisible(false);
			this.playerSprite.setVisible(false);

			Log.i("调试", "preSolve");
		}

			// Victory: the player sprite is removed, the ball sprite is moved to (704, 130) above
			// the bottle and plays the four bottle frames, and VictoryEndCallback runs when they
			// end.
			if ((f1.equals(this.ballFixture) && f2.equals(this.bottleTopFixture))|| (f1.equals(this.bottleTopFixture) && f2.equals(this.ballFixture)))
			{
				this.stopButton.setEnabled(false);

				Animation bottleAnimation = ((Animation)new Animation(0.1F, new int[] { R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5 }).autoRelease());
				Animate bottleAnimate = ((Animate)Animate.make(bottleAnimation).autoRelease());
				bottleAnimation.setCallback(new VictoryEndCallback(this));

				this.dead = true;
				this.following = false;
				removeChild(this.playerSprite, true);
				this.ballSprite.setPosition(704.0F, 130.0F);
				this.ballSprite.runAction(bottleAnimate);
			}
		}
	}

	/**
	 * Converts pixels to meters with the physics helper that the bodies and edges also use.
	 */
	public final float toMeter(float p) {
		return physics.pixel2Meter(p);
	}

	public final void update(float dt)
	{
		// Fixed step of 1/60 s with 10 velocity and 10 position iterations, whatever dt is, so the
		// simulation speed follows the frame rate.
		world.step(0.016666668F, 10, 10);
		world.clearForces();

		// Keeps the ball body active each frame once launched is set.
		if (this.launched && this.ballBody != null) {
			this.ballBody.setActive(true);
		}

		// Each uneaten fish that overlaps the ball sprite is removed without cleanup, the ball
		// plays the eat frames once, and the first hidden filled icon is revealed.
		for (int i = 0; i < 5; i++)
		{
			if ((this.collisionResults[i].pointCount == 0) && (this.collisionDetector.isCollided(this.ballSprite, this.fishSprites[i], this.collisionResults[i])))
			{
				removeChild(this.fishSprites[i], false);
				Animate eatAnimate = ((Animate)Animate.make(((Animation)new Animation(0.1F, new int[] { R.drawable.eat1, R.drawable.eat2 }).autoRelease())).autoRelease());
				this.ballSprite.runAction(eatAnimate);

				// With five fish and five icons a hidden icon remains for every fish, and the
				// break reveals just one per fish.
				for (int j = 0; j < 5; j++) {
					if (!this.filledIcons[j].isVisible())
					{
						this.filledIcons[j].setVisible(true);
						this.eatenCount += 1;
						break;
					}
				}

				SoundManager.collision2();
			}
		}


		// Plays the bounce sound on every frame the ball sprite overlaps either rubber sprite.
		if (this.collisionDetector.isCollided(this.ballSprite, this.rubberSprite1, null)
				|| this.collisionDetector.isCollided(this.ballSprite, this.rubberSprite2, null)) {
			SoundManager.collision3();
		}

		// Any of the five nails ends the level, but only when no other outcome has fired, since
		// alive and dead are checked together.
		if ((this.collisionDetector.isCollided(this.ballSprite, this.redNailSprite, null)) || (
				this.collisionDetector.isCollided(this.ballSprite, this.redNailSprite2, null)) || (
				this.collisionDetector.isCollided(this.ballSprite, this.greenNailSprite, null)) || (
				this.collisionDetector.isCollided(this.ballSprite, this.blueNailSprite, null)) || (
				this.collisionDetector.isCollided(this.ballSprite, this.blueNailSprite2, null)))
		{
			if (this.alive && !this.dead)
			{
				this.alive = false;
				Animation dieAnimation = ((Animation)new Animation(0.2F, new int[] { R.drawable.die2, R.drawable.die3 }).autoRelease());
				Animate dieAnimate = ((Animate)Animate.make(dieAnimation).autoRelease());
				// After the nail death animation, RemoveChildOnEndCallbackScene6 runs for this
				// layer; the background track stops before the failure sound.
				dieAnimation.setCallback(new RemoveChildOnEndCallbackScene6(this));

				SoundManager.onStop();
				SoundManager.failure2();
				this.following = false;

				this.dead = true;
				removeChild(this.playerSprite, true);
				this.ballSprite.runAction(dieAnimate);
			}

		}

		// Body position is read in meters every frame, even when following is false.
		WYPoint ballPos = this.ballBody.getPosition();

		if ((this.following) && ((this.ballSprite != null) || (this.playerSprite != null)))
		{
			// Both sprites follow the body's center converted back to pixels.
			this.ballSprite.setPosition(physics.meter2Pixel(ballPos.x), physics.meter2Pixel(ballPos.y));
			this.playerSprite.setPosition(physics.meter2Pixel(ballPos.x), physics.meter2Pixel(ballPos.y));
		}
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event)
	{
		// Converts the touch from screen coordinates to GL coordinates, where y grows upward, to
		// match sprite and body positions.
		WYPoint touchPos = Director.getInstance().convertToGL(event.getX(), event.getY());

		if (this.drawEnabled)
		{
			// A stroke's first point is stored in meters for the first edge; the extra true
			// argument to addPoint is passed only here, at the start of a stroke.
			this.touchStartX = toMeter(touchPos.x);
			this.touchStartY = toMeter(touchPos.y);
			this.trailStreak.addPoint(touchPos.x, touchPos.y, true);
			this.lineStreak.addPoint(touchPos.x, touchPos.y, true);
		}

		// Returning true claims the touch, so later moves come to this layer.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event)
	{
		WYPoint touchPos = Director.getInstance().convertToGL(event.getX(), event.getY());

		// Each move adds one permanent edge from the previous point to the current one on the
		// ground body, so the ball collides with the drawn line.
		if (this.drawEnabled)
		{
			this.lineStreak.addPoint(touchPos.x, touchPos.y);
			this.trailStreak.addPoint(touchPos.x, touchPos.y);
			this.touchEndX = toMeter(touchPos.x);
			this.touchEndY = toMeter(touchPos.y);

			EdgeShape lineShape = EdgeShape.make();
			FixtureDef lineFixtureDef = FixtureDef.make();
			lineFixtureDef.setShape(lineShape);
			lineFixtureDef.setDensity(0.0F);
			lineFixtureDef.setRestitution(0.3F);
			lineShape.setEndpoints(this.touchStartX, this.touchStartY, this.touchEndX, this.touchEndY);
			this.groundBody.createFixture(lineFixtureDef);
			lineFixtureDef.destroy();

			// Segment length in meters; for a move from (1, 1) to (4, 5) it is sqrt(9 + 16) = 5.
			float segmentLength = (float)Math.sqrt((this.touchEndX - this.touchStartX) * (this.touchEndX - this.touchStartX) + (this.touchEndY - this.touchStartY) * (this.touchEndY - this.touchStartY));

			this.totalDrawn += segmentLength;
			// Whole meters of all that is drawn are charged, so fractions add up.
			this.remainingInk = 100 - (int)this.totalDrawn;

			// The segment that uses up the last ink is still added, since its fixture was made
			// above; e.g. with 98.5 m already drawn and a 5 m segment, totalDrawn is 103.5,
			// remainingInk is -3, the bar goes to 0 and drawing stops.
			if ((this.remainingInk < 0) || (this.remainingInk == 0))
			{
				this.inkBar.setPercentage(0.0F);
				this.drawEnabled = false;
			}
			else
			{
				// Otherwise score shows whole meters drawn; with totalDrawn at 37.8, score is 37
				// and the bar shows 62 percent.
				this.score = (int)this.totalDrawn;
				this.scoreLabels[0].setText(String.format("%d", new Object[] { Integer.valueOf(this.score) }));
				this.inkBar.setPercentage(this.remainingInk);
			}

			// The end point becomes the next segment's start, so the edges chain into one
			// continuous line.
			this.touchStartX = this.touchEndX;
			this.touchStartY = this.touchEndY;
		}

		return true;
	}
}
