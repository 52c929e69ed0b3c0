/*
 * Runs a drawing-and-physics level. The constructor builds a heads-up display, a Box2D world
 * bounded by the four window edges, a bottle target, nail and rubber sprites, five snails and a
 * dormant circle body that carries the cat sprite. Finger moves add edge fixtures along the
 * finger's path to one static body and trace them with two motion streaks, spending a budget of
 * 100 meters of line. A scheduled update steps the world, wakes the circle body once launched is
 * set, tests sprite overlaps against snails, rubber blocks and nails, and moves the cat and player
 * sprites onto the body. The preSolve contact callback ends the level on contact with the floor,
 * the bottle wall or the bottle top, and the shared ended flag lets only the first of these
 * outcomes, or a nail hit, take effect.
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
 * The constructor registers this layer as the world's contact listener, so Box2D calls preSolve
 * for each touching fixture pair during world.step. setJavaVirtualMethods(this) routes node
 * lifecycle callbacks such as jOnExit to this class.
 */
final class PenScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods
{
  /**
   * Start of the segment being drawn, in meters. wyTouchesBegan sets it, and every move advances
   * it to the last end point so that consecutive segments join.
   */
  float touchStartX;
  float touchStartY;
  float touchEndX;
  float touchEndY;
  /**
   * Host scene. The back button adds the menu layer to this scene rather than to this layer.
   */
  Scene scene;

  /**
   * Cleared by the first nail overlap so the nail death path runs at most once.
   */
  boolean alive;
  /**
   * Read by update, which activates the pen body on every frame while this is true.
   */
  boolean launched;
  /**
   * Whole meters of line drawn so far, shown on the number label. It stops changing once the ink
   * runs out.
   */
  int displayLength;
  /**
   * Incremented once for each active life icon revealed, which happens once per snail eaten.
   */
  int eatenCount;
  CollisionDetector cd;
  /**
   * One collision result per snail, indexed like snails. A nonzero pointCount marks that snail as
   * eaten.
   */
  CDResult[] cdresults;

  WYSize winSize;

  Sprite catSprite;
  Sprite playerSprite, rightNail, leftNail, greenNail, blueNailLeft, blueNailRight, rubberLeft, rubberRight;
  Sprite[] snails;
  Sprite[] lifeIcons, activeLifeIcons;
  /**
   * Pixel positions of the five snails. The x values are fixed, while the y values follow the
   * window height.
   */
  float[] snailX;
  float[] snailY;
  ProgressTimer progress;
  /**
   * Ink percentage, computed as 100 minus the whole meters drawn. It drives the progress bar.
   */
  int inkLeft;
  AtlasLabel[] atlases;

  Action usualAction;
  Action move;
  Action collision;
  Action player;

  Button startButton, stopButton;

  /**
   * Static body at the world origin, so its edge endpoints are world coordinates. It holds the
   * four window edges, the bottle edges and every drawn line.
   */
  Body groundBody17;
  /**
   * Only the bottom window edge. preSolve compares against this fixture alone, so touching the
   * other three edges or a drawn line does not end the level.
   */
  Fixture groundFixture17;

  Sprite bottleSprite, bottleTop;
  Texture2D bottleTexture;
  /**
   * Bottle's left wall. Pen contact with it fails the level.
   */
  Fixture bleft;
  /**
   * Bottle's top edge. Pen contact with it wins the level.
   */
  Fixture btop;

  Sprite penSprite;
  /**
   * The pen body's circle fixture, which both preSolve tests look for.
   */
  Fixture penFixture;
  CircleShape penShape;
  MotionStreak streak;
  MotionStreak streak2;
  SharedPreferences prefs;
  Body penBody;
  Texture2D pen;
  Sprite winSprite;

  /**
   * While true, update moves the cat and player sprites to the pen body. Every ending path clears
   * it.
   */
  boolean followPlayer;
  /**
   * Set by a win, a fail or a nail death. After that, preSolve does nothing and the nail check no
   * longer fires.
   */
  boolean ended;

  Sprite failSprite;

  boolean paused;
  boolean hintShown;
  boolean musicPlaying = true;

  /**
   * Running sum of all drawn segment lengths, in meters.
   */
  float totalLength = 0f;
  /**
   * Cleared when the ink is used up. From then on, both touch handlers ignore input, so no more
   * lines can be drawn.
   */
  boolean drawFlag = true;

