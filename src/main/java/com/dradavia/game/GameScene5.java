/*
 * Runs one drawing-puzzle level on a Box2D world. The player's touch strokes become static edge
 * fixtures, and a circular hero body then falls among screen-edge walls, a bottle, a bouncy block,
 * nail sprites and five pickups. The constructor builds every sprite, HUD counter, streak, button
 * and fixture first, and only then registers this layer as contact listener, touch target and
 * per-frame update target. update steps the world, checks sprite overlaps for pickups, the block
 * and nails, and moves the hero sprites onto the body. preSolve and update share the gameOver
 * flag: preSolve ends the round through floor, bottle-edge or bottle-top contacts, update through
 * nails, and each path first checks that the flag is still clear.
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

final class GameScene5 extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
   /**
    * End of the latest stroke segment in meters. With startX and startY it bounds the edge fixture
    * made in wyTouchesMoved, after which the start takes this value.
    */
   float endX = 0.0F;
   float endY = 0.0F;
   Scene parentScene;
   float startX = 0.0F;
   float startY = 0.0F;
   /**
    * Holds just one label, which shows the whole meters of line drawn so far.
    */
   AtlasLabel[] scoreLabels;
   /**
    * While true, update copies the hero body's position onto both hero sprites. Every ending
    * clears it, so the sprites stay where the round ended.
    */
   boolean followBody = false;
   /**
    * Cleared on the first nail hit, so the nail branch in update runs only once.
    */
   boolean alive = true;
   Action collisionAction;
   WYSize screenSize;
   boolean initialized = true;
   boolean running = true;
   boolean active = true;
   /**
    * Gates both touch handlers. It is cleared when the ink reaches zero; touches are still
    * accepted after that but draw nothing.
    */
   boolean drawEnabled = true;
   /**
    * Running sum, in meters, of every stroke segment's length. Both remainingInk and score are
    * derived from it.
    */
   float totalDrawn = 0.0F;
   /**
    * The five pickups, each placed at the spawnX and spawnY entry with the same index.
    */
   Sprite[] littleSprites = new Sprite[5];
   /**
    * The dim and bright icon rows share positions, stepping 40 px left per index from width - 110
    * * scaleY. With width 800 and scaleY 1, index 0 sits at x 690 and index 4 at x 530.
    */
   Sprite[] lifeIconsDim = new Sprite[5];
   Sprite[] lifeIcons = new Sprite[5];
   float[] spawnX = new float[5];
   float[] spawnY = new float[5];
   CollisionDetector collisionDetector;
   /**
    * One result per pickup. update only tests a pickup while its result has pointCount 0, so a
    * result that already holds contact points stops further checks for that pickup.
    */
   CDResult[] collisionResults = new CDResult[5];
   /**
    * 100 minus the whole meters drawn. It is passed straight to inkBar as a percentage, so one
    * meter of line costs one percent of the bar.
    */
   int remainingInk = 100;
   int eatCount = 0;
   Sprite penCursor;
   Texture2D penTexture;
   ProgressTimer inkBar;
   Action idleAction;
   Action moveAction;
   Sprite heroTurnSprite;
   Sprite heroSprite;
   MotionStreak lineStreak;
   MotionStreak inkStreak;
   Button playButton;
   Button stopButton;
   /**
    * Body at the origin that carries the walls, the bottle edges and every drawn segment. Because
    * it sits at the origin, fixture endpoints in meters are also world coordinates.
    */
   Body groundBody26;
   Sprite winSprite;
   /**
    * When true, update activates heroBody on every frame.
    */
   boolean launched = false;
   /**
    * Wraps the given scene in a 1-second page-turn transition.
    */
   protected final TransitionScene getTransition(Scene scene) {
      return (TransitionScene)PageTurn3DTransition.make_2(1.0F, scene).autoRelease();
   }

   /**
    * Wraps the given scene in a 0.7-second flip-Y transition.
    */
   protected final TransitionScene get(Scene scene) {
      return (TransitionScene)FlipYTransition.make(0.7F, scene, true).autoRelease();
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
      // Hands the detector made with CollisionDetector.make in the constructor over to autorelease
      // as the layer leaves.
      this.collisionDetector.autoRelease();
   }

   SharedPreferences prefs;
   Sprite dieSprite;

   public final void onBackClicked() {
      // The menu layer goes onto the parent scene at z 2, with this layer and 10 passed to it.
      // This layer is then disabled.
      this.parentScene.addChild(new GameMenuLayer(this.parentScene, this, 10), 2);
      this.setEnabled(false);
   }

   /**
    * Bound by name through the string in Button.make, so renaming it unlinks the play button. The
    * work is posted to the GL thread instead of running in the click handler.
    */
   public final void onButtonClicked() {
      Director.getInstance().runOnGLThread(new IntroAnimRunnable(this));
   }

   /**
    * Bound by name from the stop button. Like the play button, it posts its runnable to the GL
    * thread.
    */
   public final void onStopClicked() {
      Director.getInstance().runOnGLThread(new RestartLevel10Runnable(this));
   }

   /**
    * Box2D shapes and positions take meters while sprites use pixels, so every physics coordinate
    * here passes through this conversion or physics.pixel2Meter.
    */
   public final float toMeter(float pixels) {
      return physics.pixel2Meter(pixels);
   }

   Fixture bottomFixture;
   boolean gameOver;
   Texture2D bottleTexture;
   Sprite bottleSprite;
   Sprite bottle7Sprite;
   Fixture bottleLeftFixture;
   Fixture bottleTopFixture;
   Body heroBody;
   CircleShape heroShape;
   Fixture heroFixture;
   int score;
   Sprite redNailSprite;
   Sprite redNailSprite2;
   Sprite greenNailSprite;
   Sprite blueNailSprite;
   Sprite blueNailSprite2;
   Action playerAction;
   Sprite rubberSprite;

   @Override
   public final void beginContact(int contact) {
   }

   @Override
   public final void endContact(int contact) {
   }

   /**
    * Builds the level in a fixed order: sound, detector results, spawn points, HUD, hero sprites,
    * streaks, buttons, world bodies, pickups, nails, block, and finally the callback
    * registrations. update and preSolve dereference many of these fields, so the scheduling and
    * listener setup must stay last.
    */
   public GameScene5(Scene scene) {
      this.parentScene = scene;
      SoundManager.onStop();
      SoundManager.onPlayBackground2();
      this.collisionDetector = CollisionDetector.make();

      int index;
      // update reads pointCount from each of these, so all five must exist before the first
      // scheduled frame.
      for(index = 0; index < 5; ++index) {
         this.collisionResults[index] = new CDResult();
      }

      this.screenSize = Director.getInstance().getWindowSize();
      // Spawn points are in pixels; some are fixed and some scale with screen height. With a
      // height of 480, the y values are 230, 140, 160, 250 and 240.
      this.spawnX[0] = 180.0F;
      this.spawnY[0] = this.screenSize.height - 250.0F;
      this.spawnX[1] = 250.0F;
      this.spawnY[1] = this.screenSize.height / 2.0F - 100.0F;
      this.spawnX[2] = 350.0F;
      this.spawnY[2] = this.screenSize.height / 3.0F;
      this.spawnX[3] = 550.0F;
      this.spawnY[3] = 250.0F;
      this.spawnX[4] = 700.0F;
      this.spawnY[4] = this.screenSize.height / 2.0F;

      for(index = 0; index < 5; ++index) {
         this.lifeIconsDim[index] = Sprite.make(R.drawable.modb);
         this.addChild(this.lifeIconsDim[index]);
         this.lifeIconsDim[index].autoRelease();
         this.lifeIconsDim[index].setPosition(this.screenSize.width - 110.0F * LevelScale.scaleY - index * 40.0F, this.screenSize.height - 35.0F);
      }

      for(index = 0; index < 5; ++index) {
         this.lifeIcons[index] = Sprite.make(R.drawable.mod);
         this.addChild(this.lifeIcons[index]);
         this.lifeIcons[index].autoRelease();
         // Bright icons start hidden; update reveals them one per pickup eaten, filling from index
         // 0.
         this.lifeIcons[index].setVisible(false);
         this.lifeIcons[index].setPosition(this.screenSize.width - 110.0F * LevelScale.scaleY - index * 40.0F, this.screenSize.height - 35.0F);
      }

      this.winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
      this.addChild(this.winSprite);
      this.winSprite.autoRelease();
      this.winSprite.setPosition(this.screenSize.width / 2.0F, this.screenSize.height / 2.0F);
      this.winSprite.setVisible(false);
      this.penTexture = Texture2D.makePNG(R.drawable.pen);
      Sprite penSprite = Sprite.make(this.penTexture);
      this.addChild(penSprite);
      penSprite.autoRelease();
      // Centering on half the texture size puts the pen's top-left corner at the screen's top-left
      // corner.
      penSprite.setPosition(this.penTexture.getWidth() / 2.0F, this.screenSize.height - this.penTexture.getHeight() / 2.0F);
      this.penCursor = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
      this.addChild(this.penCursor);
      // The cursor sits 20 px left of and 20 px above the pen sprite's center.
      this.penCursor.setPosition(this.penTexture.getWidth() / 2.0F - 20.0F, this.screenSize.height - this.penTexture.getHeight() / 2.0F + 20.0F);
      this.penCursor.setVisible(false);
      this.penCursor.autoRelease();
      this.scoreLabels = new AtlasLabel[1];
      // Maps characters '0' to '9' (codes 48 to 57) to a strip of 23 x 28 dp cells at x = 23 * i
      // dp. Digit 7, for example, comes from the cell at 161 dp.
      CharMap charMap = CharMap.make();
      charMap.autoRelease();
      float charWidth = ResolutionIndependent.resolveDp(23.0F);
      float charHeight = ResolutionIndependent.resolveDp(28.0F);
      charMap.mapChar(WYRect.make(0.0F, 0.0F, charWidth, charHeight), 48);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23.0F), 0.0F, charWidth, charHeight), 49);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46.0F), 0.0F, charWidth, charHeight), 50);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69.0F), 0.0F, charWidth, charHeight), 51);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92.0F), 0.0F, charWidth, charHeight), 52);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115.0F), 0.0F, charWidth, charHeight), 53);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138.0F), 0.0F, charWidth, charHeight), 54);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161.0F), 0.0F, charWidth, charHeight), 55);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184.0F), 0.0F, charWidth, charHeight), 56);
      charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207.0F), 0.0F, charWidth, charHeight), 57);
      Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
      // Created with "1" and immediately set to "0", so the label first shows zero meters.
      this.scoreLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
      this.scoreLabels[0].setAnchor(0.0F, 0.0F);
      this.scoreLabels[0].setPosition(100.0F, this.screenSize.height - 50.0F);
      this.scoreLabels[0].setText(String.format("%d", 0));
      this.scoreLabels[0].autoRelease();
      this.addChild(this.scoreLabels[0]);
      Sprite scoreIcon = Sprite.make(R.drawable.mm);
      scoreIcon.setPosition(190.0F * LevelScale.scaleY, this.screenSize.height - 42.0F);
      this.addChild(scoreIcon);
      scoreIcon.autoRelease();
      Sprite inkBarFrame = Sprite.make(R.drawable.tiao);
      this.addChild(inkBarFrame);
      inkBarFrame.autoRelease();
      inkBarFrame.setPosition(360.0F * LevelScale.scaleY, this.screenSize.height - 40.0F);
      Sprite inkBarFill = Sprite.make(R.drawable.tiaob);
      this.addChild(inkBarFill);
      inkBarFill.autoRelease();
      // The fill sprite stays hidden and only supplies the image the progress timer draws at the
      // frame's position.
      inkBarFill.setVisible(false);
      this.inkBar = ProgressTimer.make(inkBarFill);
      this.inkBar.setStyle(3);
      this.addChild(this.inkBar);
      this.inkBar.autoRelease();
      this.inkBar.setPosition(360.0F * LevelScale.scaleY, this.screenSize.height - 40.0F);
      // Starts full, matching remainingInk of 100.
      this.inkBar.setPercentage(100.0F);
      // Looping animations: idle, move and collision use 0.2 s per frame, and the player loop uses
      // 0.1 s, so its three frames cycle every 0.3 s.
      this.idleAction = ((Action)RepeatForever.make((Animate)Animate.make((Animation)(new Animation(0.2F, R.drawable.usual1, R.drawable.usual2, R.drawable.usual3)).autoRelease()).autoRelease()).autoRelease());
      this.moveAction = ((Action)RepeatForever.make((Animate)Animate.make((Animation)(new Animation(0.2F, R.drawable.move1, R.drawable.move2)).autoRelease()).autoRelease()).autoRelease());
      this.collisionAction = ((Action)RepeatForever.make((Animate)Animate.make((Animation)(new Animation(0.2F, R.drawable.collision1, R.drawable.collision2)).autoRelease()).autoRelease()).autoRelease());
      this.playerAction = ((Action)RepeatForever.make((Animate)Animate.make((Animation)(new Animation(0.1F, R.drawable.player1, R.drawable.plyer2, R.drawable.player3)).autoRelease()).autoRelease()).autoRelease());
      // The turn sprite and hero sprite start at the same point next to the pen, both hidden. The
      // turn sprite is drawn at 0.55 scale and runs the player loop.
      this.heroTurnSprite = Sprite.make(R.drawable.turn1);
      this.heroTurnSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.screenSize.height - this.penTexture.getHeight() + 10.0F);
      this.heroTurnSprite.setScale(0.55F);
      this.heroTurnSprite.autoRelease();
      this.heroTurnSprite.runAction(this.playerAction);
      this.addChild(this.heroTurnSprite);
      this.heroTurnSprite.setVisible(false);
      this.heroSprite = Sprite.make(R.drawable.usual1);
      this.heroSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.screenSize.height - this.penTexture.getHeight() + 10.0F);
      this.heroSprite.runAction(this.idleAction);
      this.heroSprite.autoRelease();
      this.addChild(this.heroSprite);
      this.heroSprite.setVisible(false);
      // Each touch point goes to two streaks: a black line drawn 5 wide and a white textured
      // streak.
      this.lineStreak = MotionStreak.make(0.0F, Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
      LineRibbon ribbon = LineRibbon.from_3(this.lineStreak.getRibbon());
      ribbon.setLineWidth(5.0F);
      this.lineStreak.autoRelease();
      this.addChild(this.lineStreak);
      this.inkStreak = MotionStreak.make(0.08F, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
      this.inkStreak.autoRelease();
      this.addChild(this.inkStreak);
      // Play and stop share the position (50, 50); stop starts hidden, so only play shows at
      // first.
      this.playButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
      this.playButton.setPosition(50.0F, 50.0F);
      this.playButton.setClickScale(1.3F);
      this.playButton.autoRelease();
      this.addChild(this.playButton);
      this.stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
      this.stopButton.setPosition(50.0F, 50.0F);
      this.stopButton.setVisible(false);
      this.stopButton.setClickScale(1.3F);
      this.stopButton.autoRelease();
      this.addChild(this.stopButton);
      // Gravity is in meters per second squared, pulling toward lower y, which is the screen
      // bottom.
      this.world.setGravity(0.0F, -10.0F);
      BodyDef groundDef = BodyDef.make();
      groundDef.setPosition(0.0F, 0.0F);
      this.groundBody26 = this.world.createBody(groundDef);
      // The body def is only read during createBody, so it is destroyed at once; each FixtureDef
      // below is destroyed after createFixture in the same way.
      groundDef.destroy();
      // edges along the screen borders
      EdgeShape bottomShape = EdgeShape.make();
      FixtureDef bottomDef = FixtureDef.make();
      bottomDef.setShape(bottomShape);
      bottomDef.setDensity(0.0F);
      bottomDef.setRestitution(0.5F);
      // Only the bottom edge is kept in a field, because preSolve treats the hero touching it as a
      // failure. The other three walls just bounce the hero with restitution 0.5.
      bottomShape.setEndpoints(0.0F, 0.0F, this.physics.pixel2Meter(this.screenSize.width), 0.0F);
      this.bottomFixture = this.groundBody26.createFixture(bottomDef);
      bottomDef.destroy();
      EdgeShape topShape = EdgeShape.make();
      FixtureDef topDef = FixtureDef.make();
      topDef.setShape(topShape);
      topDef.setDensity(0.0F);
      topDef.setRestitution(0.5F);
      // The top edge runs along y = screen height, the left edge along x = 0 and the right edge
      // along x = screen width, all in meters.
      topShape.setEndpoints(0.0F, this.toMeter(this.screenSize.height), this.physics.pixel2Meter(this.screenSize.width), this.toMeter(this.screenSize.height));
      this.groundBody26.createFixture(topDef);
      topDef.destroy();
      EdgeShape leftShape = EdgeShape.make();
      FixtureDef leftDef = FixtureDef.make();
      leftDef.setShape(leftShape);
      leftDef.setDensity(0.0F);
      leftDef.setRestitution(0.5F);
      leftShape.setEndpoints(0.0F, 0.0F, 0.0F, this.toMeter(this.screenSize.height));
      this.groundBody26.createFixture(leftDef);
      leftDef.destroy();
      EdgeShape rightShape = EdgeShape.make();
      FixtureDef rightDef = FixtureDef.make();
      rightDef.setShape(rightShape);
      rightDef.setDensity(0.0F);
      rightDef.setRestitution(0.5F);
      rightShape.setEndpoints(this.toMeter(this.screenSize.width), 0.0F, this.toMeter(this.screenSize.width), this.toMeter(this.screenSize.height));
      this.groundBody26.createFixture(rightDef);
      rightDef.destroy();
      this.bottleTexture = Texture2D.makePNG(R.drawable.bottle);
      this.bottleSprite = Sprite.make(this.bottleTexture);
      this.bottleSprite.setPosition(704.0F, 80.0F);
      this.bottleSprite.autoRelease();
      this.addChild(this.bottleSprite);
      Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
      this.bottle7Sprite = Sprite.make(bottle7Texture);
      // Places the hidden second bottle image so its bottom sits 10 px above the bottle's bottom.
      // With a bottle height of 100 and an image height of 40, y = 80 - 50 + 20 + 10 = 60, which
      // puts its bottom at 40.
      this.bottle7Sprite.setPosition(702.0F, 80.0F - this.bottleTexture.getHeight() / 2.0F + bottle7Texture.getHeight() / 2.0F + 10.0F);
      this.bottle7Sprite.autoRelease();
      this.bottle7Sprite.setVisible(false);
      this.addChild(this.bottle7Sprite);
      EdgeShape bottleLeftShape = EdgeShape.make();
      FixtureDef bottleLeftDef = FixtureDef.make();
      bottleLeftDef.setShape(bottleLeftShape);
      bottleLeftDef.setDensity(0.0F);
      bottleLeftDef.setRestitution(0.5F);
      // Vertical edge at the bottle's left side, x = 702 - W/2, running from the bottle's bottom
      // to 10 px below its top. For W 60 and H 100, that is x 672 from y 30 to 120. preSolve
      // counts hero contact with it as a failure.
      bottleLeftShape.setEndpoints(this.toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F), this.toMeter(80.0F - this.bottleTexture.getHeight() / 2.0F), this.toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F), this.toMeter(this.bottleTexture.getHeight() / 2.0F - 10.0F + 80.0F));
      this.bottleLeftFixture = this.groundBody26.createFixture(bottleLeftDef);
      bottleLeftDef.destroy();
      EdgeShape bottleTopShape = EdgeShape.make();
      FixtureDef bottleTopDef = FixtureDef.make();
      bottleTopDef.setShape(bottleTopShape);
      bottleTopDef.setDensity(0.0F);
      bottleTopDef.setRestitution(0.5F);
      // Horizontal edge across the full bottle width at y = 80 + H/2, from x 672 to 732 for W 60.
      // The bottle has no right-hand edge.
      bottleTopShape.setEndpoints(this.toMeter(702.0F - this.bottleTexture.getWidth() / 2.0F), this.toMeter(this.bottleTexture.getHeight() / 2.0F + 80.0F), this.toMeter(702.0F + this.bottleTexture.getWidth() / 2.0F), this.toMeter(this.bottleTexture.getHeight() / 2.0F + 80.0F));
      this.bottleTopFixture = this.groundBody26.createFixture(bottleTopDef);
      bottleTopDef.destroy();
      BodyDef heroDef = BodyDef.make();
      heroDef.setType(2);
      // The body starts at (pen width, height - pen height) in meters, 10 px right of and 10 px
      // below the hero sprites' pixel start. It is inactive, so it neither falls nor collides
      // until update activates it.
      heroDef.setPosition(this.physics.pixel2Meter(this.penTexture.getWidth()), this.physics.pixel2Meter(this.screenSize.height - this.penTexture.getHeight()));
      this.heroBody = this.world.createBody(heroDef);
      this.heroBody.setActive(false);
      heroDef.destroy();
      Texture2D heroTexture = Texture2D.makePNG(R.drawable.usual1);
      this.heroShape = CircleShape.make();
      FixtureDef heroFixtureDef = FixtureDef.make();
      heroFixtureDef.setShape(this.heroShape);
      heroFixtureDef.setRestitution(0.0F);
      heroFixtureDef.setDensity(0.0F);
      heroFixtureDef.setFriction(0.0F);
      // Zero friction and restitution, with a radius of half the usual1 texture width. A 60 px
      // texture gives a 30 px circle converted to meters.
      this.heroShape.setRadius(this.physics.pixel2Meter(heroTexture.getWidth() / 2.0F));
      this.heroFixture = this.heroBody.createFixture(heroFixtureDef);
      heroFixtureDef.destroy();

      Animation littleAnimation;
      // Each pickup loops six frames at 0.2 s per frame, 1.2 s per cycle, through its own
      // Animation, Animate and RepeatForever.
      for(index = 0; index < 5; ++index) {
         this.littleSprites[index] = Sprite.make(R.drawable.little1);
         this.addChild(this.littleSprites[index]);
         this.littleSprites[index].autoRelease();
         this.littleSprites[index].setPosition(this.spawnX[index], this.spawnY[index]);
         littleAnimation = (Animation)(new Animation(0.2F, R.drawable.little1, R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5, R.drawable.little6)).autoRelease();
         Animate littleAnimate = (Animate)Animate.make(littleAnimation).autoRelease();
         this.littleSprites[index].runAction((Action)RepeatForever.make(littleAnimate).autoRelease());
      }

      Button backButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
      backButton.setPosition(this.screenSize.width - 50.0F, this.screenSize.height - 40.0F);
      backButton.setClickScale(1.2F);
      backButton.autoRelease();
      this.addChild(backButton);
      // Nails are sprites only, with no fixtures, so they never stop the body. Hits are found by
      // sprite overlap in update. The two red nails share one texture, as do the two blue ones.
      Texture2D redNailTexture = Texture2D.makePNG(R.drawable.rnail);
      this.redNailSprite = Sprite.make(redNailTexture);
      this.addChild(this.redNailSprite);
      this.redNailSprite.autoRelease();
      this.redNailSprite.setPosition(400.0F, this.screenSize.height - 150.0F);
      this.redNailSprite2 = Sprite.make(redNailTexture);
      this.addChild(this.redNailSprite2);
      this.redNailSprite2.autoRelease();
      this.redNailSprite2.setPosition(220.0F, this.screenSize.height - 150.0F);
      Texture2D greenNailTexture = Texture2D.makePNG(R.drawable.gnail);
      this.greenNailSprite = Sprite.make(greenNailTexture);
      this.addChild(this.greenNailSprite);
      this.greenNailSprite.autoRelease();
      this.greenNailSprite.setPosition(500.0F, 100.0F);
      Texture2D blueNailTexture = Texture2D.makePNG(R.drawable.bnail);
      this.blueNailSprite = Sprite.make(blueNailTexture);
      this.addChild(this.blueNailSprite);
      this.blueNailSprite.autoRelease();
      this.blueNailSprite.setPosition(770.0F, this.screenSize.height / 2.0F);
      this.blueNailSprite2 = Sprite.make(blueNailTexture);
      this.addChild(this.blueNailSprite2);
      this.blueNailSprite2.autoRelease();
      this.blueNailSprite2.setPosition(620.0F, 160.0F);
      // Static block at (370, 30) px. Its box half-extents are shrunk 5 px in width and 3 px in
      // height from the texture's: a 100 x 40 texture gives 45 x 17 px. Restitution 1 bounces the
      // hero back at full speed. The fixture is not stored, so preSolve ignores it.
      BodyDef rubberDef = BodyDef.make();
      rubberDef.setPosition(this.toMeter(370.0F), this.toMeter(30.0F));
      Body rubberBody = this.world.createBody(rubberDef);
      rubberDef.destroy();
      Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
      PolygonShape rubberShape = PolygonShape.make();
      rubberShape.setAsBox(this.toMeter(rubberTexture.getWidth() / 2.0F - 5.0F), this.toMeter(rubberTexture.getHeight() / 2.0F - 3.0F));
      FixtureDef rubberFixtureDef = FixtureDef.make();
      rubberFixtureDef.setShape(rubberShape);
      rubberFixtureDef.setFriction(0.0F);
      rubberFixtureDef.setRestitution(1.0F);
      rubberBody.createFixture(rubberFixtureDef);
      rubberFixtureDef.destroy();
      this.rubberSprite = Sprite.make(rubberTexture);
      this.rubberSprite.setPosition(370.0F, 30.0F);
      this.addChild(this.rubberSprite);
      this.rubberSprite.autoRelease();
      // Registrations come last: j* callbacks route here, touches are enabled, contacts call
      // preSolve, and update is scheduled by its name string every frame.
      this.setJavaVirtualMethods(this);
      this.setNoDraw(true);
      this.autoRelease(true);
      this.setTouchEnabled(true);
      this.world.setContactListener(this);
      this.schedule(new TargetSelector(this, "update(float)", new Object[]{Float.valueOf(0.0F)}));
   }

   @Override
   public final void postSolve(int contact, int impulse) {
   }

   @Override
   public final void preSolve(int contact, int oldManifold) {
      // Box2D calls this for each touching contact before solving it. Once gameOver is set, every
      // later contact is skipped.
      if (!this.gameOver) {
         Log.i("pengzhuang", "碰撞");
         Contact contactInfo = Contact.from(contact);
         Fixture fixtureA = contactInfo.getFixtureA();
         Fixture fixtureB = contactInfo.getFixtureB();
         // Box2D does not order fixtures A and B, so each pair is tested both ways. The floor and
         // the bottle's left edge both lead to failure.
         if (fixtureA.equals(this.heroFixture) && fixtureB.equals(this.bottomFixture) || fixtureA.equals(this.bottomFixture) && fixtureB.equals(this.heroFixture) || fixtureA.equals(this.heroFixture) && fixtureB.equals(this.bottleLeftFixture) || fixtureA.equals(this.bottleLeftFixture) && fixtureB.equals(this.heroFixture)) {
            this.stopButton.setEnabled(false);
            // Two die frames at 0.2 s each. The failure callback runs when the animation
            // completes, 0.4 s later.
            Animation dieAnimation = (Animation)(new Animation(0.2F, R.drawable.die2, R.drawable.die3)).autoRelease();
            Animate dieAnimate = (Animate)Animate.make(dieAnimation).autoRelease();
            dieAnimation.setCallback(new FailureEndCallbackScene5(this));
            this.gameOver = true;
            // Stops update from moving the sprites, so the die sprite and the hidden hero stay
            // where the contact happened.
            this.followBody = false;
            this.dieSprite = Sprite.make(R.drawable.die);
            this.addChild(this.dieSprite);
            // The separate die sprite takes the hero sprite's last pixel position, and both hero
            // sprites are then hidden.
            this.dieSprite.setPosition(this.heroSprite.getPositionX(), this.heroSprite.getPositionY());
            this.dieSprite.runAction(dieAnimate);
            this.dieSprite.autoRelease();
            this.heroSprite.setVisible(false);
            this.heroTurnSprite.setVisible(false);
            Log.i("调试", "preSolve");
         }

         // bottleTopFixture is the edge across the bottle's top, so landing on it is the win.
         if (fixtureA.equals(this.heroFixture) && fixtureB.equals(this.bottleTopFixture) || fixtureA.equals(this.bottleTopFixture) && fixtureB.equals(this.heroFixture)) {
            // Winning disables stop, removes the turn sprite with cleanup, and puts the hero at
            // (704, 130): the bottle's center x and 50 px above its center. Four bottle frames
            // then play at 0.1 s each, and the victory callback runs 0.4 s later.
            this.stopButton.setEnabled(false);
            Animation bottleAnimation = (Animation)(new Animation(0.1F, R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5)).autoRelease();
            Animate bottleAnimate = (Animate)Animate.make(bottleAnimation).autoRelease();
            bottleAnimation.setCallback(new VictoryAnimCallback(this));
            this.gameOver = true;
            this.followBody = false;
            this.removeChild(this.heroTurnSprite, true);
            this.heroSprite.setPosition(704.0F, 130.0F);
            this.heroSprite.runAction(bottleAnimate);
         }
      }

   }

   public final void update(float delta) {
      // Steps a fixed 1/60 s with 10 velocity and 10 position iterations, ignoring delta. Frames
      // that arrive slower therefore slow the simulation down.
      this.world.step(0.016666668F, 10, 10);
      this.world.clearForces();
      if (this.launched && this.heroBody != null) {
         this.heroBody.setActive(true);
      }

      int index;
      // For each pickup not yet registered, an overlap removes its sprite without cleanup and
      // plays the two eat frames once on the hero. It then lights the first hidden icon from index
      // 0, adds to eatCount and plays a sound. With icons 0 and 1 lit, icon 2 lights and eatCount
      // grows by one. If all five are lit, only the sound plays.
      for(index = 0; index < 5; ++index) {
         if (this.collisionResults[index].pointCount == 0 && this.collisionDetector.isCollided(this.heroSprite, this.littleSprites[index], this.collisionResults[index])) {
            this.removeChild(this.littleSprites[index], false);
            Animate eatAnimate = (Animate)Animate.make((Animation)(new Animation(0.1F, R.drawable.eat1, R.drawable.eat2)).autoRelease()).autoRelease();
            this.heroSprite.runAction(eatAnimate);
            int iconIndex = 0;

            while(true) {
               if (iconIndex < 5) {
                  if (this.lifeIcons[iconIndex].isVisible()) {
                     ++iconIndex;
                     continue;
                  }

                  this.lifeIcons[iconIndex].setVisible(true);
                  ++this.eatCount;
               }

               SoundManager.collision2();
               break;
            }
         }
      }

      // No result is kept and nothing guards this, so the sound plays on every frame the sprites
      // overlap.
      if (this.collisionDetector.isCollided(this.heroSprite, this.rubberSprite, null)) {
         SoundManager.collision3();
      }

      // Touching any of the five nails counts only while alive and not gameOver. The music stops,
      // the failure sound plays, and the die frames run on the hero sprite itself rather than on a
      // separate sprite as in preSolve.
      if ((this.collisionDetector.isCollided(this.heroSprite, this.redNailSprite, null) || this.collisionDetector.isCollided(this.heroSprite, this.redNailSprite2, null) || this.collisionDetector.isCollided(this.heroSprite, this.greenNailSprite, null) || this.collisionDetector.isCollided(this.heroSprite, this.blueNailSprite, null) || this.collisionDetector.isCollided(this.heroSprite, this.blueNailSprite2, null)) && this.alive && !this.gameOver) {
         this.alive = false;
         Animation dieAnimation = (Animation)(new Animation(0.2F, R.drawable.die2, R.drawable.die3)).autoRelease();
         Animate dieAnimate = (Animate)Animate.make(dieAnimation).autoRelease();
         dieAnimation.setCallback(new ClearAnimCallback(this));
         SoundManager.onStop();
         SoundManager.failure2();
         this.followBody = false;
         this.gameOver = true;
         this.removeChild(this.heroTurnSprite, true);
         this.heroSprite.runAction(dieAnimate);
      }

      // once launched, the hero sprites follow the physics body
      WYPoint position = this.heroBody.getPosition();
      if (this.followBody && (this.heroSprite != null || this.heroTurnSprite != null)) {
         this.heroSprite.setPosition(this.physics.meter2Pixel(position.x), this.physics.meter2Pixel(position.y));
         this.heroTurnSprite.setPosition(this.physics.meter2Pixel(position.x), this.physics.meter2Pixel(position.y));
      }

   }

   @Override
   public final boolean wyTouchesBegan(MotionEvent event) {
      // Converts the touch's view coordinates into the layer's GL coordinates before use.
      WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
      if (this.drawEnabled) {
         // Records the stroke start in meters and opens a new streak segment, passing true, so it
         // does not join the previous stroke. The method returns true whether or not drawing is
         // enabled.
         this.startX = this.toMeter(point.x);
         this.startY = this.toMeter(point.y);
         this.inkStreak.addPoint(point.x, point.y, true);
         this.lineStreak.addPoint(point.x, point.y, true);
      }

      return true;
   }

   @Override
   public final boolean wyTouchesMoved(MotionEvent event) {
      WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
      if (this.drawEnabled) {
         this.lineStreak.addPoint(point.x, point.y);
         this.inkStreak.addPoint(point.x, point.y);
         this.endX = this.toMeter(point.x);
         this.endY = this.toMeter(point.y);
         // Each move adds a static edge from the previous point to this one on the ground body, so
         // a stroke becomes a chain of short segments the hero can hit, with restitution 0.3.
         EdgeShape lineShape = EdgeShape.make();
         FixtureDef lineDef = FixtureDef.make();
         lineDef.setShape(lineShape);
         lineDef.setDensity(0.0F);
         lineDef.setRestitution(0.3F);
         lineShape.setEndpoints(this.startX, this.startY, this.endX, this.endY);
         this.groundBody26.createFixture(lineDef);
         lineDef.destroy();
         // Segment length in meters. From (1, 1) to (4, 5), it adds 5 to totalDrawn.
         float length = (float)Math.sqrt((this.endX - this.startX) * (this.endX - this.startX) + (this.endY - this.startY) * (this.endY - this.startY));
         this.totalDrawn += length;
         // Ink is spent in whole meters of all that is drawn, so the fractions of short moves
         // add up. A move of 0.9 m from 100 leaves 100, and a second one leaves 99.
         this.remainingInk = 100 - (int)this.totalDrawn;
         // drawing stops once the ink is used up
         if (this.remainingInk < 0 || this.remainingInk == 0) {
            // This move's fixture is already in place, so the final segment stays even when it
            // overdraws the ink, and the score label keeps its previous value.
            this.inkBar.setPercentage(0.0F);
            this.drawEnabled = false;
         } else {
            // Score is the whole meters drawn. For example, 37.6 m gives a score of 37 and leaves
            // the bar at 63 percent.
            this.score = (int)this.totalDrawn;
            this.scoreLabels[0].setText(String.format("%d", this.score));
            this.inkBar.setPercentage(this.remainingInk);
         }

         // The next move's segment starts where this one ended, keeping the stroke continuous.
         this.startX = this.endX;
         this.startY = this.endY;
      }

      return true;
   }
}
