/*
 * Runs one level of a physics puzzle where each finger stroke becomes a static Box2D edge that
 * steers a falling ball. The ball must eat five animated rabbits and reach the top edge of a
 * bottle. The constructor builds the on-screen display, the screen-bounding edges, the bottle
 * walls, the inactive ball body and the rabbits, then registers itself as contact listener and
 * schedules update. The touch handlers turn strokes into edges and draw down a paint budget that
 * also sets the score. update steps the world, wakes the ball once launched is set, counts eaten
 * rabbits and checks the pencil sprites, while preSolve picks failure or victory; the shared
 * is_die flag lets only the first outcome act.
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
 * Serves as its own Box2D contact listener and as the Java handler for the node's virtual methods;
 * world and physics are used unqualified, so they come from PhysicsDecorLayer.
 */
final class GameScene3 extends PhysicsDecorLayer implements
		World.IContactListener, INodeVirtualMethods {

	/**
	 * Previous stroke point in meters, not pixels: wyTouchesBegan sets it, and wyTouchesMoved
	 * moves it forward after each segment so consecutive edges join end to end.
	 */
	float startX = 0;
	float startY = 0;
	float currentX = 0.f;
	float currentY = 0.f;
	/**
	 * Lets the pencil-collision failure in update run once, even though the overlap test stays
	 * true on later frames.
	 */
	boolean canDie = true;

	/**
	 * Read only by update, which keeps the ball body inactive, and so unaffected by gravity, until
	 * this is true.
	 */
	boolean launched = false;
	Sprite dieSprite;
	int score = 0;
	int eatCount = 0;
	/**
	 * One collision result per rabbit, indexed like Eat_s, so each rabbit's detection state is
	 * kept apart.
	 */
	CDResult[] cdResList = new CDResult[5];
	/**
	 * Paint budget in the same units as pt's percentage, so 100 means a full bar. It is an int,
	 * taken from the total length drawn, so no stroke's fraction is lost.
	 */
	int paintRemaining = 100;
	/**
	 * Set by whichever outcome happens first; preSolve and the pencil check in update both skip
	 * their work once it is true.
	 */
	boolean is_die = false;
	/**
	 * While true, update moves ball_sprite and turn_sprite to the ball body's position each frame.
	 */
	boolean followBall = false;
	boolean ball_force = true;
	boolean is_suspend = true;
	boolean is_exit = true;
	/**
	 * Starts true, so drawing works at once; wyTouchesMoved clears it when the paint runs out, and
	 * both touch handlers then ignore input.
	 */
	boolean is_draw = true;
	/**
	 * Sum in meters of every segment drawn this level; both paintRemaining and score are derived
	 * from it.
	 */
	float totalDistance = 0;
	Fixture[] bodyList = new Fixture[5];
	Body[] bodyListinit = new Body[5];
	Sprite[] Eat_s = new Sprite[5];
	Sprite[] eat_hand = new Sprite[5];
	Sprite[] slotBackgrounds = new Sprite[5];
	/**
	 * Rabbit positions in pixels; index 0 uses a fixed y of 200, while the others are offsets from
	 * the top of the window.
	 */
	float[] or_x = new float[5];
	float[] or_y = new float[5];
	/**
	 * Static, so the alternation is shared by every instance of this scene, not reset per level.
	 */
	private static boolean alternateTransition = false;
	Scene parent;
	SharedPreferences prefs;
	WYSize size;
	Sprite winSprite;
	Texture2D pen;
	Sprite pen1;
	AtlasLabel[] score_label;
	/**
	 * Paint bar driven by paintRemaining; it starts at 100 and is set to 0 when drawing stops.
	 */
	ProgressTimer pt;
	Action action0;
	Action action1;
	Action collision;
	Action action;
	Sprite turn_sprite;
	Sprite ball_sprite;
	MotionStreak streak;
	MotionStreak streak2;
	Button btn1;
	Button btn2;
	/**
	 * One static body carries every edge: the screen border, the bottle walls and each drawn
	 * segment. groundFixture23 keeps only the bottom border, which preSolve treats as a failure
	 * surface.
	 */
	Body body_ground23;
	Sprite sprite_line1;
	Fixture groundFixture23;
	Texture2D bottletex;
	Sprite bottleTopSprite;
	Sprite cup_sprite;
	Fixture cup_left;

	Fixture top_cup;
	Body body_ball;
	CircleShape shape_ball;
	Fixture body_ball1;
	Sprite yuan;

	/**
	 * Builds everything in one pass; nothing is interactive until setTouchEnabled and schedule run
	 * at the end.
	 */
	public GameScene3(Scene parent) {
		super();
		this.parent = parent;
		SoundManager.onStop();
		SoundManager.onPlayBackground2();

		// Allocated before update can run, because update reads pointCount from each entry on
		// every frame.
		for (int b = 0; b < 5; b++) {
			cdResList[b] = new CDResult();
		}
		detector = CollisionDetector.make();
		size = Director.getInstance().getWindowSize();
		// Rabbit coordinates; the loop that creates Eat_s places each rabbit from these same
		// indexes.
		or_x[0] = 530;
		or_y[0] = 200;

		or_x[1] = 301;
		or_y[1] = size.height - 174;

		or_x[2] = 418;
		or_y[2] = size.height - 197;

		or_x[3] = 521;
		or_y[3] = size.height - 199;

		or_x[4] = 523;
		or_y[4] = size.height - 299;
		// With index 0 first, slot i sits 40 pixels further left than slot i-1; for example, a
		// width of 800 and scaleY of 1 give x values 690, 650, 610, 570 and 530.
		for (int i = 0; i < 5; i++) {
			slotBackgrounds[i] = Sprite.make(R.drawable.modb);
			this.addChild(slotBackgrounds[i]);
			slotBackgrounds[i].autoRelease();
			slotBackgrounds[i]
					.setPosition(size.width - LevelScale.scaleY * 110 - i * 40,
							size.height - 35);
		}
		// These overlay the slotBackgrounds one for one. update reveals the leftmost hidden one each
		// time a rabbit is eaten.
		for (int i = 0; i < 5; i++) {
			eat_hand[i] = Sprite.make(R.drawable.mod);
			this.addChild(eat_hand[i]);
			eat_hand[i].autoRelease();
			eat_hand[i].setVisible(false);
			eat_hand[i]
					.setPosition(size.width - LevelScale.scaleY * 110 - i * 40,
							size.height - 35);
		}
		winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
		this.addChild(winSprite);
		winSprite.autoRelease();
		winSprite.setPosition(size.width / 2, size.height / 2);
		winSprite.setVisible(false);
		pen = Texture2D.makePNG(R.drawable.pen);
		Sprite sp1 = Sprite.make(pen);
		this.addChild(sp1);
		sp1.autoRelease();
		sp1.setPosition(pen.getWidth() / 2, size.height - pen.getHeight() / 2);

		pen1 = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		this.addChild(pen1);
		pen1.setPosition(pen.getWidth() / 2 - 20,
				size.height - pen.getHeight() / 2 + 20);
		pen1.setVisible(false);
		pen1.autoRelease();
		score_label = new AtlasLabel[1];
		CharMap map;
		map = CharMap.make();
		map.autoRelease();
		// Digits sit in one row of 23 by 28 dp cells, with digit n starting at 23n dp; for
		// example, '3' maps to the cell starting at 69 dp.
		map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '0');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '1');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '2');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '3');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '4');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '5');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '6');

		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '7');

		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '8');

		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '9');
		final Texture2D numberTexture = Texture2D
				.makePNG(R.drawable.number2);

		// Created with placeholder text, then set at once to 0 to match the starting score.
		score_label[0] = AtlasLabel.make("1", numberTexture, map);
		score_label[0].setAnchor(0, 0);
		score_label[0].setPosition(100, size.height - 50);
		score_label[0].setText(String.format("%d", 0));
		score_label[0].autoRelease();
		this.addChild(score_label[0]);

		Sprite spr = Sprite.make(R.drawable.mm);
		spr.setPosition(LevelScale.scaleY * 190, size.height - 42);
		this.addChild(spr);
		spr.autoRelease();

		Sprite sp = Sprite.make(R.drawable.tiao);
		this.addChild(sp);
		sp.autoRelease();
		sp.setPosition(360 * LevelScale.scaleY, size.height - 40);

		Sprite paintSprite = Sprite.make(R.drawable.tiaob);
		this.addChild(paintSprite);
		paintSprite.autoRelease();
		paintSprite.setVisible(false);
		pt = ProgressTimer.make(paintSprite);
		pt.setStyle(3);
		this.addChild(pt);
		pt.autoRelease();
		pt.setPosition(360 * LevelScale.scaleY, size.height - 40);
		// Full bar, matching paintRemaining's start value of 100.
		pt.setPercentage(100);

		action0 = (Action) RepeatForever.make(
				(Animate) Animate.make((Animation) new Animation((float) 0.2, R.drawable.usual1,
						R.drawable.usual2, R.drawable.usual3).autoRelease())
						.autoRelease()).autoRelease();

		action1 = (Action) RepeatForever.make(
				(Animate) Animate.make((Animation) new Animation((float) 0.2, R.drawable.move1,
						R.drawable.move2).autoRelease()).autoRelease())
				.autoRelease();
		collision = (Action) RepeatForever.make(
				(Animate) Animate.make((Animation) new Animation((float) 0.2, R.drawable.collision1,
						R.drawable.collision2).autoRelease()).autoRelease())
				.autoRelease();
		// This player animation runs on turn_sprite, and action0 runs on ball_sprite; both sprites
		// stay hidden until something else shows them.
		action = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation((float) 0.1, R.drawable.player1,
								R.drawable.plyer2, R.drawable.player3)
								.autoRelease()).autoRelease()).autoRelease();

		turn_sprite = Sprite.make(R.drawable.turn1);
		turn_sprite.setPosition(pen.getWidth() - 10, size.height
				- pen.getHeight() + 10);
		turn_sprite.setScale((float) 0.55);
		turn_sprite.autoRelease();
		turn_sprite.runAction(action);
		this.addChild(turn_sprite);
		turn_sprite.setVisible(false);

		ball_sprite = Sprite.make(R.drawable.usual1);
		ball_sprite.setPosition(
				pen.getWidth() - 10,
				size.height
						- pen.getHeight() + 10);
		ball_sprite.runAction(action0);
		ball_sprite.autoRelease();
		this.addChild(ball_sprite);
		ball_sprite.setVisible(false);

		// Two streaks trace the same stroke points: a black line widened to 5 and a white streak
		// drawn over it.
		streak = MotionStreak.make(0.0f,
				Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255),
				3);
		LineRibbon ri = LineRibbon.from_3(streak.getRibbon());
		ri.setLineWidth(5);
		streak.autoRelease();
		this.addChild(streak);
		streak2 = MotionStreak.make(0.08f, Texture2D
				.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255),
				2);

		streak2.autoRelease();
		this.addChild(streak2);

		btn1 = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		btn1.setPosition(50, 50);
		btn1.setClickScale(1.3f);
		btn1.autoRelease();
		this.addChild(btn1);

		btn2 = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		// Sits on the same spot as btn1 but starts hidden; preSolve disables it once an outcome is
		// reached.
		btn2.setPosition(50, 50);
		btn2.setVisible(false);
		btn2.setClickScale(1.3f);
		btn2.autoRelease();
		this.addChild(btn2);
		/**************** BOX2D *****************/

		world.setGravity(0, -10);
		// Placed at the origin, so every edge endpoint below is an absolute world position in
		// meters.
		BodyDef bd = BodyDef.make();
		bd.setPosition(0, 0);

		body_ground23 = world.createBody(bd); // body
		bd.destroy();
		EdgeShape groundShape23 = EdgeShape.make(); // shape
		FixtureDef fd = FixtureDef.make();
		fd.setShape(groundShape23);
		fd.setDensity(0);
		fd.setRestitution(0.5f);

		// The bottom border; its fixture is kept in groundFixture23, which preSolve checks to
		// detect a fall to the floor.
		groundShape23.setEndpoints(0, 0, physics.pixel2Meter(size.width), 0);
		groundFixture23 = body_ground23.createFixture(fd);
		fd.destroy();
		EdgeShape topShape = EdgeShape.make(); // shape
		FixtureDef fdt = FixtureDef.make();
		fdt.setShape(topShape);
		fdt.setDensity(0);
		fdt.setRestitution(0.5f);
		// The top, left and right borders are built the same way but not stored, so touching them
		// never ends the level.
		topShape.setEndpoints(0, toMeter(size.height),
				physics.pixel2Meter(size.width), toMeter(size.height));
		body_ground23.createFixture(fdt);
		fdt.destroy();
		EdgeShape leftShape = EdgeShape.make(); // shape
		FixtureDef fdl = FixtureDef.make();
		fdl.setShape(leftShape);
		fdl.setDensity(0);
		fdl.setRestitution(0.5f);
		leftShape.setEndpoints(0, 0, 0, toMeter(size.height));
		body_ground23.createFixture(fdl);
		fdl.destroy();
		EdgeShape rightShape = EdgeShape.make(); // shape
		FixtureDef fdr = FixtureDef.make();
		fdr.setShape(rightShape);
		fdr.setDensity(0);
		fdr.setRestitution(0.5f);
		rightShape
				.setEndpoints(toMeter(size.width), 0, toMeter(size.width), toMeter(size.height));
		body_ground23.createFixture(fdr);
		fdr.destroy();
		/*************** 瓶子底部图***************/
		bottletex = Texture2D.makePNG(R.drawable.bottle);
		// Bottle centered at (534, 50); the wall edges below are computed from this same center
		// and the texture size.
		cup_sprite = Sprite.make(bottletex);
		cup_sprite.setPosition(534, 50);
		cup_sprite.autoRelease();
		this.addChild(cup_sprite);
		/**************** 瓶子顶部图 ******************/
		Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
		bottleTopSprite = Sprite.make(bottleTopTexture);
		// Aligns the top overlay's bottom with the bottle's bottom, raised 10 pixels; for example,
		// an 80-high bottle and a 20-high top give y = 50 - 40 + 10 + 10 = 30.
		bottleTopSprite.setPosition(534, 50 - bottletex.getHeight() / 2
				+ bottleTopTexture.getHeight() / 2 + 10);
		bottleTopSprite.autoRelease();
		bottleTopSprite.setVisible(false);
		this.addChild(bottleTopSprite);
		/*************** 瓶子 边线************/
		EdgeShape cup_left_shape = EdgeShape.make(); // shape
		FixtureDef fdlf = FixtureDef.make();
		fdlf.setShape(cup_left_shape);
		fdlf.setDensity(0);
		fdlf.setRestitution(0.5f);
		// Left wall at the bottle's left side, from its bottom up to 10 pixels below its top; for
		// example, a 100 by 80 texture gives x = 484 and y from 10 to 80, in pixels before
		// conversion.
		cup_left_shape.setEndpoints(toMeter(534 - bottletex.getWidth() / 2),
				toMeter(50 - bottletex.getHeight() / 2),
				toMeter(534 - bottletex.getWidth() / 2),
				toMeter(bottletex.getHeight() / 2 - 10 + 50));
		cup_left = body_ground23.createFixture(fdlf);
		fdlf.destroy();

		EdgeShape cup_top_shape = EdgeShape.make(); // shape
		FixtureDef fdtp = FixtureDef.make();
		fdtp.setShape(cup_top_shape);
		fdtp.setDensity(0);
		fdtp.setRestitution(0.5f);
		// Spans the full width of the bottle's top; with the 100 by 80 example, it runs from x 484
		// to 584 at y 90. Reaching this fixture is the victory in preSolve.
		cup_top_shape
				.setEndpoints(toMeter(534 - bottletex.getWidth() / 2),
						toMeter(50 + bottletex.getHeight() / 2),
						toMeter(534 + bottletex.getWidth() / 2),
						toMeter(50 + bottletex.getHeight() / 2));
		top_cup = body_ground23.createFixture(fdtp);
		fdtp.destroy();
		/******************* 小球刚体生成 ****************/

		BodyDef bodyball = BodyDef.make();
		bodyball.setType(2); // dynamic body
		// Starts near the pen icon's inner corner, close to where ball_sprite is first placed.
		bodyball.setPosition(physics.pixel2Meter(pen.getWidth()),
				physics.pixel2Meter(size.height - pen.getHeight()));
		body_ball = world.createBody(bodyball); // body
		// Kept inactive so it hangs in place while the player draws; update activates it once
		// launched is set.
		body_ball.setActive(false);
		bodyball.destroy();

		Texture2D mBall = Texture2D.makePNG(R.drawable.usual1);
		shape_ball = CircleShape.make();
		FixtureDef fdball = FixtureDef.make();
		fdball.setShape(shape_ball);
		fdball.setRestitution(0.0f);
		fdball.setDensity(0f);
		fdball.setFriction(0.f);
		// Radius is half the ball image's width, so the collision circle matches the drawn sprite.
		shape_ball.setRadius(physics.pixel2Meter(mBall.getWidth() / 2)); // 设置半径
		body_ball1 = body_ball.createFixture(fdball);
		fdball.destroy();
		/******************* 魔性兔子创建 ****************/
		for (int i = 0; i < 5; i++) {

			// Each rabbit gets its own animation objects, because one running action cannot be
			// shared by several sprites.
			Eat_s[i] = Sprite.make(R.drawable.little1);

			this.addChild(Eat_s[i]);
			Eat_s[i].autoRelease();
			Eat_s[i].setPosition(or_x[i], or_y[i]);
			Animation an = (Animation) new Animation((float) 0.2, R.drawable.little1,
					R.drawable.little2, R.drawable.little3, R.drawable.little4,
					R.drawable.little5, R.drawable.little6).autoRelease();
			Animate animate = (Animate) Animate.make(an).autoRelease();
			Action action00 = (Action) RepeatForever.make(animate).autoRelease();
			Eat_s[i].runAction(action00);

		}
		Button btn = Button.make(R.drawable.function, R.drawable.function,
				this, "onBackClicked");
		btn.setPosition(size.width - 50, size.height - 40);
		btn.setClickScale(1.2f);
		btn.autoRelease();
		this.addChild(btn);
		/**************** line*****************/
		Texture2D pencil = Texture2D
				.makePNG(R.drawable.bpencialw);
		// Uses the texture from x 300 onward, then rotates it by 270 degrees so the pencil body
		// stands vertically.
		sprite_line1 = Sprite.make(pencil, WYRect.make(
				300, 0, pencil.getWidth() - 300,
				pencil.getHeight()));
		sprite_line1.autoRelease();
		this.addChild(sprite_line1);
		sprite_line1.setRotation(270);
		sprite_line1.setPosition(583,
				size.height - 183);

		Texture2D pencil2Texture = Texture2D
				.makePNG(R.drawable.bpencilt);
		yuan = Sprite.make(pencil2Texture);
		yuan.autoRelease();
		this.addChild(yuan);
		yuan.setRotation(270);
		// Sets the pencil tip just past the end of the trimmed body; for example, a 500-wide
		// texture leaves a 200 body, so the tip center sits 100 plus half the tip's width below y
		// = height - 183.
		yuan.setPosition(
				583,
				(size.height - 183)
						- (pencil.getWidth() - 300) / 2
						- pencil2Texture.getWidth() / 2);
		// Routes the node's virtual calls to the j-prefixed methods below, which is why jOnExit
		// runs when the scene is left.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		autoRelease(true);
		setTouchEnabled(true);

		// After this, Box2D calls preSolve for contacts in world.step, which runs inside update.
		world.setContactListener(this);
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { 0.f }));

	}

	protected final TransitionScene getBackTransition(Scene dstScene) {
		TransitionScene sc;
		// Each call flips the static flag, so leaving the scene alternates between the two
		// shrink-out transitions.
		if (alternateTransition) {
			sc = BottomTilesShrinkOutTransition.make_2(2, dstScene);
		} else {
			sc = LeftBottomTilesShrinkOutTransition.make_2(2, dstScene);
		}
		alternateTransition = !alternateTransition;
		return (TransitionScene) sc.autoRelease();

	}

	/**
	 * Chooses by the same flag but leaves it unchanged, so the result follows the last
	 * getBackTransition call.
	 */
	protected final TransitionScene getTransition(Scene dstScene) {
		TransitionScene sc;
		if (alternateTransition) {
			sc = TopTilesShrinkOutTransition.make_2(2, dstScene);
		} else {
			sc = RightTopTilesShrinkOutTransition.make_2(2, dstScene);
		}
		return (TransitionScene) sc.autoRelease();

	}

	public final void onButtonClicked() {
		// The work is posted to the GL thread because button callbacks and scene changes in the
		// engine are run there.
		Director.getInstance().runOnGLThread(new ChallengePenIntroTask(this));
	}

	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new ChallengeSceneSwitchTask(this));
	}

	public final void onBackClicked() {
		// Adds the menu to the parent scene at z-order 2 above this layer and disables this layer
		// while the menu is open.
		parent.addChild(new GameMenuLayer(parent, this, 4), 2);
		setEnabled(false);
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

		// Releases the detector made in the constructor when the node leaves the stage.
		detector.autoRelease();
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		final Director d = Director.getInstance();

		// Converts from Android view coordinates, where y grows downward, to GL coordinates, where
		// y grows upward, so the points match the sprite and physics space.
		WYPoint point = d.convertToGL(event.getX(), event.getY());

		if (is_draw) {
			// Stored in meters because the edges built in wyTouchesMoved use physics units.
			startX = toMeter(point.x);
			startY = toMeter(point.y);
			streak2.addPoint(point.x, point.y, true);
			streak.addPoint(point.x, point.y, true);
		}
		return true;
	}

	public final float toMeter(float px) {
		return physics.pixel2Meter(px);
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		final Director d = Director.getInstance();

		WYPoint point = d.convertToGL(event.getX(), event.getY());
		if (is_draw) {
			streak.addPoint(point.x, point.y);
			streak2.addPoint(point.x, point.y);
			currentX = toMeter(point.x);
			currentY = toMeter(point.y);

			// Each move event adds one edge, from the previous point to the current one, to the
			// static body, so a stroke becomes a chain of short segments.
			EdgeShape edgeShape = EdgeShape.make();
			FixtureDef fixtureDef = FixtureDef.make();
			fixtureDef.setShape(edgeShape);
			fixtureDef.setDensity(0.0F);
			fixtureDef.setRestitution(0.3f);

			edgeShape.setEndpoints(startX, startY, currentX, currentY);
			body_ground23.createFixture(fixtureDef);
			fixtureDef.destroy();
			// Segment length in meters; this is the amount subtracted from the paint budget.
			float length = (float) Math.sqrt((currentX - startX)
					* (currentX - startX) + (currentY - startY)
					* (currentY - startY));
			totalDistance = totalDistance + length;
			// With 100 as the budget, the total drawn length in meters maps directly to the bar's
			// percentage.
			paintRemaining = (int) (100 - totalDistance);
			// The segment that empties the budget has already been added as an edge, so the last
			// stroke can go slightly past the limit; the score is not updated for it.
			if (paintRemaining < 0 || paintRemaining == 0) {
				pt.setPercentage(0.0f);
				is_draw = false;
			} else {
				// Score is the total length drawn, truncated. For example, segments of 1.6 and 2.7
				// give a score of 4. With 100 paint, the first segment leaves 98 (100 - 1.6 =
				// 98.4, truncated), and the second leaves 95 (100 - 4.3 = 95.7, truncated).
				score = (int) totalDistance;
				score_label[0].setText(String.format("%d", score));
				pt.setPercentage(paintRemaining);
			}
			// Moves the start forward even on the last segment, so a later stroke begun by
			// wyTouchesBegan still starts from its own touch point.
			startX = currentX;
			startY = currentY;

		}
		return true;
	}

	@Override
	public final void preSolve(int contact, int oldManifold) {

		if (!is_die) {
			Log.i("pengzhuang", "碰撞");
			Contact b2Contact = Contact.from(contact);

			Fixture fa, fb;
			fa = b2Contact.getFixtureA();
			fb = b2Contact.getFixtureB();
			// Box2D gives no fixed order for A and B, so each pair is tested both ways round.
			if (fa.equals(body_ball1) && fb.equals(groundFixture23)
					|| fa.equals(groundFixture23) && fb.equals(body_ball1)
					|| fa.equals(body_ball1) && fb.equals(cup_left)
					|| fa.equals(cup_left) && fb.equals(body_ball1)) {
				btn2.setEnabled(false);
				Animation an = (Animation) new Animation((float) 0.2, R.drawable.die2,
						R.drawable.die3).autoRelease();
				Animate m = (Animate) Animate.make(an).autoRelease();

				// What happens after the death animation is left to the callback; this block only
				// stops play and shows the animation.
				an.setCallback(new ChallengeFailureCallback(this));

				is_die = true;
				followBall = false;
				dieSprite = Sprite.make(R.drawable.die);
				this.addChild(dieSprite);
				// The death sprite appears where the ball was last drawn, and the ball and player
				// sprites are hidden.
				dieSprite.setPosition(ball_sprite.getPositionX(),
						ball_sprite.getPositionY());
				dieSprite.runAction(m);
				dieSprite.autoRelease();
				ball_sprite.setVisible(false);
				turn_sprite.setVisible(false);
				Log.i("调试", "preSolve");
			}

			// Contact with the bottle's top edge is the win. It is tested separately, so a contact
			// that is not a failure can still reach it.
			if (fa.equals(body_ball1) && fb.equals(top_cup)
					|| fa.equals(top_cup) && fb.equals(body_ball1)) {
				btn2.setEnabled(false);
				Animation an = (Animation) new Animation((float) 0.1, R.drawable.bottle2,
						R.drawable.bottle3, R.drawable.bottle4,
						R.drawable.bottle5).autoRelease();
				Animate m = (Animate) Animate.make(an).autoRelease();

				an.setCallback(new ChallengeVictoryCallback(this));

				is_die = true;
				followBall = false;

				this.removeChild(turn_sprite, true);
				// Snaps the ball sprite into the bottle before the bottle animation plays;
				// followBall is cleared first, so update does not move it away.
				ball_sprite.setPosition(534, 100);
				ball_sprite.runAction(m);

			}

		}
	}

	@Override
	public final void postSolve(int contact, int impulse) {
	}

	@Override
	public final void beginContact(int contact) {

	}

	@Override
	public final void endContact(int contact) {

	}

	CollisionDetector detector;

	public final void update(float dt) {
		// A fixed step of 1/60 second, with 10 velocity and 10 position iterations, runs whatever
		// the frame time dt is, so the simulation speed follows the frame rate.
		world.step(0.016666668F, 10, 10);
		world.clearForces();

		// Sets the body active on every frame while launched is true; this has no effect after the
		// first.
		if (launched && body_ball != null) {

			body_ball.setActive(true);

		}
		for (int i = 0; i < 5; i++) {
			// The pointCount test reads the same CDResult that isCollided fills for this rabbit,
			// so a rabbit whose result already holds contact points is skipped.
			if (cdResList[i].pointCount == 0
					&& detector.isCollided(ball_sprite, Eat_s[i], cdResList[i])) {
				// The rabbit sprite is detached from the layer, and the ball plays a short eating
				// animation.
				this.removeChild(Eat_s[i], false);
				Animation ani = (Animation) new Animation((float) 0.1, R.drawable.eat1,
						R.drawable.eat2).autoRelease();
				Animate m = (Animate) Animate.make(ani).autoRelease();
				ball_sprite.runAction(m);
				// Reveals the first hidden counter slot. After five rabbits, no slot is left and
				// eatCount stops rising.
				for (int k = 0; k < 5; k++) {
					if (!eat_hand[k].isVisible()) {
						eat_hand[k].setVisible(true);
						eatCount += 1;
						break;
					}
				}
				SoundManager.collision2();
			}
		}
		// The pencil is a hazard tested by sprite overlap, not by physics, since no fixture is
		// created for it.
		if (detector.isCollided(ball_sprite, sprite_line1, null)
				|| detector.isCollided(ball_sprite, yuan, null)) {
			// Requires both flags: canDie limits this to once, and is_die keeps it from firing
			// after a preSolve outcome.
			if (canDie && !is_die) {
				canDie = false;
				Animation an = (Animation) new Animation((float) 0.2, R.drawable.die2,
						R.drawable.die3).autoRelease();
				Animate m = (Animate) Animate.make(an).autoRelease();

				an.setCallback(new ChallengeChildRemoveCallback(this));
				SoundManager.onStop();
				SoundManager.failure2();
				followBall = false;
				is_die = true;
				this.removeChild(turn_sprite, true);
				ball_sprite.runAction(m);
			}

		}
		// Box2D position in meters; it is converted back to pixels before the sprites are placed.
		final WYPoint ballPosition = body_ball.getPosition();

		// The sprites follow the physics body only while followBall is set. After an outcome, they
		// stay where the outcome left them.
		if (followBall && ball_sprite != null || followBall && turn_sprite != null) {
			ball_sprite.setPosition(physics.meter2Pixel(ballPosition.x),
					physics.meter2Pixel(ballPosition.y));
			turn_sprite.setPosition(physics.meter2Pixel(ballPosition.x),
					physics.meter2Pixel(ballPosition.y));
		}

	}
}