  public PenScene(Scene s)
  {
	  alive = true;
	  launched = false;
	  displayLength = 0;
	  eatenCount = 0;
	  // Five results, one per snail.
	  cdresults = new CDResult[5];
	  inkLeft = 100;
	  ended = false;
	  followPlayer = false;
	  paused = true;
	  hintShown = true;
	  scene = s;
	  snailX = new float[5];
	  snailY = new float[5];
	  snails = new Sprite[5];

	  // Stops whatever is playing before starting this level's background track.
	  SoundManager.onStop();
	  // Reset music
	  SoundManager.onPlayBackground2();

	  cd = CollisionDetector.make();


	  for (int i = 0; i < 5; ++i)
		  cdresults[i] = new CDResult();

    WYSize wsize12 = Director.getInstance().getWindowSize();
    winSize = wsize12;

    // For a window 480 pixels high, snail 0 sits at (120, 334) and snail 3 at (450, 240).
    snailX[0] = 120;
    snailY[0] = winSize.height - 146;

    snailX[1] = 200;
    snailY[1] = winSize.height - 200;

    snailX[2] = 600;
    snailY[2] = winSize.height - 180;

    snailX[3] = 450;
    snailY[3] = winSize.height / 2;

    snailX[4] = 700;
    snailY[4] = winSize.height / 2;

    // With a width of 800 and scaleY of 1, the icons sit at x = 690, 650, 610, 570 and 530. Icon 0
    // is rightmost and the row grows to the left.
    lifeIcons = new Sprite[5];
    for (int i = 0; i < 5; ++i)
    {
    	lifeIcons[i] = Sprite.make(R.drawable.modb);
      addChild(lifeIcons[i]);
      lifeIcons[i].autoRelease();
      // Both icon rows share the same positions; the life icons lie underneath and the active life
      // icons are shown over them one at a time as snails are eaten.
      lifeIcons[i].setPosition(winSize.width - 110 * LevelScale.scaleY - i * 40, winSize.height - 35);
    }

    this.activeLifeIcons = new Sprite[5];
    for (int i = 0; i < 5; ++i)
    {
      this.activeLifeIcons[i] = Sprite.make(R.drawable.mod);
      addChild(this.activeLifeIcons[i]);
      this.activeLifeIcons[i].autoRelease();
      this.activeLifeIcons[i].setVisible(false);
      this.activeLifeIcons[i].setPosition(winSize.width - 110 * LevelScale.scaleY - i * 40, winSize.height - 35);
    }

    winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));

    addChild(winSprite);
    winSprite.autoRelease();
    winSprite.setPosition(winSize.width / 2, winSize.height / 2);
    winSprite.setVisible(false);

    pen = Texture2D.makePNG(R.drawable.pen);
    Sprite sprite17 = Sprite.make(pen);
    addChild(sprite17);
    sprite17.autoRelease();
    sprite17.setPosition(pen.getWidth() / 2, winSize.height - pen.getHeight() / 2);

    // Hidden pen image, placed 20 pixels left of and 20 pixels above the center of the visible pen
    // image.
    penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
    addChild(penSprite);
    penSprite.setPosition(pen.getWidth() / 2 - 20, winSize.height - pen.getHeight() / 2 + 20);
    penSprite.setVisible(false);
    penSprite.autoRelease();

    atlases = new AtlasLabel[1];

    // The char map cuts the number strip into ten cells of 23 by 28 dp laid side by side, with
    // cell k starting at 23k dp. It maps them to character codes 48 through 57, the ASCII digits 0
    // to 9, so the label can render only digits.
    CharMap charMap = CharMap.make();
    charMap.autoRelease();
    WYRect localWYRect1 = WYRect.make(0.0F, 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect1, 48);
    WYRect localWYRect2 = WYRect.make(ResolutionIndependent.resolveDp(23.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect2, 49);
    WYRect localWYRect3 = WYRect.make(ResolutionIndependent.resolveDp(46.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect3, 50);
    WYRect localWYRect4 = WYRect.make(ResolutionIndependent.resolveDp(69.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect4, 51);
    WYRect localWYRect5 = WYRect.make(ResolutionIndependent.resolveDp(92.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect5, 52);
    WYRect localWYRect6 = WYRect.make(ResolutionIndependent.resolveDp(115.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect6, 53);
    WYRect localWYRect7 = WYRect.make(ResolutionIndependent.resolveDp(138.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect7, 54);
    WYRect localWYRect8 = WYRect.make(ResolutionIndependent.resolveDp(161.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect8, 55);
    WYRect localWYRect9 = WYRect.make(ResolutionIndependent.resolveDp(184.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect9, 56);
    WYRect localWYRect10 = WYRect.make(ResolutionIndependent.resolveDp(207.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F));
    charMap.mapChar(localWYRect10, 57);

    Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
    // Anchor (0,0) puts the label's lower-left corner at (100, height - 50). The initial text is
    // replaced by "0" on the next lines.
    atlases[0] = AtlasLabel.make("1", numberTexture, charMap);
    atlases[0].setAnchor(0, 0);
    atlases[0].setPosition(100, winSize.height - 50);
    atlases[0].setText(String.format("%d", Integer.valueOf(0)));
    atlases[0].autoRelease();

    addChild(atlases[0]);

    Sprite mm = Sprite.make(R.drawable.mm);
    mm.setPosition(190 * LevelScale.scaleY, winSize.height - 42);
    addChild(mm);
    mm.autoRelease();

    Sprite localSprite19 = Sprite.make(R.drawable.tiao);
    addChild(localSprite19);
    localSprite19.autoRelease();
    localSprite19.setPosition(360 * LevelScale.scaleY, winSize.height - 40);

    localSprite19 = Sprite.make(R.drawable.tiaob);
    addChild(localSprite19);
    localSprite19.autoRelease();
    localSprite19.setVisible(false);
    // The bar image itself stays hidden, and the progress timer draws it instead. The timer sits
    // at the same spot as the tiao frame and starts full at 100 percent.
    progress = ProgressTimer.make(localSprite19);
    progress.setStyle(3);
    addChild(progress);
    progress.autoRelease();
    progress.setPosition(360 * LevelScale.scaleY, winSize.height - 40);
    progress.setPercentage(100);

    // Four looping frame animations. usualAction and player are started on sprites below, while
    // move and collision are kept in fields and not started in this constructor.
    usualAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) (new Animation(0.2F, R.drawable.usual1, R.drawable.usual2, R.drawable.usual3)).autoRelease()).autoRelease()).autoRelease();

    move = (Action) RepeatForever.make((Animate) Animate.make((Animation) (new Animation(0.2F,  R.drawable.move1,  R.drawable.move2)).autoRelease()).autoRelease()).autoRelease();

    collision = (Action) RepeatForever.make((Animate) Animate.make((Animation) (new Animation(0.2F, R.drawable.collision1,  R.drawable.collision2)).autoRelease()).autoRelease()).autoRelease();

    player = (Action) RepeatForever.make((Animate) Animate.make((Animation) (new Animation(0.1F,  R.drawable.player1, R.drawable.plyer2,  R.drawable.player3)).autoRelease()).autoRelease()).autoRelease();


    // Hidden player sprite at 0.55 scale, placed at the same starting spot as the cat.
    playerSprite = Sprite.make(R.drawable.turn1);
    playerSprite.setPosition(pen.getWidth() - 10, winSize.height - pen.getHeight() + 10);
    playerSprite.setScale(0.55F);
    playerSprite.autoRelease();
    playerSprite.runAction(player);
    addChild(playerSprite);
    playerSprite.setVisible(false);

    catSprite = Sprite.make(R.drawable.usual1);
    catSprite.setPosition(pen.getWidth() - 10, winSize.height - pen.getHeight() + 10);
    catSprite.runAction(usualAction);
    catSprite.autoRelease();

    addChild(catSprite);
    catSprite.setVisible(false);

    // Two streaks trace the finger: a black line ribbon widened to 5 and a white textured streak.
    // Both receive their points from the touch handlers.
    streak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),new WYColor4B(0,0,0,255), 3);
    LineRibbon localLineRibbon = LineRibbon.from_3(streak.getRibbon());
    localLineRibbon.setLineWidth(5);
    streak.autoRelease();
    addChild(streak);

    streak2 = MotionStreak.make(0.08F, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255,255,255,255), 2);
    streak2.autoRelease();
    addChild(streak2);

    // The start and stop buttons share position (50, 50), and the stop button starts hidden.
    startButton = Button.make(R.drawable.button,R.drawable.button, this, "onButtonClicked");
    startButton.setPosition(50, 50);
    startButton.setClickScale(1.3F);
    startButton.autoRelease();
    addChild(startButton);

    stopButton = Button.make(R.drawable.stop,R.drawable.stop, this, "onStopClicked");
    stopButton.setPosition(50, 50);
    stopButton.setVisible(false);
    stopButton.setClickScale(1.3F);
    stopButton.autoRelease();
    addChild(stopButton);

    // Gravity pulls down at 10 meters per second squared.
    this.world.setGravity(0, -10);

    // No type is set, so this is a static body, which never moves under gravity or impacts.
    BodyDef groundBodyDef = BodyDef.make();
    groundBodyDef.setPosition(0, 0);

    groundBody17 = this.world.createBody(groundBodyDef);
    groundBodyDef.destroy();
    EdgeShape groundShape17 = EdgeShape.make();
    FixtureDef localFixtureDef2 = FixtureDef.make();
    localFixtureDef2.setShape(groundShape17);
    localFixtureDef2.setDensity(0);
    localFixtureDef2.setRestitution(0.5F);

    // Bottom window edge, the only edge kept as groundFixture17.
    groundShape17.setEndpoints(0, 0, toMeter(wsize12.width), 0);
    groundFixture17 = groundBody17.createFixture(localFixtureDef2);
    localFixtureDef2.destroy();
    EdgeShape groundShape2 = EdgeShape.make();
    FixtureDef groundFixtureDef2 = FixtureDef.make();
    groundFixtureDef2.setShape(groundShape2);
    groundFixtureDef2.setDensity(0);
    groundFixtureDef2.setRestitution(0.5F);
    // Top window edge.
    groundShape2.setEndpoints(0, toMeter(wsize12.height), toMeter(wsize12.width), toMeter(wsize12.height));

    groundBody17.createFixture(groundFixtureDef2);
    groundFixtureDef2.destroy();

    EdgeShape groundShape3 = EdgeShape.make();
    FixtureDef groundFixtureDef3 = FixtureDef.make();
    groundFixtureDef3.setShape(groundShape3);
    groundFixtureDef3.setDensity(0);
    groundFixtureDef3.setRestitution(0.5F);
    // Left window edge.
    groundShape3.setEndpoints(0, 0, 0, toMeter(wsize12.height));
    groundBody17.createFixture(groundFixtureDef3);
    groundFixtureDef3.destroy();
    EdgeShape groundShape4 = EdgeShape.make();
    FixtureDef groundFixtureDef4 = FixtureDef.make();
    groundFixtureDef4.setShape(groundShape4);
    groundFixtureDef4.setDensity(0);
    groundFixtureDef4.setRestitution(0.5F);
    // Right window edge.
    groundShape4.setEndpoints(toMeter(wsize12.width), 0, toMeter(wsize12.width), toMeter(wsize12.height));

    groundBody17.createFixture(groundFixtureDef4);
    groundFixtureDef4.destroy();

    Texture2D localTexture2D21 = bottleTexture = Texture2D.makePNG(R.drawable.bottle);
    bottleSprite = Sprite.make(localTexture2D21);
    bottleSprite.setPosition(704, 80);
    bottleSprite.autoRelease();
    addChild(bottleSprite);
    Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
    bottleTop = Sprite.make(bottle7Texture);
    // Places the hidden top image so its bottom sits 10 pixels above the bottle's bottom: its
    // center is half its own height above that line.
    bottleTop.setPosition(702, 80 - localTexture2D21.getHeight() / 2 + 10 + bottle7Texture.getHeight() / 2);
    bottleTop.autoRelease();
    bottleTop.setVisible(false);
    addChild(bottleTop);

    EdgeShape bottleLeftEdgeShape = EdgeShape.make();
    FixtureDef bottleLeftFixtureDef = FixtureDef.make();
    bottleLeftFixtureDef.setShape(bottleLeftEdgeShape);
    bottleLeftFixtureDef.setDensity(0.0F);
    bottleLeftFixtureDef.setRestitution(0.5F);
    // The left wall runs from the bottle's bottom to 10 pixels below its top. For a 100 by 120
    // texture, it spans x = 652 from y = 20 up to y = 130, just short of the top edge at y = 140.
    bottleLeftEdgeShape.setEndpoints(
    		toMeter(702 - localTexture2D21.getWidth() / 2),
    		toMeter(80 - localTexture2D21.getHeight() / 2),
    		toMeter(702 - localTexture2D21.getWidth() / 2),
    		toMeter(localTexture2D21.getHeight() / 2 - 10 + 80));
    bleft = groundBody17.createFixture(bottleLeftFixtureDef);
    bottleLeftFixtureDef.destroy();
    EdgeShape btopShape = EdgeShape.make();
    FixtureDef btopFixtureDef = FixtureDef.make();
    btopFixtureDef.setShape(btopShape);
    btopFixtureDef.setDensity(0);
    btopFixtureDef.setRestitution(0.5F);

    // The top edge spans the full bottle width at y = 80 + height/2. Both edges are centered on x
    // = 702, while the bottle sprite is drawn at x = 704.
    btopShape.setEndpoints(toMeter(702 - localTexture2D21.getWidth() / 2), toMeter(localTexture2D21.getHeight() / 2 + 80), toMeter(702 + localTexture2D21.getWidth() / 2), toMeter(localTexture2D21.getHeight() / 2 + 80));

    btop = groundBody17.createFixture(btopFixtureDef);
    btopFixtureDef.destroy();

    BodyDef penBodyDef = BodyDef.make();
    // Type 2 is a dynamic body in Box2D, so it falls under gravity and reacts to contacts.
    penBodyDef.setType(2);
    penBodyDef.setPosition(physics.pixel2Meter(pen.getWidth()), physics.pixel2Meter(wsize12.height - pen.getHeight()));
    penBody = world.createBody(penBodyDef);
    // Kept inactive so it neither falls nor collides until update activates it.
    penBody.setActive(false);
    penBodyDef.destroy();

    Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
    penShape = CircleShape.make();

    FixtureDef penFixtureDef = FixtureDef.make();
    penFixtureDef.setShape(penShape);
    penFixtureDef.setRestitution(0.0F);
    penFixtureDef.setDensity(0.0F);
    penFixtureDef.setFriction(0.0F);

    // Radius is half the width of the cat's first idle frame, so the circle roughly matches the
    // cat sprite. With zero density, Box2D gives the dynamic body a default mass of one.
    penShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2));

    penFixture = penBody.createFixture(penFixtureDef);
    penFixtureDef.destroy();

    // Each snail plays its own six-frame loop at its fixed position.
    for (int i = 0; i < 5; ++i)
    {
      snails[i] = Sprite.make(R.drawable.little1);
      Sprite localSprite27 = snails[i];
      addChild(localSprite27);
      localSprite27.autoRelease();
      localSprite27.setPosition(snailX[i], snailY[i]);
      Animate snailAnimate = (Animate) Animate.make((Animation) (new Animation(0.2F, R.drawable.little1, R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5, R.drawable.little6)).autoRelease()).autoRelease();

      RepeatForever localRepeatForever = (RepeatForever)RepeatForever.make(snailAnimate).autoRelease();
      localSprite27.runAction(localRepeatForever);
    }

    Button backButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
    backButton.setPosition(wsize12.width - 50, wsize12.height - 40);
    backButton.setClickScale(1.2F);
    backButton.autoRelease();
    addChild(backButton);
    // The nails are sprites only, with no physics bodies. update detects them by sprite overlap.
    Texture2D redNailTexture = Texture2D.makePNG(R.drawable.rnail);
    rightNail = Sprite.make(redNailTexture);
    addChild(rightNail);
    rightNail.autoRelease();
    rightNail.setPosition(300, wsize12.height / 2);
    leftNail = Sprite.make(redNailTexture);
    addChild(leftNail);
    leftNail.autoRelease();
    leftNail.setPosition(100, wsize12.height - 270);
    Texture2D greenNailTexture = Texture2D.makePNG(R.drawable.gnail);
    greenNail = Sprite.make(greenNailTexture);
    addChild(greenNail);
    greenNail.autoRelease();
    greenNail.setPosition(wsize12.width - 160, wsize12.height / 2);
    Texture2D blueNailTexture = Texture2D.makePNG(R.drawable.bnail);
    blueNailLeft = Sprite.make(blueNailTexture);
    addChild(blueNailLeft);
    blueNailLeft.autoRelease();
    blueNailLeft.setPosition(640, 150);
    blueNailRight = Sprite.make(blueNailTexture);
    addChild(blueNailRight);
    blueNailRight.autoRelease();
    blueNailRight.setPosition(wsize12.width / 2 + 100, wsize12.height / 2);
    // A static box body placed at (200, height/2) to match the rubberLeft sprite.
    BodyDef localBodyDef2 = BodyDef.make();
    localBodyDef2.setPosition(toMeter(200), toMeter(wsize12.height / 2));
    Body localBody8 = this.world.createBody(localBodyDef2);
    localBodyDef2.destroy();
    Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
    PolygonShape localPolygonShape1 = PolygonShape.make();
    // The box half-extents are 5 pixels narrower and 3 pixels shorter than half the texture size,
    // so the physics box sits slightly inside the drawn image.
    float f33 = toMeter(rubberTexture.getWidth() / 2 - 5);
    float f36 = toMeter(rubberTexture.getHeight() / 2 - 3);
    localPolygonShape1.setAsBox(f33, f36);
    FixtureDef localFixtureDef6 = FixtureDef.make();
    localFixtureDef6.setShape(localPolygonShape1);
    localFixtureDef6.setFriction(0);
    // Restitution 1 with no friction makes the body bounce off at full speed.
    localFixtureDef6.setRestitution(1);
    localBody8.createFixture(localFixtureDef6);
    localFixtureDef6.destroy();
    rubberLeft = Sprite.make(rubberTexture);
    rubberLeft.setPosition(200.0F, wsize12.height / 2);
    addChild(rubberLeft);
    rubberLeft.autoRelease();
    // A second rubber body at (width/2 - 50, height/6), matching the rubberRight sprite.
    BodyDef localBodyDef3 = BodyDef.make();
    localBodyDef3.setPosition(toMeter(wsize12.width / 2 - 50), toMeter(wsize12.height / 6));

    Body localBody9 = this.world.createBody(localBodyDef3);
    localBodyDef3.destroy();
    PolygonShape localPolygonShape2 = PolygonShape.make();
    float f38 = toMeter(rubberTexture.getWidth() / 2 - 5);
    float f39 = toMeter(rubberTexture.getHeight() / 2 - 3);
    localPolygonShape2.setAsBox(f38, f39);
    FixtureDef localFixtureDef7 = FixtureDef.make();
    localFixtureDef7.setShape(localPolygonShape2);
    localFixtureDef7.setFriction(0);
    localFixtureDef7.setRestitution(1);
    localBody9.createFixture(localFixtureDef7);
    localFixtureDef7.destroy();
    rubberRight = Sprite.make(rubberTexture);
    float f40 = wsize12.width / 2 - 50;
    rubberRight.setPosition(f40, wsize12.height / 6);
    addChild(rubberRight);
    rubberRight.autoRelease();
    setJavaVirtualMethods(this);
    setNoDraw(true);
    autoRelease(true);
    setTouchEnabled(true);
    this.world.setContactListener(this);
    // Schedules update to be called each frame, with a float argument slot for the frame time.
    schedule(new TargetSelector(this, "update(float)", new Object[] { Float.valueOf(0.0F) }));
  }

  /**
   * Empty. Level outcomes are decided in preSolve.
   */
  @Override
  public final void beginContact(int contactId)
  {
  }

  @Override
  public final void endContact(int contactId)
  {
  }

  /**
   * Wraps the scene in a 0.7-second flip-Y transition. getTransition below uses a 1-second page
   * turn instead.
   */
  protected final TransitionScene get(Scene scene)
  {
    return (TransitionScene) FlipYTransition.make(0.7F, scene, true).autoRelease();
  }

  protected final TransitionScene getTransition(Scene scene)
  {
    return (TransitionScene) PageTurn3DTransition.make_2(1.0F, scene).autoRelease();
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
   * Releases the collision detector when this layer leaves the stage.
   */
  @Override
  public final void jOnExit()
  {
	  cd.autoRelease();
  }

  /**
   * Converts pixels to meters through the layer's physics helper. Fixtures and body positions use
   * meters.
   */
  public final float toMeter(float pixel) {
	  return physics.pixel2Meter(pixel);
  }

  /**
   * Puts the menu layer on the host scene at z-order 2, passing this layer and 26, then disables
   * this layer.
   */
  public final void onBackClicked() {
    this.scene.addChild(new GameMenuLayer(this.scene, this, 26), 2);
    setEnabled(false);
  }

  @Override
  public final void postSolve(int contactId, int impulse) {
  }

  /**
   * Box2D calls this for each touching pair on every world step, so the ended guard keeps an
   * outcome from being triggered twice.
   */
  @Override
  public final void preSolve(int contactId, int hints) {
    if (!ended)
    {
      Log.i("pengzhuang", "碰撞");
      // A contact may list the two fixtures in either order, so each test below checks both
      // orders.
      Contact contact = Contact.from(contactId);
      Fixture fixtureA = contact.getFixtureA();
      Fixture fixtureB = contact.getFixtureB();
      // hitting the floor or the bottle's left wall fails the level
      if (fixtureA.equals(this.penFixture) && fixtureB.equals(this.groundFixture17)
          || fixtureA.equals(this.groundFixture17) && fixtureB.equals(this.penFixture)
          || fixtureA.equals(this.penFixture) && fixtureB.equals(this.bleft)
          || fixtureA.equals(this.bleft) && fixtureB.equals(this.penFixture))
      {
        // Disables the stop button for the rest of the ending.
        stopButton.setEnabled(false);
        Animation localAnimation1 = (Animation) ((new Animation(0.2F, R.drawable.die2, R.drawable.die3)).autoRelease());
        Animate localAnimate1 = (Animate) Animate.make(localAnimation1).autoRelease();
        localAnimation1.setCallback(new Level26FailCallback(this));
        ended = true;
        followPlayer = false;
        // A separate die sprite plays at the cat's current spot, and both the cat and player
        // sprites are hidden beneath it.
        failSprite = Sprite.make(R.drawable.die);
        addChild(failSprite);
        float px = catSprite.getPositionX();
        float py = catSprite.getPositionY();
        failSprite.setPosition(px, py);
        failSprite.runAction(localAnimate1);
        failSprite.autoRelease();
        catSprite.setVisible(false);
        playerSprite.setVisible(false);
        Log.i("调试", "preSolve");
      }
      // landing on the bottle's top wins the level
      if (((fixtureA.equals(this.penFixture)) && (fixtureB.equals(this.btop))) || ((fixtureA.equals(this.btop)) && (fixtureB.equals(this.penFixture))))
      {
        stopButton.setEnabled(false);
        // The bottle animation runs on the cat sprite itself. The player sprite is removed first,
        // and the cat is moved to (704, 130) over the bottle.
        Animation localAnimation1 = (Animation) ((new Animation(0.1F, R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5)).autoRelease());
        Animate localAnimate1 = (Animate) Animate.make(localAnimation1).autoRelease();
        localAnimation1.setCallback(new Level26VictoryCallback(this));
        ended = true;
        followPlayer = false;
        removeChild(playerSprite, true);
        catSprite.setPosition(704, 130);
        catSprite.runAction(localAnimate1);
      }
    }
  }

  @Override
  public final boolean wyTouchesBegan(MotionEvent event) {

	  // Converts the touch from view coordinates into the GL coordinates the nodes are placed in.
	  WYPoint wPoint = Director.getInstance().convertToGL(event.getX(), event.getY());
	  // Once the ink is gone, touches are still consumed but start no new line.
	  if(drawFlag){
		  touchStartX = toMeter(wPoint.x);
		  touchStartY = toMeter(wPoint.y);
		  // Starts both streaks at the touch point. These are the only addPoint calls that pass
		  // true.
		  streak2.addPoint(wPoint.x, wPoint.y, true);
		  streak.addPoint(wPoint.x, wPoint.y, true);
	  }
	  return true;
  }


  @Override
  public final boolean wyTouchesMoved(MotionEvent event) {

	  WYPoint pointBegan = Director.getInstance().convertToGL(event.getX(), event.getY());

	  if(drawFlag){
	    this.streak.addPoint(pointBegan.x, pointBegan.y);
	    this.streak2.addPoint(pointBegan.x, pointBegan.y);
		  touchEndX = toMeter(pointBegan.x);
		  touchEndY = toMeter(pointBegan.y);

		  // Each move adds one edge fixture from the previous point to this one on the static
		  // ground body, so the drawn path becomes a chain of solid segments.
		  EdgeShape localEdgeShape1 = EdgeShape.make();
		  FixtureDef localFixtureDef = FixtureDef.make();
		  localFixtureDef.setShape(localEdgeShape1);
		  localFixtureDef.setDensity(0);
		  localFixtureDef.setRestitution(0.3F);
		  localEdgeShape1.setEndpoints(touchStartX, touchStartY, touchEndX, touchEndY);
		  groundBody17.createFixture(localFixtureDef);
		  localFixtureDef.destroy();

		  // Straight-line length in meters. For example, a move from (1, 1) to (4, 5) adds 5.
		  float distanceMeter = (float) Math.sqrt((touchEndX - touchStartX) * (touchEndX - touchStartX) + (touchEndY - touchStartY) * (touchEndY - touchStartY));
		  totalLength += distanceMeter;
		  // inkLeft is an int, so it drops by the whole meters of totalLength; many short moves
		  // below one meter each add up there.
		  inkLeft = 100 - (int) totalLength;
		  // When inkLeft reaches zero or below, the bar is emptied and drawing stops. The segment
		  // that crossed the limit has already been added, and the label keeps its last value, for
		  // example 99.
		  if(inkLeft < 0 || inkLeft == 0){
			  progress.setPercentage(0);
			  drawFlag = false;
		  }else{
			  displayLength = (int)totalLength;

			  atlases[0].setText(String.format("%d", displayLength));
			  progress.setPercentage(inkLeft);
		  }
		  // The end point becomes the next start, which keeps the segments joined.
		  touchStartX = touchEndX;
		  touchStartY = touchEndY;
	  }

	  return true;
  }

  /**
   * Hands the work to the GL thread through runOnGLThread instead of running it inside the click
   * callback.
   */
  public final void onButtonClicked() {
	  Director.getInstance().runOnGLThread(new Level26PenAnimationRunnable(this));
  }

  public final void onStopClicked() {
	  Director.getInstance().runOnGLThread(new Level26ReplaySceneRunnable(this));
  }

  /**
   * The dt argument is ignored. The world always advances by a fixed 1/60 second with 10 velocity
   * and 10 position iterations, and accumulated forces are then cleared.
   */
  public final void update(float dt) {

  	world.step(0.016666668F, 10, 10);
  	world.clearForces();
  	// Activates the pen body on every frame while launched is true, which lets it fall and
  	// collide.
  	if(launched && penBody != null){
  		penBody.setActive(true);
  	}

    for (int i = 0; i < 5; ++i)
    {
      // a result with contact points means this snail was already eaten
      if (this.cdresults[i].pointCount != 0)
        continue;
      if (!cd.isCollided(catSprite, snails[i], cdresults[i]))
        continue;
      // Removes the eaten snail and plays the two-frame eat animation on the cat.
      removeChild(snails[i], false);
      Animate localAnimate1 = (Animate) Animate.make((Animation) (new Animation(0.1F,  R.drawable.eat1,  R.drawable.eat2)).autoRelease()).autoRelease();
      catSprite.runAction(localAnimate1);
      // Reveals the first hidden active icon in order 0 to 4, which is the rightmost one still
      // covered.
      for (int j = 0; j < 5; j++) {
          if (!this.activeLifeIcons[j].isVisible()) {
              this.activeLifeIcons[j].setVisible(true);
              this.eatenCount += 1;
              break;
          }
      }
      SoundManager.collision2();
    }
    // Plays the rubber sound on every frame that the cat overlaps either rubber sprite.
    if ((cd.isCollided(catSprite, rubberLeft, null)) || cd.isCollided(catSprite, rubberRight, null))
    {
      SoundManager.collision3();
    }

    if(cd.isCollided(catSprite, rightNail, null)
    		|| cd.isCollided(catSprite, leftNail, null)
    		|| cd.isCollided(catSprite, greenNail, null)
    		|| cd.isCollided(catSprite, blueNailLeft, null)
    		|| cd.isCollided(catSprite, blueNailRight, null)){
    	// Only the first nail overlap before any other ending takes effect. It stops the music,
    	// removes the player sprite and plays the die frames on the cat.
    	if(alive && !ended){
    		alive = false;
    		Animation localAnimation1 = (Animation) ((new Animation(0.2F, R.drawable.die2, R.drawable.die3)).autoRelease());
    	    Animate localAnimate1 = (Animate) Animate.make(localAnimation1).autoRelease();
    	    localAnimation1.setCallback(new ChildRemoveCallback(this));
    	    SoundManager.onStop();
    	    SoundManager.failure2();
    	    followPlayer = false;
    	    ended = true;
    	    removeChild(playerSprite, true);
    	    catSprite.runAction(localAnimate1);
    	}
    }

    // The body position is in meters and is converted back to pixels, so the sprites show where
    // the body is after this frame's step.
    WYPoint p = penBody.getPosition();
    if (followPlayer && (catSprite != null || playerSprite != null))
    {
    	float meterToPixel1 = physics.meter2Pixel(p.x);
    	float meterToPixel2 = physics.meter2Pixel(p.y);
    	catSprite.setPosition(meterToPixel1, meterToPixel2);
    	playerSprite.setPosition(meterToPixel1, meterToPixel2);
    }
  }

}
