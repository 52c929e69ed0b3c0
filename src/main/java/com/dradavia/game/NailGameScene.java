/*
 * Runs one drawing-puzzle level: the player draws lines with limited ink, each line becomes a
 * static physics edge, and a ball body carrying the hero sprite falls and bounces on them. The
 * constructor builds the HUD, sprites, screen and bottle edges, the ball and two bouncy boxes,
 * then registers this object as contact listener and schedules update. Touch handlers add edges
 * and spend ink; update steps the world, checks sprite overlaps for pickups and nails, and moves
 * the hero to the ball while follow is set. preSolve ends the level on a floor or bottle-wall hit
 * (loss) or a bottle-top hit (win), and the shared gameOver flag makes the first outcome stick.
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

final class NailGameScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
	/**
	 * Read once in the constructor; most layout positions are offsets from this size, while the
	 * bottle and several nails use fixed pixel coordinates.
	 */
	WYSize winSize;
	Scene scene;
	/**
	 * Sum of all drawn segment lengths in physics meters; remaining ink is 100 minus this value.
	 */
	float totalLength = 0;
	/**
	 * Cleared on the first nail hit so that death sequence starts only once.
	 */
	boolean alive = true;
	/**
	 * While true, update re-activates the ball body on every frame.
	 */
	boolean started = false;
	SharedPreferences prefs;
	int scores = 0;
	CollisionDetector collisionDetector;
	/**
	 * One detector result per collectible, indexed like littleSps.
	 */
	CDResult[] cdr = new CDResult[5];
	/**
	 * Ink percentage left, 100 at start, shown by inkTimer.
	 */
	int leftInk = 100;
	AtlasLabel[] labels;
	ProgressTimer inkTimer;
	/**
	 * Set by whichever win or loss happens first; preSolve then returns at once and the nail check
	 * in update is skipped.
	 */
	boolean gameOver = false;
	/**
	 * While true, update copies the ball's position onto both hero sprites each frame.
	 */
	boolean follow = false;

	boolean ready0 = true;
	boolean ready1 = true;
	boolean play = true;
	Texture2D pentu;
	Sprite pen1;
	Sprite human1;
	Action idleAction;
	Action move;
	Action collisionAction;
	Action overAction;
	Sprite human;
	Button startButton;
	Button stopButton;
	MotionStreak ms;
	MotionStreak ms1;
	Fixture groundFixture;

	Texture2D bottlet;
	Sprite bottles;
	Sprite over;
	Body ballBody;
	Body groundBody7;
	CircleShape cs;
	Fixture bottleLeftFixture;
	Sprite win;
	/**
	 * Pixel positions of the five collectibles, filled in the constructor and used once when the
	 * sprites are placed.
	 */
	float[] littleX = new float[5];
	float[] littleY = new float[5];
	Sprite rnail1;

	boolean drawEnabled = true;
	Sprite rnail2;
	Sprite gnail;
	Sprite bnail1;
	Sprite bnail2;
	Sprite rubber1;
	Sprite rubber2;
	int eatenCount = 0;// 用于跟踪已吃到的小长颈鹿数量
	Sprite[] littleSps = new Sprite[5];// 用于装小长颈鹿
	Sprite[] lifes = new Sprite[5];// 用于装正常心
	Sprite[] lifes2 = new Sprite[5];// 用于装失败心
	Fixture ballFixture;
	Sprite death;
	Fixture bottleTopFixture;
	/**
	 * Last touch point in meters; it is the start of the next edge drawn in wyTouchesMoved.
	 */
	float touchX1 = 0, touchY1 = 0;
	float touchX2 = 0, touchY2 = 0;

	/**
	 * Builds the level in one pass, HUD first, then sprites, animations, buttons and physics
	 * bodies, and only at the end turns on touches, the contact listener and the update schedule,
	 * so those callbacks start after every field they read is set.
	 */
	public NailGameScene(Scene entry) {
		scene = entry;
		// Stops whatever sound is playing before starting this level's background track.
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		collisionDetector = CollisionDetector.make();
		for (int i = 0; i < cdr.length; i++) {
			cdr[i] = new CDResult();
		}

		winSize = Director.getInstance().getWindowSize();
		littleX[0] = 120;
		// Y values hang from the top of the window, so on a 480-pixel-high window the first one
		// sits at 480 - 146 = 334.
		littleY[0] = winSize.height - 146;
		littleX[1] = 200;
		littleY[1] = winSize.height - 200;
		littleX[2] = 600;
		littleY[2] = winSize.height - 180;
		littleX[3] = 450;
		littleY[3] = winSize.height - 200;
		littleX[4] = 700;
		littleY[4] = winSize.height / 2;

		for (int i = 0; i < lifes.length; i++) {
			lifes[i] = Sprite.make(R.drawable.modb);
			addChild(lifes[i]);
			lifes[i].autoRelease();
			// Hearts run leftward from the right edge, 40 pixels apart: heart 2 sits 80 pixels
			// left of heart 0.
			lifes[i].setPosition(winSize.width - 110 * LevelScale.scaleY - i
					* 40, winSize.height - 35);
		}
		for (int i = 0; i < lifes2.length; i++) {
			lifes2[i] = Sprite.make(R.drawable.mod);
			addChild(lifes2[i]);
			lifes2[i].autoRelease();
			// The catch hearts sit exactly on top of the normal ones and start hidden; update
			// reveals one per collectible eaten.
			lifes2[i].setVisible(false);
			lifes2[i].setPosition(winSize.width - 110 * LevelScale.scaleY - i
					* 40, winSize.height - 35);
		}

		win = Sprite.make(Texture2D.makePNG(R.drawable.win));
		addChild(win);
		win.autoRelease();
		win.setPosition(winSize.width / 2, winSize.height / 2);
		win.setVisible(false);

		// 笔框
		pentu = Texture2D.makePNG(R.drawable.pen);
		Sprite pen = Sprite.make(pentu);
		addChild(pen);
		pen.autoRelease();
		pen.setPosition(pentu.getWidth() / 2, winSize.height
				- pentu.getHeight() / 2);

		pen1 = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
		addChild(pen1);
		// Shifted 20 pixels left and 20 up from the pen frame's centre.
		pen1.setPosition(pentu.getWidth() / 2 - 20, winSize.height - pentu.getHeight() / 2 + 20);
		pen1.setVisible(false);
		pen1.autoRelease();
		// 标签
		labels = new AtlasLabel[1];
		CharMap cm = CharMap.make();
		cm.autoRelease();

		// Each digit is a 23 by 28 dp cell on one strip, digit n starting at 23 times n dp, so '7'
		// starts at 161.
		cm.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '0');// 设置字符宽度
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '1');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '2');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '3');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '4');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '5');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '6');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '7');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '8');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0,
				ResolutionIndependent.resolveDp(23),
				ResolutionIndependent.resolveDp(28)), '9');

		Texture2D texture = Texture2D.makePNG(R.drawable.number2);// 资源图片
		// Created with a placeholder text and reset to 0 straight after.
		labels[0] = AtlasLabel.make("1", texture, cm);
		labels[0].setAnchor(0, 0);
		labels[0].setPosition(100, winSize.height - 50);
		labels[0].setText(String.format("%d", 0));
		labels[0].autoRelease();
		addChild(labels[0]);

		Sprite mm = Sprite.make(R.drawable.mm);
		mm.setPosition(190 * LevelScale.scaleY, winSize.height - 42);
		addChild(mm);
		mm.autoRelease();

		Sprite tiao = Sprite.make(R.drawable.tiao);
		addChild(tiao);
		tiao.autoRelease();
		tiao.setPosition(360 * LevelScale.scaleY, winSize.height - 40);

		Sprite tiao2 = Sprite.make(R.drawable.tiaob);
		addChild(tiao2);
		tiao2.autoRelease();
		tiao2.setVisible(false);

		inkTimer = ProgressTimer.make(tiao2);// 水量
		inkTimer.setStyle(3);
		addChild(inkTimer);
		inkTimer.autoRelease();
		inkTimer.setPosition(360 * LevelScale.scaleY, winSize.height - 40);
		// Starts full; wyTouchesMoved lowers it to leftInk as ink is spent.
		inkTimer.setPercentage(100);

		Animation usualAnimation = (Animation) new Animation(0.2f,
				R.drawable.usual1, R.drawable.usual2, R.drawable.usual3)
				.autoRelease();

		idleAction = (Action) RepeatForever.make(
				(Animate) Animate.make(usualAnimation).autoRelease())
				.autoRelease();

		Animation moveAnimation = (Animation) new Animation(0.2f,
				R.drawable.move1, R.drawable.move2).autoRelease();
		move = (Action) RepeatForever.make(
				(Animate) Animate.make(moveAnimation).autoRelease()).autoRelease();

		Animation collisionAnimation = (Animation) new Animation(0.2f,
				R.drawable.collision1, R.drawable.collision2).autoRelease();

		collisionAction = (Action) RepeatForever.make(
				(Animate) Animate.make(collisionAnimation).autoRelease()).autoRelease();

		// Runs at 0.1 seconds per frame, twice as fast as the other hero loops.
		overAction = (Action) RepeatForever.make(
				(Animate) Animate.make(
						(Animation) new Animation(0.1f, R.drawable.player1,
								R.drawable.plyer2, R.drawable.player3).autoRelease())
						.autoRelease()).autoRelease();

		// A second hero sprite at the same spot as human, hidden at start; both follow the ball
		// together.
		human1 = Sprite.make(R.drawable.turn1);
		human1.setPosition(pentu.getWidth() - 10,
				winSize.height - pentu.getHeight() + 10);
		human1.setScale(0.55f);
		human1.autoRelease();
		human1.runAction(overAction);
		addChild(human1);
		human1.setVisible(false);

		// 主角1
		human = Sprite.make(R.drawable.usual1);
		// The hero starts at the pen frame's lower-right corner, the same point where the ball
		// body is created in meters below.
		human.setPosition(pentu.getWidth() - 10, winSize.height
				- pentu.getHeight() + 10);
		human.runAction(idleAction);
		human.autoRelease();
		addChild(human);
		human.setVisible(false);

		// 痕迹
		ms = MotionStreak.make(0f,
				Texture2D.makePNG(R.drawable.line),
				new WYColor4B(0, 0, 0, 255), 3);

		// The first streak draws the visible black ink line, widened to 5.
		LineRibbon lr = LineRibbon.from_3(ms.getRibbon());

		lr.setLineWidth(5);

		ms.autoRelease();
		addChild(ms);

		ms1 = MotionStreak.make(0.08f,
				Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
								255, 255), 2);

		ms1.autoRelease();
		addChild(ms1);
		// Start and stop buttons share position (50, 50); only start is visible at first.
		startButton = Button.make(R.drawable.button, R.drawable.button, this,
				"onButtonClicked");
		startButton.setPosition(50, 50);
		startButton.setClickScale(1.3f);
		startButton.autoRelease();
		addChild(startButton);

		stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
				"onStopClicked");
		stopButton.setPosition(50, 50);
		stopButton.setVisible(false);
		stopButton.setClickScale(1.3f);
		stopButton.autoRelease();
		addChild(stopButton);

		// 初始化物理地面--------------------------------------------------------------
		world.setGravity(0, -10);
		BodyDef groundBodyDef = BodyDef.make();
		groundBodyDef.setPosition(0, 0);
		// 物理world对象创建一个body，并且基于groundBodyDef中包含的数据将其初始化
		groundBody7 = world.createBody(groundBodyDef);
		groundBodyDef.destroy();

		EdgeShape groundBox = EdgeShape.make();
		FixtureDef fd = FixtureDef.make();
		fd.setShape(groundBox);
		fd.setDensity(0);
		fd.setRestitution(0.5f);

		// 设置地面上的4条边界
		groundBox.setEndpoints(0, 0, physics.pixel2Meter(winSize.width), 0);
		groundFixture = groundBody7.createFixture(fd);
		fd.destroy();

		EdgeShape groundBox1 = EdgeShape.make();
		FixtureDef fd1 = FixtureDef.make();
		fd1.setShape(groundBox1);
		fd1.setDensity(0);
		fd1.setRestitution(0.5f);
		// The other three edges (top, left, right) close the window so the ball cannot leave it.
		groundBox1.setEndpoints(0, toMeter(winSize.height),
				physics.pixel2Meter(winSize.width), toMeter(winSize.height));
		groundBody7.createFixture(fd1);
		fd1.destroy();

		EdgeShape groundBox2 = EdgeShape.make();
		FixtureDef fd2 = FixtureDef.make();
		fd2.setShape(groundBox2);
		fd2.setDensity(0);
		fd2.setRestitution(0.5f);
		groundBox2.setEndpoints(0, 0, 0, toMeter(winSize.height));
		groundBody7.createFixture(fd2);
		fd2.destroy();

		EdgeShape groundBox3 = EdgeShape.make();
		FixtureDef fd3 = FixtureDef.make();
		fd3.setShape(groundBox3);
		fd3.setDensity(0);
		fd3.setRestitution(0.5f);
		groundBox3.setEndpoints(toMeter(winSize.width), 0,
				toMeter(winSize.width), toMeter(winSize.height));
		groundBody7.createFixture(fd3);
		fd3.destroy();

		// 瓶子
		bottlet = Texture2D.makePNG(R.drawable.bottle);
		bottles = Sprite.make(bottlet);
		bottles.setPosition(704, 80);
		bottles.autoRelease();
		addChild(bottles);

		Texture2D overT = Texture2D.makePNG(R.drawable.bottle7);
		over = Sprite.make(overT);
		// Puts the bottom of the over sprite 10 pixels above the bottle sprite's bottom.
		over.setPosition(702, 80 - bottlet.getHeight() / 2
				+ overT.getHeight() / 2 + 10);
		over.autoRelease();
		over.setVisible(false);
		addChild(over);

		// 瓶子左壁
		EdgeShape groundBox6 = EdgeShape.make();
		FixtureDef fd6 = FixtureDef.make();
		fd6.setShape(groundBox6);
		fd6.setDensity(0);
		fd6.setRestitution(0.5f);
		// Left wall runs from the bottle's bottom up to 10 pixels below its top; with a 100-pixel
		// bottle that is y 30 to 120 while the top edge is at 130.
		groundBox6.setEndpoints(
				toMeter(702 - bottlet.getWidth() / 2),
				toMeter(80 - bottlet.getHeight() / 2),
				toMeter(702 - bottlet.getWidth() / 2),
				toMeter(bottlet.getHeight() / 2 - 10 + 80));

		// Kept so preSolve can treat the ball touching this wall as a loss.
		bottleLeftFixture = groundBody7.createFixture(fd6);
		fd6.destroy();

		// 添加顶部
		EdgeShape groundBox9 = EdgeShape.make();
		FixtureDef fd9 = FixtureDef.make();
		fd9.setShape(groundBox9);
		fd9.setDensity(0);
		fd9.setRestitution(0.5f);
		// The top edge spans the full bottle width at its top; touching it is the win in preSolve.
		groundBox9.setEndpoints(
				toMeter(702 - bottlet.getWidth() / 2),
				toMeter(bottlet.getHeight() / 2 + 80),
				toMeter(702 + bottlet.getWidth() / 2),
				toMeter(bottlet.getHeight() / 2 + 80));

		bottleTopFixture = groundBody7.createFixture(fd9);
		fd9.destroy();

		// 小球参数
		BodyDef ballBodyDef = BodyDef.make();
		ballBodyDef.setType(2);// 动态
		// Matches the hero's start point so the sprite and the ball line up when follow begins.
		ballBodyDef.setPosition(physics.pixel2Meter(pentu.getWidth()),
				physics.pixel2Meter(winSize.height - pentu.getHeight()));
		// 物理world对象创建一个body，并且基于ballBodyDef中包含的数据将其初始化
		ballBody = world.createBody(ballBodyDef);

		ballBody.setActive(false); // 游戏开始前小球不动
		ballBodyDef.destroy();

		Texture2D texture1 = Texture2D.makePNG(R.drawable.usual1);

		cs = CircleShape.make();

		FixtureDef ballFixtureDef = FixtureDef.make();// 在模拟中FixtureDef记录形状，密度，摩擦和弹性恢复等参数。
		ballFixtureDef.setShape(cs);

		ballFixtureDef.setRestitution(0f); // 恢复参数
		ballFixtureDef.setDensity(0f); // 密度
		ballFixtureDef.setFriction(0f); // 摩擦力
		// Radius is half the width of the idle hero frame, so the ball roughly matches the sprite.
		cs.setRadius(physics.pixel2Meter(texture1.getWidth() / 2));

		ballFixture = ballBody.createFixture(ballFixtureDef);
		ballFixtureDef.destroy();

		// 添加小长颈鹿
		for (int i = 0; i < littleSps.length; i++) {
			littleSps[i] = Sprite.make(R.drawable.little1);

			addChild(littleSps[i]);
			littleSps[i].autoRelease();
			littleSps[i].setPosition(littleX[i], littleY[i]);

			Animation aa = (Animation) new Animation(0.2f,
					R.drawable.little1, R.drawable.little2,
					R.drawable.little3, R.drawable.little4,
					R.drawable.little5, R.drawable.little6)
					.autoRelease();
			Animate ac = (Animate) Animate.make(aa).autoRelease();
			littleSps[i].runAction((Action) RepeatForever.make(ac)
					.autoRelease());
		}

		Button backSp = Button.make(R.drawable.function, R.drawable.function,
				this, "onBackClicked");
		backSp.setPosition(winSize.width - 50, winSize.height - 40);
		backSp.setClickScale(1.2f);
		backSp.autoRelease();
		addChild(backSp);

		// The nails are sprites only with no physics body; update detects hero overlaps with
		// CollisionDetector.
		Texture2D rnailT = Texture2D.makePNG(R.drawable.rnail);
		rnail1 = Sprite.make(rnailT);
		addChild(rnail1);
		rnail1.autoRelease();
		rnail1.setPosition(300, winSize.height / 2);

		rnail2 = Sprite.make(rnailT);
		addChild(rnail2);
		rnail2.autoRelease();
		rnail2.setPosition(100, winSize.height - 270);

		gnail = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
		addChild(gnail);
		gnail.autoRelease();
		gnail.setPosition(winSize.width - 160, winSize.height / 2);

		Texture2D bnailT = Texture2D.makePNG(R.drawable.bnail);
		bnail1 = Sprite.make(bnailT);
		addChild(bnail1);
		bnail1.autoRelease();
		bnail1.setPosition(650, winSize.height - 100);

		bnail2 = Sprite.make(bnailT);
		addChild(bnail2);
		bnail2.autoRelease();
		bnail2.setPosition(winSize.width / 2 + 100, winSize.height / 2);

		// 橡皮筋
		BodyDef rubberBodyDef1 = BodyDef.make();
		rubberBodyDef1.setPosition(toMeter(200), toMeter(winSize.height / 2));
		Body bd = world.createBody(rubberBodyDef1);
		rubberBodyDef1.destroy();
		Texture2D rubbertu = Texture2D.makePNG(R.drawable.rubber);
		PolygonShape rs = PolygonShape.make();
		// The box is 5 pixels narrower and 3 pixels shorter on each side than the sprite's half
		// size, with restitution 1 for a full bounce.
		rs.setAsBox(toMeter(rubbertu.getWidth() / 2 - 5),
				toMeter(rubbertu.getHeight() / 2 - 3));

		FixtureDef ff = FixtureDef.make();
		ff.setShape(rs);
		ff.setFriction(0);
		ff.setRestitution(1);
		bd.createFixture(ff);
		ff.destroy();
		rubber2 = Sprite.make(rubbertu);
		rubber2.setPosition(200, winSize.height / 2);
		addChild(rubber2);
		rubber2.autoRelease();

		// 橡皮2
		BodyDef rubberBodyDef2 = BodyDef.make();
		rubberBodyDef2.setPosition(toMeter(winSize.width / 2),
				toMeter(winSize.height / 2));
		Body bd1 = world.createBody(rubberBodyDef2);
		rubberBodyDef2.destroy();

		// A fresh shape for the second box; the first shape is left attached to the first fixture.
		rs = PolygonShape.make();
		rs.setAsBox(toMeter(rubbertu.getWidth() / 2 - 5),
				toMeter(rubbertu.getHeight() / 2 - 3));

		FixtureDef ff2 = FixtureDef.make();
		ff2.setShape(rs);
		ff2.setFriction(0);
		ff2.setRestitution(1);
		bd1.createFixture(ff2);
		ff2.destroy();
		rubber1 = Sprite.make(rubbertu);
		rubber1.setPosition(winSize.width / 2, winSize.height / 2);
		addChild(rubber1);
		rubber1.autoRelease();

		// 接受所有回调
		setJavaVirtualMethods(this);
		// 不调用引擎的draw
		setNoDraw(true);
		// 所有的子node加入后自动release
		autoRelease(true);
		// 接受触摸
		setTouchEnabled(true);
		// 物理world开始监听物体的碰撞
		world.setContactListener(this);
		// 定时器
		schedule(new TargetSelector(this, "update(float)", new Object[] { 0f }));
	}

	/**
	 * Converts a pixel value to physics meters through the inherited physics helper.
	 */
	public final float toMeter(float value) {
		return physics.pixel2Meter(value);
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
		// Releases the detector made in the constructor when the layer leaves the stage.
		collisionDetector.autoRelease();
	}

	@Override
	public final void preSolve(int contact, int oldManifold) {
		if (gameOver) {
			return;
		}

		Log.i("pengzhuang", "碰撞");

		Contact con = Contact.from(contact);

		Fixture f1 = con.getFixtureA();
		Fixture f2 = con.getFixtureB();

		// Fixture order in a contact is not fixed, so each pair is checked both ways.
		if ((f1.equals(ballFixture) && f2.equals(groundFixture))
				|| (f1.equals(groundFixture) && f2.equals(ballFixture))
				|| (f1.equals(ballFixture) && f2.equals(bottleLeftFixture))
				|| (f1.equals(bottleLeftFixture) && f2.equals(ballFixture))) {
			// Disables stop so the player cannot reset the board while the death plays.
			stopButton.setEnabled(false);

			Animation overA = (Animation) new Animation(0.2f, R.drawable.die2,
					R.drawable.die3).autoRelease();

			Animate action = (Animate) Animate.make(overA).autoRelease();
			// When the death animation ends, NailGameFailureCallback runs.
			overA.setCallback(new NailGameFailureCallback(this));

			gameOver = true;

			follow = false;

			// The death animation plays on a new sprite placed where the hero is, and both hero
			// sprites are hidden.
			death = Sprite.make(R.drawable.die);
			addChild(death);
			death.setPosition(human.getPositionX(), human.getPositionY());
			death.runAction(action);
			death.autoRelease();

			human.setVisible(false);
			human1.setVisible(false);
			Log.i("调试", "preSolve");
		}

		// Ball against the bottle's top edge (bottleTopFixture) is the win. The hero is moved onto the
		// bottle at (704, 130) and plays the bottle animation; Level16WinCallback runs when it
		// ends.
		if ((f1.equals(ballFixture) && f2.equals(bottleTopFixture))
				|| (f1.equals(bottleTopFixture) && f2.equals(ballFixture))) {
			stopButton.setEnabled(false);

			Animation overA = (Animation) new Animation(0.1f,
					R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4,
					R.drawable.bottle5).autoRelease();

			Animate action = (Animate) Animate.make(overA).autoRelease();
			overA.setCallback(new Level16WinCallback(this));

			gameOver = true;

			follow = false;
			
			// The second hero sprite is removed with cleanup, and the main hero is moved onto the
			// bottle for the win animation.
			removeChild(human1, true);

			human.setPosition(704, 130);

			human.runAction(action);
		}

	}

	/**
	 * Overlays the game menu at z order 2, passing the scene, this layer and 16, then disables
	 * input on this layer.
	 */
	public final void onBackClicked() {
		scene.addChild(new GameMenuLayer(scene, this, 16), 2);
		setEnabled(false);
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

	/**
	 * Start and stop work is posted to the GL thread as tasks rather than done on the UI callback
	 * thread.
	 */
	public final void onButtonClicked() {
		Director.getInstance().runOnGLThread(new PenRevealTask16(this));
	}

	public final void onStopClicked() {
		Director.getInstance().runOnGLThread(new PenBoardReturnTask16(this));
		
	}

	/**
	 * Steps the world by a fixed 1/60 second with 10 velocity and 10 position iterations, whatever
	 * dt is, so physics speed follows frame rate.
	 */
	public final void update(float dt) {
		world.step(1.0f / 60.0f, 10, 10);

		world.clearForces();

		if (started && ballBody != null) {
			ballBody.setActive(true);
		}

		// 判断长颈鹿是否吃到，是否要替换,是否与其他物体相碰
		for (int i = 0; i < 5; i++) {
			// isCollided fills cdr[i], and a catch counts only while that result's pointCount is
			// still zero.
			if (cdr[i].pointCount == 0
					&& collisionDetector.isCollided(human,
							littleSps[i], cdr[i])) {
				// The sprite is removed without cleanup, and the hero plays the short eat
				// animation once.
				removeChild(littleSps[i], false);

				Animation overA = (Animation) new Animation(0.1f,
						R.drawable.eat1, R.drawable.eat2).autoRelease();
				Animate action = (Animate) Animate.make(overA).autoRelease();
				human.runAction(action);

				// Marks the first still-hidden heart. Once all five are shown, a further catch
				// changes no heart and leaves eatenCount as it is.
				for (int j = 0; j < 5; j++) {
					if (lifes2[j].isVisible() == false) {
						lifes2[j].setVisible(true);
						eatenCount++;
						break;
					}

				}

				SoundManager.collision2();
			}
		}

		// Plays the bounce sound on every frame the hero overlaps either box, not once per hit.
		if (collisionDetector.isCollided(human, rubber2, null)
				|| collisionDetector.isCollided(human, rubber1, null)) {
			SoundManager.collision3();
		}

		// alive starts true and is cleared here, so the nail death runs once even if contact lasts
		// for many frames.
		if ((collisionDetector.isCollided(human, rnail1, null)
				|| collisionDetector
						.isCollided(human, rnail2, null)
				|| collisionDetector.isCollided(human, gnail, null)
				|| collisionDetector.isCollided(human, bnail1, null) || collisionDetector
					.isCollided(human, bnail2, null)) && alive && !gameOver) {
			alive = false;

			Animation overA = (Animation) new Animation(0.2f,
					R.drawable.die2, R.drawable.die3).autoRelease();
			Animate action = (Animate) Animate.make(overA).autoRelease();
			// Unlike the floor loss, this death plays on the hero sprite itself and is ended by
			// RemoveSpriteCallback16.
			overA.setCallback(new RemoveSpriteCallback16(this));

			// Stops the background track before the failure sound.
			SoundManager.onStop();
			SoundManager.failure2();

			follow = false;
			gameOver = true;
			removeChild(human1, true);

			human.runAction(action);
		}

		// The ball position is read every frame, even when follow is off.
		WYPoint p = ballBody.getPosition();

		if (follow) {
			if (human != null || human1 != null) {
				human.setPosition(physics.meter2Pixel(p.x),
						physics.meter2Pixel(p.y));
				human1.setPosition(physics.meter2Pixel(p.x),
						physics.meter2Pixel(p.y));
			}

		}
	}

	@Override
	public final boolean wyTouchesBegan(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		// Once drawEnabled is false, touches neither draw streaks nor add edges.
		if (drawEnabled) {
			touchX1 = toMeter(p.x);
			touchY1 = toMeter(p.y);

			ms1.addPoint(p.x, p.y, true);
			ms.addPoint(p.x, p.y, true);
		}

		// Returns true even when drawing is disabled, so this layer keeps taking the touch.
		return true;
	}

	@Override
	public final boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		if (drawEnabled) {
			ms.addPoint(p.x, p.y);
			ms1.addPoint(p.x, p.y);
			touchX2 = toMeter(p.x);
			touchY2 = toMeter(p.y);

			EdgeShape gb = EdgeShape.make();
			FixtureDef fd = FixtureDef.make();
			fd.setShape(gb);
			fd.setDensity(0);
			fd.setRestitution(0.3f);

			gb.setEndpoints(touchX1, touchY1, touchX2, touchY2);
			groundBody7.createFixture(fd);
			fd.destroy();

			// 计算测量
			float lengthSquared = (touchX2 - touchX1) * (touchX2 - touchX1)
					+ (touchY2 - touchY1) * (touchY2 - touchY1);
			float length = (float) Math.sqrt(lengthSquared);

			totalLength = totalLength + length;
			// The int cast of what is left of the total truncates toward zero, so short moves cost
			// only their length. -0.4 still becomes 0.
			leftInk = (int) (100 - totalLength);

			// The first branch is leftInk above zero: the score becomes the whole meters drawn so
			// far, and the bar shows what is left, so after 37.8 meters the score reads 37 and the
			// bar 62.
			if (leftInk >= 0 && leftInk != 0) {
				scores = (int) totalLength;

				labels[0].setText(String.format("%d", scores));
				inkTimer.setPercentage(leftInk);

			} else if (leftInk == 0) {
				inkTimer.setPercentage(0);
				drawEnabled = false;

			} else {
				inkTimer.setPercentage(0);
				drawEnabled = false;
			}

			// The end of this step becomes the start of the next, so one drag makes a chain of
			// joined edges.
			touchX1 = touchX2;
			touchY1 = touchY2;

		}

		return true;
	}

	/**
	 * A 0.7-second Y-axis flip transition into the given scene.
	 */
	protected final TransitionScene get(Scene scene) {
		return (TransitionScene) FlipYTransition.make(0.7f,
				scene, true).autoRelease();
	}

	/**
	 * A 1-second 3D page-turn transition into the given scene.
	 */
	protected final TransitionScene getTransition(Scene scene) {
		return (TransitionScene) PageTurn3DTransition.make_2(1.0f,
				scene).autoRelease();
	}

}
