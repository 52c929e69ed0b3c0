/*
 * Runs one level of a draw-then-launch physics game on a Box2D world: dragging a finger lays
 * static edge segments on groundBody30 and spends a 100-meter ink budget, and a circular dynamic
 * body later falls and rolls along those lines. The constructor builds every sprite, animation,
 * HUD element and static edge, then registers the contact listener and schedules update for each
 * frame. update steps the world, tests sprite overlaps for eating the five small sprites or
 * hitting decor, and pins playerSprite and turnSprite to the body while followBody is set.
 * preSolve compares each contact against ballFixture to choose defeat (floor or bottle wall) or
 * victory (bottle mouth). update and preSolve share gameOver, so only the first outcome to set it
 * plays its animation.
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

final class PenDrawGame extends PhysicsDecorLayer implements
        World.IContactListener, INodeVirtualMethods {
    /**
     * Previous touch point in meters; each move builds one segment from here to the new point,
     * then copies end into start so segments form a connected chain.
     */
    float startX = 0, startY = 0;
    float endX = 0, endY = 0;
    /**
     * Cleared the first time the player sprite overlaps a decor sprite, so the death branch in
     * update runs at most once.
     */
    boolean alive = true;
    /**
     * While true, update calls setActive(true) on ballBody every frame; the body is created
     * inactive, so it hangs at the pen until then.
     */
    boolean launched = false;
    /**
     * Whole meters drawn so far, shown in scoreLabels[0]; it stops changing once the ink runs out.
     */
    int score = 0;
    /**
     * Counts eaten small sprites; it only increments when a hidden usedInkIcons slot is found, so
     * it cannot pass 5.
     */
    int eatCount = 0;
    Scene scene;
    CollisionDetector collisionDetector;
    /**
     * One result per small sprite, indexed like littleSprites; update checks an entry's pointCount
     * before testing that pair again.
     */
    CDResult[] collisionResults = new CDResult[5];
    /**
     * Ink budget in meters, consumed by segment length. Being an int, it drops by the whole meters
     * of drawnLength, so fractions add up.
     */
    int remainingInk = 100;
    /**
     * Set by the first death or victory in update or preSolve; both check it first, so later
     * contacts or overlaps start no second outcome.
     */
    boolean gameOver = false;
    /**
     * While true, update copies the body position, converted to pixels, onto playerSprite and
     * turnSprite each frame.
     */
    boolean followBody = false;
    boolean inkEnabled = true;
    boolean pauseEnabled = true;
    boolean wallsEnabled = true;
    /**
     * Touch handlers ignore input once this is false; wyTouchesMoved clears it when the ink budget
     * reaches zero.
     */
    boolean drawEnabled = true;
    /**
     * Kept as a float so many short segments of less than a meter still add up before the int
     * conversions.
     */
    float drawnLength = 0f; // 轨迹总长度
    Fixture[] edgeFixtures = new Fixture[5];
    Body[] edgeBodies = new Body[5];
    /**
     * Window size read once in the constructor; all screen layout is measured from it.
     */
    WYSize windowSize19;
    Sprite winSprite;
    Texture2D penTexture;
    Sprite penSprite;
    Sprite dieSprite;
    /**
     * Five animated collectibles placed at spawnX/spawnY[i]; update removes one when the player
     * sprite overlaps it.
     */
    Sprite[] littleSprites = new Sprite[5];
    AtlasLabel[] scoreLabels;// 游戏分数显示
    /**
     * Drawn at the same positions as usedInkIcons; index 0 sits furthest right because x drops by
     * 40 per index.
     */
    Sprite[] inkIcons = new Sprite[5];
    /**
     * Start hidden; update reveals the lowest hidden index on each eat, so they fill from right to
     * left over inkIcons.
     */
    Sprite[] usedInkIcons = new Sprite[5];
    /**
     * Its percentage equals remainingInk directly, since the budget is 100 meters.
     */
    ProgressTimer inkBar;
    Action idleAction, moveAction, collisionAction, playerAction;
    Sprite turnSprite;
    Sprite playerSprite;// 精灵小人的主精灵
    MotionStreak blackStreak;
    MotionStreak whiteStreak;
    /**
     * Both buttons share the position (50, 50); stopButton starts hidden and preSolve disables it
     * when a round ends.
     */
    Button startButton, stopButton;
    /**
     * Static body at the origin holding the screen border, the bottle edges and every segment the
     * player draws.
     */
    Body groundBody30;
    /**
     * Kept so preSolve can recognise a contact between the ball and the floor.
     */
    Fixture bottomFixture;
    Texture2D bottleTexture;
    Sprite bottleSprite, bottleTopSprite;
    /**
     * Kept for preSolve: touching the left wall loses, touching the mouth edge wins.
     */
    Fixture bottleLeftFixture, bottleTopFixture;
    Body ballBody;
    CircleShape ballShape;
    Fixture ballFixture;
    float[] spawnX = new float[5];
    float[] spawnY = new float[5];
    Sprite gnailSprite, pencilWhiteSprite, rnailSprite, pencilTopSprite,
            rubberSprite;
    
    SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance of the level; only getBackTransition flips it.
     */
    private static boolean alternateTransition = false;

    /**
     * Builds everything in one pass; the contact listener and the update schedule are attached
     * last, after world objects and sprites exist that update and preSolve read.
     */
    public PenDrawGame(Scene scene) {
        this.scene = scene;
        SoundManager.onStop();
        SoundManager.onPlayBackground2();
        // All five results exist before update first reads their pointCount.
        for (int i = 0; i < 5; i++) {
            this.collisionResults[i] = new CDResult();
        }
        this.collisionDetector = CollisionDetector.make();

        windowSize19 = Director.getInstance().getWindowSize();
        // Spawn heights are fractions of the window: with a 480 px tall window the y values are
        // 330, 160, 160, 240 and 160.
        spawnX[0] = 100;
        spawnY[0] = windowSize19.height - 150;
        spawnX[1] = 200;
        spawnY[1] = windowSize19.height / 3;
        spawnX[2] = 350;
        spawnY[2] = windowSize19.height / 3;
        spawnX[3] = 430;
        spawnY[3] = windowSize19.height / 2;
        spawnX[4] = 523;
        spawnY[4] = windowSize19.height / 3;
        for (int i = 0; i < 5; ++i) {
            inkIcons[i] = Sprite.make(R.drawable.modb);
            this.addChild(inkIcons[i]);
            inkIcons[i].autoRelease();
            // x = width - 110*scaleY - 40*i; with width 800 and scaleY 1 the icons sit at 690,
            // 650, 610, 570 and 530.
            inkIcons[i].setPosition(windowSize19.width - 110 * LevelScale.scaleY - i * 40, windowSize19.height - 35);

        }
        for (int i = 0; i < 5; ++i) {
            usedInkIcons[i] = Sprite.make(R.drawable.mod);
            this.addChild(usedInkIcons[i]);
            usedInkIcons[i].autoRelease();
            usedInkIcons[i].setVisible(false);
            usedInkIcons[i].setPosition(windowSize19.width - 110 * LevelScale.scaleY - i * 40, windowSize19.height - 35);
        }

        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(windowSize19.width / 2, windowSize19.height / 2);
        winSprite.setVisible(false);
        // 整个钢笔精灵
        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite penWholeSprite = Sprite.make(penTexture);
        this.addChild(penWholeSprite);
        penWholeSprite.autoRelease();
        penWholeSprite.setPosition(penTexture.getWidth() / 2, windowSize19.height
                - penTexture.getHeight() / 2);

        penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penSprite);
        penSprite.setPosition(penTexture.getWidth() / 2 - 20, windowSize19.height
                - penTexture.getHeight() / 2 + 20);
        penSprite.setVisible(false);
        penSprite.autoRelease();
        // 得分显示的代码
        scoreLabels = new AtlasLabel[1];
        CharMap charMap = CharMap.make();
        charMap.autoRelease();
        // Maps characters '0' to '9' to 23 x 28 dp cells laid side by side in the number atlas:
        // digit n starts at x = 23*n dp, so '3' starts at 69 dp.
        charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x30);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x31);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x32);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x33);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x34);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x35);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x36);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x37);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x38);
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), 0x39);
        Texture2D textTexture = Texture2D.makePNG(R.drawable.number2);
        // Created with placeholder text and immediately set to 0; anchor (0,0) makes the position
        // its bottom-left corner.
        scoreLabels[0] = AtlasLabel.make("1", textTexture, charMap);
        scoreLabels[0].setAnchor(0, 0);
        scoreLabels[0].setPosition(100, windowSize19.height - 50);
        scoreLabels[0].setText(String.format("%d", 0));
        scoreLabels[0].autoRelease();
        this.addChild(scoreLabels[0]);
        Sprite px = Sprite.make(R.drawable.mm);
        px.setPosition(190 * LevelScale.scaleY, windowSize19.height - 42);
        addChild(px);
        px.autoRelease();
        Sprite strip = Sprite.make(R.drawable.tiao);
        addChild(strip);
        strip.autoRelease();
        strip.setPosition(360 * LevelScale.scaleY, windowSize19.height - 40);
        Sprite progressBar = Sprite.make(R.drawable.tiaob);
        addChild(progressBar);
        progressBar.autoRelease();
        // The plain bar sprite stays hidden; only the ProgressTimer wrapping it is drawn, starting
        // full at 100 percent.
        progressBar.setVisible(false);
        inkBar = ProgressTimer.make(progressBar);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360 * LevelScale.scaleY, windowSize19.height - 40);
        inkBar.setPercentage(100);
        // 小精灵的动画
        Animation animationWait = new Animation(0.2f, R.drawable.usual1,
                R.drawable.usual2, R.drawable.usual3);
        animationWait.autoRelease();
        Animate actionWait = Animate.make(animationWait);
        actionWait.autoRelease();
        // Each animation is wrapped in RepeatForever so it loops until the sprite is removed or
        // another action replaces it.
        idleAction = RepeatForever.make(actionWait);
        idleAction.autoRelease();

        Animation animationMove = new Animation(0.2f, R.drawable.move1,
                R.drawable.move2);
        animationMove.autoRelease();
        Animate actionMove = Animate.make(animationMove);
        actionMove.autoRelease();
        moveAction = RepeatForever.make(actionMove);
        moveAction.autoRelease();

        Animation animationCollision = new Animation(0.2f,
                R.drawable.collision1, R.drawable.collision2);
        animationCollision.autoRelease();
        Animate actionCollision = Animate.make(animationCollision);
        actionCollision.autoRelease();
        collisionAction = RepeatForever.make(actionCollision);
        collisionAction.autoRelease();

        Animation animationPlay = new Animation(0.1f, R.drawable.player1,
                R.drawable.plyer2, R.drawable.player3);
        animationPlay.autoRelease();
        Animate actionPlayer = Animate.make(animationPlay);
        actionPlayer.autoRelease();
        playerAction = RepeatForever.make(actionPlayer);
        playerAction.autoRelease();
        // turnSprite and playerSprite share the pen-tip position and both start hidden; update
        // moves them together while followBody is set.
        turnSprite = Sprite.make(R.drawable.turn1);
        turnSprite.setPosition(penTexture.getWidth() - 10, windowSize19.height
                - penTexture.getHeight() + 10);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAction);
        addChild(turnSprite);
        turnSprite.setVisible(false);

        playerSprite = Sprite.make(R.drawable.usual1);
        playerSprite.setPosition(penTexture.getWidth() - 10, windowSize19.height
                - penTexture.getHeight() + 10);
        playerSprite.runAction(idleAction);
        playerSprite.autoRelease();
        addChild(playerSprite);
        playerSprite.setVisible(false);
        blackStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
                new WYColor4B(0, 0, 0, 255), 3);
        // Widens the black streak's ribbon to 5 so the drawn path reads as a solid line.
        LineRibbon lineRibbon = LineRibbon.from_3(blackStreak.getRibbon());
        lineRibbon.setLineWidth(5);
        blackStreak.autoRelease();
        addChild(blackStreak);
        whiteStreak = MotionStreak.make(0.08f,
                Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255,
                        255, 255), 2);
        whiteStreak.autoRelease();
        addChild(whiteStreak);
        startButton = Button.make(R.drawable.button, R.drawable.button, this,
                "onButtonClicked");
        startButton.setPosition(50, 50);
        startButton.setClickScale(1.3f);
        startButton.autoRelease();
        this.addChild(startButton);

        stopButton = Button.make(R.drawable.stop, R.drawable.stop, this,
                "onStopClicked");
        stopButton.setPosition(50, 50);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3f);
        stopButton.autoRelease();
        this.addChild(stopButton);
        // Gravity pulls down at 10 m/s², in world meters.
        world.setGravity(0, -10);
        BodyDef groundBodyDef = BodyDef.make();
        groundBodyDef.setPosition(0, 0);
        // With the ground body at (0,0), edge endpoints given in meters are world coordinates,
        // matching the meter values the touch handlers compute.
        groundBody30 = world.createBody(groundBodyDef);
        // Box2D copies definitions and shapes into the body or fixture it creates, so each def is
        // destroyed right after use.
        groundBodyDef.destroy();
        EdgeShape bottomShape = EdgeShape.make();
        FixtureDef bottomFixtureDef = FixtureDef.make();
        bottomFixtureDef.setShape(bottomShape);
        bottomFixtureDef.setDensity(0);
		bottomFixtureDef.setRestitution(0.5f);
        // The floor spans the full width at y = 0; its fixture is stored because preSolve treats
        // touching it as death.
        bottomShape.setEndpoints(0, 0, physics.pixel2Meter(windowSize19.width), 0);
        bottomFixture = groundBody30.createFixture(bottomFixtureDef);
        bottomFixtureDef.destroy();
        EdgeShape topShape = EdgeShape.make();
        FixtureDef topFixtureDef = FixtureDef.make();
        topFixtureDef.setShape(topShape);
        topFixtureDef.setDensity(0);
		topFixtureDef.setRestitution(0.5f);
        // Top, left and right edges are stored nowhere and only keep the body inside the screen.
        topShape.setEndpoints(0, toMeter(windowSize19.height),
                physics.pixel2Meter(windowSize19.width), toMeter(windowSize19.height));
        groundBody30.createFixture(topFixtureDef);
        topFixtureDef.destroy();
        EdgeShape leftShape = EdgeShape.make();
        FixtureDef leftFixtureDef = FixtureDef.make();
        leftFixtureDef.setShape(leftShape);
        leftFixtureDef.setDensity(0);
		leftFixtureDef.setRestitution(0.5f);
        leftShape.setEndpoints(0, 0, 0, toMeter(windowSize19.height));
        groundBody30.createFixture(leftFixtureDef);
        leftFixtureDef.destroy();
        EdgeShape rightShape = EdgeShape.make();
        FixtureDef rightFixtureDef = FixtureDef.make();
        rightFixtureDef.setShape(rightShape);
        rightFixtureDef.setDensity(0);
		rightFixtureDef.setRestitution(0.5f);
        rightShape.setEndpoints(toMeter(windowSize19.width), 0,
                toMeter(windowSize19.width), toMeter(windowSize19.height));
        groundBody30.createFixture(rightFixtureDef);
        rightFixtureDef.destroy();
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(534, 50);
        bottleSprite.autoRelease();
        addChild(bottleSprite);

        Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
        bottleTopSprite = Sprite.make(bottleTopTexture);
        // Puts the mouth sprite near the top of the bottle: bottle centre y 50, minus half the
        // bottle height, plus half the top image height, plus 10 px.
        bottleTopSprite.setPosition(534, 50 - bottleTexture.getHeight()
                / 2 + bottleTopTexture.getHeight() / 2 + 10);
        bottleTopSprite.autoRelease();
        bottleTopSprite.setVisible(false);
        addChild(bottleTopSprite);


        EdgeShape bl = EdgeShape.make();
        FixtureDef blfd = FixtureDef.make();
        blfd.setShape(bl);
        blfd.setDensity(0);
		blfd.setRestitution(0.5f);
        // Left wall of the bottle, from its bottom to 10 px below its top; with a 100 x 120
        // texture it runs at x = 484 from y = -10 to y = 100.
        bl.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2),
                toMeter(50 - bottleTexture.getHeight() / 2),
                toMeter(534 - bottleTexture.getWidth() / 2), 
                toMeter(bottleTexture.getHeight() / 2 - 10 + 50));
        bottleLeftFixture = groundBody30.createFixture(blfd);
        blfd.destroy();
        EdgeShape bt = EdgeShape.make();
        FixtureDef btfd = FixtureDef.make();
        btfd.setShape(bt);
        btfd.setDensity(0);
		btfd.setRestitution(0.5f);
        // Edge across the bottle mouth at y = 50 + height/2; with the same 120 px texture that is
        // y = 110, so a 10 px gap is left above the wall.
        bt.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2),
                toMeter(50 + bottleTexture.getHeight() / 2),
                toMeter(534 + bottleTexture.getWidth() / 2),
                toMeter(50 + bottleTexture.getHeight() / 2));
        bottleTopFixture = groundBody30.createFixture(btfd);
        btfd.destroy();
        BodyDef ballBodyDef = BodyDef.make();
        // Type 2 is Box2D's dynamic body type; it starts at the pen corner, converted to meters.
        ballBodyDef.setType(2);
        ballBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
                physics.pixel2Meter(windowSize19.height
                        - penTexture.getHeight()));
        ballBody = world.createBody(ballBodyDef);
        // Kept out of the simulation until update sees launched.
        ballBody.setActive(false);
        ballBodyDef.destroy();
        Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
        ballShape = CircleShape.make();
        FixtureDef ballFixtureDef = FixtureDef.make();
        ballFixtureDef.setShape(ballShape);
        ballFixtureDef.setRestitution(0);
        ballFixtureDef.setDensity(0);
        ballFixtureDef.setFriction(0);
        // Radius is half the width of the player's idle frame, so the circle roughly matches the
        // sprite that follows it.
        ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2));
        ballFixture = ballBody.createFixture(ballFixtureDef);
        ballFixtureDef.destroy();
        for (int i = 0; i < 5; i++) {
            // Each small sprite gets its own looping six-frame animation, so their actions are not
            // shared between sprites.
            littleSprites[i] = Sprite.make(R.drawable.little1);
            this.addChild(littleSprites[i]);
            littleSprites[i].autoRelease();
            littleSprites[i].setPosition(spawnX[i], spawnY[i]);
            Animation animation = new Animation(0.2f, R.drawable.little1,
                    R.drawable.little2, R.drawable.little3, R.drawable.little4,
                    R.drawable.little5, R.drawable.little6);
            animation.autoRelease();
            Animate animate = Animate.make(animation);
            animate.autoRelease();
            Action actionPlay = RepeatForever.make(animate);
            actionPlay.autoRelease();
            littleSprites[i].runAction(actionPlay);
        }
        /* FUNCTION */
        Button back = Button.make(R.drawable.function, R.drawable.function,
                this, "onBackClicked");
        back.setPosition(windowSize19.width - 50, windowSize19.height - 40);
        back.setClickScale(1.2f);
        back.autoRelease();
        this.addChild(back);
        // The nail and pencil sprites have no physics body; only sprite overlaps with them in
        // update cause death.
        gnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        this.addChild(gnailSprite);
        gnailSprite.autoRelease();
        gnailSprite.setPosition(580, windowSize19.height - 350);

        Texture2D bottomTexture = Texture2D.makePNG(R.drawable.bpencialw);
        // The sub-rectangle drops the left 330*scaleF pixels of the pencil texture, and the
        // rotation of 270 stands it upright.
        pencilWhiteSprite = Sprite.make(bottomTexture, WYRect.make(330
                * LevelScale.scaleF, 0, bottomTexture.getWidth() - 330
                * LevelScale.scaleF, bottomTexture.getHeight()));
        pencilWhiteSprite.autoRelease();
        addChild(pencilWhiteSprite);
        pencilWhiteSprite.setRotation(270);
        pencilWhiteSprite.setPosition(250, windowSize19.height / 2 + 50);

        rnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        this.addChild(rnailSprite);
        rnailSprite.autoRelease();
        rnailSprite.setPosition(windowSize19.width / 2, windowSize19.height / 2
                + 20);

        Texture2D topTexture = Texture2D.makePNG(R.drawable.bpencilt);
        pencilTopSprite = Sprite.make(topTexture);
        pencilTopSprite.autoRelease();
        addChild(pencilTopSprite);
        pencilTopSprite.setRotation(270);
        // Places the tip directly below the trimmed pencil: half the trimmed length plus half the
        // tip width, measured along y because of the rotation.
        pencilTopSprite.setPosition(250, windowSize19.height / 2 + 50
                - (bottomTexture.getWidth() - 330 * LevelScale.scaleF) / 2
                - topTexture.getWidth() / 2);
        // Static box under the rubber sprite, shrunk by 5 and 3 px per half-side; restitution 1
        // and zero friction make the body bounce off it at full speed.
        BodyDef rubberBodydef = BodyDef.make();
        rubberBodydef.setPosition(toMeter(250), toMeter(30));
        Body rubberBody = world.createBody(rubberBodydef);
        rubberBodydef.destroy();
        Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
        PolygonShape rubberShape = PolygonShape.make();
        rubberShape.setAsBox(toMeter(rubberTexture.getWidth() / 2 - 5),
                toMeter(rubberTexture.getHeight() / 2 - 3));
        FixtureDef rubberDef = FixtureDef.make();
        rubberDef.setShape(rubberShape);
        rubberDef.setFriction(0);
        rubberDef.setRestitution(1);
        rubberBody.createFixture(rubberDef);
        rubberDef.destroy();

        rubberSprite = Sprite.make(rubberTexture);
        rubberSprite.setPosition(250, 30);
        addChild(rubberSprite);
        rubberSprite.autoRelease();
        // Routes the engine's j* callbacks and draw calls to this object; setNoDraw turns off
        // drawing for the layer node itself.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);
        // Calls update(float) through reflection every frame, passing the frame delta in place of
        // the 0 placeholder.
        schedule(new TargetSelector(this, "update(float)", new Object[]{
                Float.valueOf(0.0F)}));
    }

    /*
         * 主循环
         */
    public final void update(float dt) {
        // Uses a fixed 1/60 s step with 10 velocity and 10 position iterations whatever dt is, so
        // the simulation speed follows the frame rate.
        world.step(0.016666668f, 10, 10);
        world.clearForces();
        
        if (this.launched && ballBody != null)
            this.ballBody.setActive(true);
        
        //碰撞检测，当游戏人物与游戏精灵碰撞时，精灵被吃掉
        for (int i = 0; i < 5; i++) {
            // A small sprite is eaten the first frame it overlaps the player sprite; its result
            // record decides whether the pair is still tested.
            if (collisionResults[i].pointCount == 0
                    && collisionDetector.isCollided(playerSprite, littleSprites[i], collisionResults[i])) {
                
                this.removeChild(littleSprites[i],false);
                
                Animation animation = new Animation(.1f, R.drawable.eat1,
                        R.drawable.eat2);
                animation.autoRelease();
                Animate action = Animate.make(animation);
                action.autoRelease();
                playerSprite.runAction(action);
                // Reveals the first hidden used-ink icon and counts the eat; when all five are
                // visible, nothing more changes.
                for (int j = 0; j < 5; j++) {
                    if (!usedInkIcons[j].isVisible()) {
                        usedInkIcons[j].setVisible(true);
                        eatCount++;
                        break;
                    }
                }
                SoundManager.collision2();
            }
        }

        // Overlapping any of the four decor sprites kills the player; alive and gameOver keep this
        // from firing twice or after preSolve has ended the round.
        if ((collisionDetector.isCollided(playerSprite, rnailSprite, null)
                || collisionDetector.isCollided(playerSprite, pencilWhiteSprite,
                null)
                || collisionDetector.isCollided(playerSprite, gnailSprite, null) || collisionDetector
                .isCollided(playerSprite, pencilTopSprite, null)) && alive && !gameOver) {
            alive = false;
            Animation animationdie = new Animation(.2f, R.drawable.die2, R.drawable.die3);
            animationdie.autoRelease();
            Animate animate = Animate.make(animationdie);
            animate.autoRelease();
            // The callback is attached before the animation runs, so it fires when the two death
            // frames finish.
            animationdie.setCallback(new ClearAnimCallback11(this));
            SoundManager.onStop();
            SoundManager.failure2(); 
            followBody = false;
            gameOver = true;
            // turnSprite is taken out of the layer, and the death animation then plays on
            // playerSprite itself.
            this.removeChild(turnSprite, true);
            playerSprite.runAction(animate);
        }

        // The body position is read every frame, but it is applied only while followBody is set.
        WYPoint position = ballBody.getPosition();
        if (followBody && (playerSprite != null || turnSprite != null)) {
            playerSprite.setPosition(physics.meter2Pixel(position.x),
                    physics.meter2Pixel(position.y));
            turnSprite.setPosition(physics.meter2Pixel(position.x),
                    physics.meter2Pixel(position.y));
        }
    }

    /**
     * Converts pixels to meters through the inherited physics helper, matching the units of the
     * world.
     */
    public final float toMeter(float pixel) {
        return physics.pixel2Meter(pixel);
    }

    public final void onButtonClicked() {
        // Runs the launch work on the GL thread through the Director instead of inside the click
        // callback.
        Director.getInstance().runOnGLThread(new IntroAnimRunnable11(this));
    }

    public final void onBackClicked() {
        // Puts the menu layer above this one at z-order 2, passing this level and 11, and disables
        // this layer's input while the menu is shown.
        this.scene.addChild(new GameMenuLayer(this.scene, this, 11), 2);
        this.setEnabled(false);
    }

    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new RestartLevel11Runnable(this));
    }

    /**
     * Reads alternateTransition without flipping it: when false, a forward move uses RightTop and
     * the next back move LeftBottom, after which the flag turns true and Top/Bottom are used.
     */
    protected final TransitionScene getTransition(Scene middleScene) {
        TransitionScene transition = null;
        float duration = 2.0f;
        if (alternateTransition){
        	transition = TopTilesShrinkOutTransition.make_2(duration, middleScene);
         }else{
        	 transition = RightTopTilesShrinkOutTransition
     				.make_2(duration, middleScene);
         }
        // autoRelease returns the base node type, so the result is cast back to TransitionScene.
        return (TransitionScene) transition.autoRelease();
    }

    protected final TransitionScene getBackTransition(Scene middleScene) {
        TransitionScene transition = null;
        float duration = 2.0f;
        if (alternateTransition){
        	transition = BottomTilesShrinkOutTransition.make_2(duration, middleScene);
         }else {
        	 transition = LeftBottomTilesShrinkOutTransition.make_2(duration, middleScene);
         }
        // Flipping here means each back transition switches the tile direction used by both
        // methods afterwards.
        alternateTransition = !alternateTransition;
        return (TransitionScene) transition.autoRelease();      
       
    }

    @Override
    public final void jOnEnterTransitionDidFinish() {
    }

    @Override
    public final void jOnEnter() {
    }

    /**
     * The detector made in the constructor is handed to autorelease when the layer leaves the
     * stage.
     */
    @Override
    public final void jOnExit() {
        collisionDetector.autoRelease();
    }

    @Override
    public final void jDraw() {
    }

    /**
     * Converts screen coordinates to GL coordinates (origin at bottom-left) and starts a new
     * chain; returning true claims the touch so move events follow.
     */
    @Override
    public final boolean wyTouchesBegan(MotionEvent event) {
        Director director = Director.getInstance();
        WYPoint point = director.convertToGL(event.getX(), event.getY());// 将event的x，y位置转换为窗口上点的位置

        if (drawEnabled) {  
            startX = toMeter(point.x);
            startY = toMeter(point.y);
            whiteStreak.addPoint(point.x, point.y, true);
            blackStreak.addPoint(point.x, point.y, true);
        }

        return true;
    }

    /**
     * Each move turns the step since the last point into a permanent edge on groundBody30 and
     * charges its length to the ink. Example: a move from (2,3) to (5,7) m adds 5, so drawnLength
     * 95.4 becomes 100.4, remainingInk = 100 - 100 = 0, the bar empties and drawing stops.
     */
    @Override
    public final boolean wyTouchesMoved(MotionEvent event) {
        Director director = Director.getInstance();      
        WYPoint point = director.convertToGL(event.getX(), event.getY());
        if (drawEnabled) {
            blackStreak.addPoint(point.x, point.y);
            whiteStreak.addPoint(point.x, point.y);
            endX = toMeter(point.x);
            endY = toMeter(point.y);
            EdgeShape end = EdgeShape.make();
            FixtureDef endFixtureDef = FixtureDef.make();
            endFixtureDef.setShape(end);
            endFixtureDef.setDensity(0);
			endFixtureDef.setRestitution(0.3f);
            end.setEndpoints(0 + startX, 0 + startY, 0 + endX, 0 + endY);
            // The segment is added before the ink check, so the move that crosses the limit still
            // leaves its edge.
            groundBody30.createFixture(endFixtureDef);
            endFixtureDef.destroy();
            float lineLength = (float) Math.sqrt((endX - startX)
                    * (endX - startX) + (endY - startY) * (endY - startY));
            drawnLength += lineLength;

            remainingInk = 100 - (int) drawnLength;
            // Zero or less empties the bar and ends drawing; score keeps its last value below 100.
            if (remainingInk < 0 || remainingInk == 0) {
                inkBar.setPercentage(0);
                this.drawEnabled = false;
            } else {
                score = (int) drawnLength;
                scoreLabels[0].setText(String.format("%d", score));
                inkBar.setPercentage(remainingInk);
            }
            // Chaining the end into the start keeps consecutive segments joined without a gap.
            startX = endX;
            startY = endY;
        }
        return true;
    }

    /**
     * Box2D calls this for every touching contact before solving it, frame after frame; gameOver
     * makes only the first matching contact count. The int is a native handle that Contact.from
     * wraps.
     */
    @Override
    public final void preSolve(int contact, int oldManifold) {
        // 游戏小人碰到地面或瓶子左侧时死亡
        if (!gameOver) {
            Log.i("pengzhuang", "碰撞");
            Contact myContact = Contact.from(contact);
            Fixture fixtureA = myContact.getFixtureA();
            Fixture fixtureB = myContact.getFixtureB();
            // Box2D gives no fixed order for A and B, so each pair is tested both ways.
            if ((fixtureA.equals(ballFixture) && fixtureB
                    .equals(bottomFixture))
                    || (fixtureA.equals(bottomFixture) && fixtureB
                    .equals(ballFixture))
                    || (fixtureA.equals(ballFixture) && fixtureB
                    .equals(bottleLeftFixture))
                    || (fixtureA.equals(bottleLeftFixture) && fixtureB
                    .equals(ballFixture))) 
            {

                stopButton.setEnabled(false);
                Animation animation = (Animation) new Animation(0.2F,
                        R.drawable.die2, R.drawable.die3).autoRelease();
                Animate animate = (Animate) Animate.make(animation).autoRelease();
                animation.setCallback(new FailureAnimCallback(this));
                gameOver = true;
                followBody = false;

                // A separate death sprite plays the animation at the player's spot while the
                // player and turn sprites are hidden.
                dieSprite = Sprite.make(R.drawable.die);
                addChild(dieSprite);
                dieSprite.setPosition(playerSprite.getPositionX(), playerSprite.getPositionY());
                dieSprite.runAction(animate);
                dieSprite.autoRelease();
                
                playerSprite.setVisible(false);
                turnSprite.setVisible(false);
                Log.i("调试", "preSolve");
            }
            // 游戏小人落入瓶口时
            if ((fixtureA.equals(ballFixture) && fixtureB.equals(bottleTopFixture))
            || (fixtureA.equals(bottleTopFixture) && fixtureB.equals(ballFixture))) 
            {
                stopButton.setEnabled(false);
                Animation animation = (Animation) new Animation(0.1f,  R.drawable.bottle2,
            	R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5).autoRelease();
                Animate animate = (Animate) Animate.make(animation).autoRelease();
                animation.setCallback(new VictoryAnimCallback11(this));
                gameOver = true;
                followBody = false;
                removeChild(turnSprite, true);
                playerSprite.setPosition(534, 100);
                playerSprite.runAction(animate);
                
            }
            
        }
    }

    /**
     * Empty handlers kept to satisfy the listener interface; only preSolve reacts to contacts.
     */
    @Override
    public final void endContact(int contact) {
    }

    @Override
    public final void beginContact(int contact) {
    }

    @Override
    public final void postSolve(int contact, int oldManifold) {
    }
}
