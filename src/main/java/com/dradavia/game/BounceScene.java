/*
 * Runs one level of a drawing puzzle on a Box2D world: finger drags lay static edge segments,
 * limited by an ink budget, that a dynamic ball bounces on. The constructor builds the HUD, the
 * screen-border and bottle edges, a rubber bouncer, five collectible sprites and five nail
 * sprites. It then registers this layer as contact listener and schedules update every frame.
 * update steps the world, activates the ball once launched is set, tests sprite overlaps for
 * collecting and nail deaths, and keeps the player sprites on the ball while ballFollowing holds.
 * preSolve ends the round as a loss when the ball touches the floor or the bottle's left edge, and
 * as a win when it touches the bottle rim, with gameOver keeping each ending to one trigger.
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
 * Layer that is both the Box2D contact listener and the engine's Java virtual-method target, so
 * preSolve, the touch callbacks and jOnExit all arrive on this object.
 */
final class BounceScene extends PhysicsDecorLayer implements World.IContactListener,
        INodeVirtualMethods {

    /**
     * Last stroke point in meters; it is the start of the next edge segment built in
     * wyTouchesMoved.
     */
    float touchMeterX = 0;

    float touchMeterY = 0;

    /**
     * Current drag point in meters, copied into touchMeterX and touchMeterY after each segment is
     * built.
     */
    float moveMeterX = 0;

    float moveMeterY = 0;

    /**
     * Dynamic ball body, created inactive and switched on by update once launched is true.
     */
    Body ballBody;

    Sprite winSprite;

    /**
     * Scene that hosts this layer; the back button adds the menu layer to it.
     */
    Scene parentScene;

    CircleShape ballShape;

    /**
     * Five collectible sprites, indexed like startX, startY and contactResults.
     */
    Sprite[] littleSprites;

    /**
     * Dim counters; the lit set below sits at the same positions and is shown one icon per
     * collectible eaten.
     */
    Sprite[] lifeIcons;

    Sprite[] lifeIconsLit;

    /**
     * Cleared on a nail death, so that death can fire only once.
     */
    boolean alive = true;

    /**
     * While true, update activates ballBody on every frame.
     */
    boolean launched = false;

    Action idleAction;

    Action moveAction;

    Action collisionAction;

    Action playerAction;

    /**
     * Kept so preSolve can tell which contacts involve the ball.
     */
    Fixture ballFixture;

    /**
     * Whole meters of stroke drawn so far, shown in scoreLabels[0].
     */
    int score = 0;

    MotionStreak trailStreak;

    MotionStreak dragStreak;

    AtlasLabel[] scoreLabels;

    /**
     * Tests sprite overlaps on screen, separate from the Box2D world; used for collectibles, nails
     * and the rubber.
     */
    CollisionDetector collisionDetector;

    /**
     * Counts collectibles eaten, one for each lit icon turned on.
     */
    int eatenCount = 0;

    /**
     * One overlap result per collectible; a slot that already holds contact points is not tested
     * again.
     */
    CDResult[] contactResults = new CDResult[5];

    float[] startX;

    float[] startY;

    Texture2D penTexture;

    /**
     * Ink percentage, 100 minus the whole meters drawn; drives inkTimer.
     */
    int inkLeft = 100;

    /**
     * Set by any death or win; it stops preSolve and the nail check from ending the round again.
     */
    boolean gameOver = false;

    /**
     * While true, update moves playerSprite and turnSprite onto the ball; every ending clears it.
     */
    boolean ballFollowing = false;

    boolean introDone = true;

    Sprite penHighlightSprite;

    WYSize windowSize3;

    /**
     * Static body holding the screen borders, the bottle edges and every stroke the player draws.
     */
    Body groundBody3;

    Button startButton;

    Button stopButton;

    Sprite bottleSprite;

    Sprite playerSprite;

    /**
     * Despite its name, this is the bottle's left side edge; a ball contact with it is a loss.
     */
    Fixture leftWallFixture;

    Sprite turnSprite;

    /**
     * Edge across the bottle mouth; a ball contact with it is a win.
     */
    Fixture bottleRimFixture;

    Sprite bottleTopSprite;

    boolean soundOn = true;

    boolean paused = true;

    SharedPreferences prefs;

    /**
     * Cleared when the ink runs out; touches then no longer draw.
     */
    boolean drawingEnabled = true;

    Sprite nailSprite1;

    Sprite nailSprite2;

    Sprite nailSprite3;

    Sprite nailSprite4;

    Sprite nailSprite5;

    ProgressTimer inkTimer;

    Texture2D bottleTexture;

    Fixture groundFixture;

    /**
     * Running sum of all segment lengths in meters; inkLeft and score are both derived from it.
     */
    float totalDistance = 0;

    Sprite rubberSprite;

    /**
     * Builds the whole level in one pass. The contact listener and the update schedule are set
     * last, after every fixture they compare against exists.
     */
    public BounceScene(Scene parent) {
        parentScene = parent;
        // Stops the current sound and starts this level's background track.
        SoundManager.onStop();
        SoundManager.onPlayBackground2();
        collisionDetector = CollisionDetector.make();

        // Fills one result slot per collectible; update reads pointCount from each.
        for (int i = 0; i < 5; ++i) {
            contactResults[i] = new CDResult();
        }

        lifeIcons = new Sprite[5];
        lifeIconsLit = new Sprite[5];
        littleSprites = new Sprite[5];

        windowSize3 = Director.getInstance().getWindowSize();
        // Collectible spawn points in pixels; x is fixed while y follows window height, so a
        // 480-high window puts sprite 0 at (150, 330).
        startX = new float[5];
        startY = new float[5];
        startX[0] = 150;
        startY[0] = windowSize3.height - 150;
        startX[1] = 280;
        startY[1] = windowSize3.height / 2;
        startX[2] = 740;
        startY[2] = windowSize3.height / 3;
        startX[3] = 550;
        startY[3] = windowSize3.height / 2;
        startX[4] = 700;
        startY[4] = windowSize3.height / 2 + 50;

        // Dim icons step 40 px leftward from near the right edge; the lit icons use identical
        // positions, so showing one covers its dim twin.
        for (int i = 0; i < 5; i++) {
            lifeIcons[i] = Sprite.make(R.drawable.modb);
            addChild(lifeIcons[i]);
            lifeIcons[i].autoRelease();
            lifeIcons[i].setPosition(windowSize3.width - 110 * LevelScale.scaleY - i * 40,
                    windowSize3.height - 35);
        }
        for (int i = 0; i < 5; i++) {
            lifeIconsLit[i] = Sprite.make(R.drawable.mod);
            addChild(lifeIconsLit[i]);
            lifeIconsLit[i].autoRelease();
            lifeIconsLit[i].setVisible(false);
            lifeIconsLit[i].setPosition(windowSize3.width - 110 * LevelScale.scaleY - i * 40,
                    windowSize3.height - 35);
        }

        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(windowSize3.width / 2, windowSize3.height / 2);
        winSprite.setVisible(false);

        // The pen texture's size also places the player sprites and the ball spawn below, so a
        // different pen image moves them too.
        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite penSprite = Sprite.make(penTexture);
        addChild(penSprite);
        penSprite.autoRelease();
        penSprite.setPosition(penTexture.getWidth() / 2, windowSize3.height
                - penTexture.getHeight() / 2);

        penHighlightSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penHighlightSprite);
        penHighlightSprite.setPosition(penTexture.getWidth() / 2 - 20, windowSize3.height
                - penTexture.getHeight() / 2 + 20);
        penHighlightSprite.setVisible(false);
        penHighlightSprite.autoRelease();

        scoreLabels = new AtlasLabel[1];
        CharMap charMap = CharMap.make();
        charMap.autoRelease();

        // Maps the ten digits to 23 by 28 dp cells laid side by side in the number texture, digit
        // d starting at x = 23·d dp; '4', for instance, starts at 92.
        charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '0');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '1');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '2');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '3');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '4');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '5');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '6');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '7');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '8');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0,
                ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '9');

        Texture2D scoreTex = Texture2D.makePNG(R.drawable.number2);
        // The label starts with "1" and is set to the score, 0 here, on the next lines.
        scoreLabels[0] = AtlasLabel.make("1", scoreTex, charMap);
        scoreLabels[0].setAnchor(0, 0);
        scoreLabels[0].setPosition(100, windowSize3.height - 50);
        scoreLabels[0].setText(String.format("%d", score));
        scoreLabels[0].autoRelease();
        addChild(scoreLabels[0]);

        Sprite mm = Sprite.make(R.drawable.mm);
        mm.setPosition(190 * LevelScale.scaleY, windowSize3.height - 42);
        addChild(mm);
        mm.autoRelease();

        Sprite tiao = Sprite.make(R.drawable.tiao);
        addChild(tiao);
        tiao.autoRelease();
        tiao.setPosition(360 * LevelScale.scaleY, windowSize3.height - 40);

        Sprite tiaob = Sprite.make(R.drawable.tiaob);
        addChild(tiaob);
        tiaob.autoRelease();
        tiaob.setVisible(false);

        // The ink bar is a progress timer over the hidden tiaob sprite, started at 100 percent to
        // match inkLeft.
        inkTimer = ProgressTimer.make(tiaob);
        inkTimer.setStyle(3);
        addChild(inkTimer);
        inkTimer.autoRelease();
        inkTimer.setPosition(360 * LevelScale.scaleY, windowSize3.height - 40);
        inkTimer.setPercentage(100);

        // Looping frame animations; idleAction goes to playerSprite and playerAction to turnSprite
        // below.
        Animation idleAni = (Animation) new Animation(0.2f, R.drawable.usual1, R.drawable.usual2,
                R.drawable.usual3).autoRelease();
        idleAction = (Action) RepeatForever.make((Animate) Animate.make(idleAni).autoRelease())
                .autoRelease();

        Animation moveAni = (Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2)
                .autoRelease();
        moveAction = (Action) RepeatForever.make((Animate) Animate.make(moveAni).autoRelease())
                .autoRelease();

        Animation collisionAni = (Animation) new Animation(0.2f, R.drawable.collision1,
                R.drawable.collision2).autoRelease();
        collisionAction = (Action) RepeatForever.make((Animate) Animate.make(collisionAni)
                .autoRelease()).autoRelease();

        Animation playerAni = (Animation) new Animation(0.1f, R.drawable.player1, R.drawable.plyer2,
                R.drawable.player3).autoRelease();
        playerAction = (Action) RepeatForever.make((Animate) Animate.make(playerAni).autoRelease())
                .autoRelease();

        // turnSprite and playerSprite share one spot just right of and below the pen icon and
        // start hidden; update later moves both onto the ball.
        turnSprite = Sprite.make(R.drawable.turn1);
        turnSprite.setPosition(penTexture.getWidth() - 10, windowSize3.height - penTexture.getHeight() + 10);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAction);
        addChild(turnSprite);
        turnSprite.setVisible(false);

        playerSprite = Sprite.make(R.drawable.usual1);
        playerSprite.setPosition(penTexture.getWidth() - 10, windowSize3.height - penTexture.getHeight() + 10);
        playerSprite.runAction(idleAction);
        playerSprite.autoRelease();
        addChild(playerSprite);

        playerSprite.setVisible(false);
        // trailStreak keeps the drawn line (no fade time, black, ribbon width 5), while dragStreak
        // is a white streak that fades after 0.08; the touch handlers feed both the same points.
        trailStreak = MotionStreak.make(0.0f, Texture2D.makePNG(R.drawable.line), new WYColor4B(0,
                0, 0, 255), 3);
        LineRibbon.from_3(trailStreak.getRibbon()).setLineWidth(5f);

        trailStreak.autoRelease();
        addChild(trailStreak);

        dragStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak), new WYColor4B(
                255, 255, 255, 255), 2);
        dragStreak.autoRelease();
        addChild(dragStreak);

        // Start and stop share one spot and only start is visible at first. Callbacks are looked
        // up by method name, so renaming onButtonClicked or onStopClicked breaks the buttons.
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

        // Gravity points down the screen, since y grows upward in the GL coordinates the touch
        // handlers use.
        world.setGravity(0.0f, -10.0f);

        BodyDef groundDef = BodyDef.make();
        groundDef.setPosition(0, 0);
        groundBody3 = world.createBody(groundDef);
        groundDef.destroy();

        EdgeShape groundShape = EdgeShape.make();
        FixtureDef edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(groundShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);

        // Floor edge; its fixture is kept because a ball contact with it ends the round in
        // preSolve.
        groundShape.setEndpoints(0, 0, physics.pixel2Meter(windowSize3.width), 0);
        groundFixture = groundBody3.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        EdgeShape topShape = EdgeShape.make();
        FixtureDef topfixtureDef = FixtureDef.make();
        topfixtureDef.setShape(topShape);
        topfixtureDef.setDensity(0.0f);
        topfixtureDef.setRestitution(0.5f);

        // Top, left and right borders are plain bouncy walls whose fixtures are not kept, so
        // preSolve ignores contacts with them.
        topShape.setEndpoints(0, toMeter(windowSize3.height),
                physics.pixel2Meter(windowSize3.width), toMeter(windowSize3.height));

        groundBody3.createFixture(topfixtureDef);
        topfixtureDef.destroy();

        EdgeShape leftShape = EdgeShape.make();
        FixtureDef leftfixtureDef = FixtureDef.make();
        leftfixtureDef.setShape(leftShape);
        leftfixtureDef.setDensity(0.0f);
        leftfixtureDef.setRestitution(0.5f);

        leftShape.setEndpoints(0, 0, 0, toMeter(windowSize3.height));

        groundBody3.createFixture(leftfixtureDef);
        leftfixtureDef.destroy();

        EdgeShape rightShape = EdgeShape.make();
        FixtureDef rightfixtureDef = FixtureDef.make();
        rightfixtureDef.setShape(rightShape);
        rightfixtureDef.setDensity(0.0f);
        rightfixtureDef.setRestitution(0.5f);

        rightShape.setEndpoints(toMeter(windowSize3.width), 0, toMeter(windowSize3.width),
                toMeter(windowSize3.height));

        groundBody3.createFixture(rightfixtureDef);
        rightfixtureDef.destroy();

        // Bottle sprite centered at (704, 80); its edges below are built around x = 702, two
        // pixels left of that center.
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(704, 80);
        bottleSprite.autoRelease();
        addChild(bottleSprite);

        Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
        bottleTopSprite = Sprite.make(bottleTopTexture);
        bottleTopSprite.setPosition(704 - 2, 80 - bottleTexture.getHeight() / 2
                + bottleTopTexture.getHeight() / 2 + 10);
        bottleTopSprite.autoRelease();
        bottleTopSprite.setVisible(false);
        addChild(bottleTopSprite);

        EdgeShape bottleShape = EdgeShape.make();
        FixtureDef bottlefixtureDef = FixtureDef.make();
        bottlefixtureDef.setShape(bottleShape);
        bottlefixtureDef.setDensity(0.0f);
        bottlefixtureDef.setRestitution(0.5f);

        // Vertical edge along the bottle's left side, from its bottom up to 10 px below its top.
        bottleShape.setEndpoints(toMeter(702 - bottleTexture.getWidth() / 2), toMeter(80
                - bottleTexture.getHeight() / 2), toMeter(702 - bottleTexture.getWidth() / 2),
                toMeter(bottleTexture.getHeight() / 2 - 10 + 80));

        leftWallFixture = groundBody3.createFixture(bottlefixtureDef);
        bottlefixtureDef.destroy();

        EdgeShape bottleRimShape = EdgeShape.make();
        FixtureDef rimfixtureDef = FixtureDef.make();
        rimfixtureDef.setShape(bottleRimShape);
        rimfixtureDef.setDensity(0.0f);
        rimfixtureDef.setRestitution(0.5f);

        // Horizontal edge across the bottle's top, the target the ball must reach.
        bottleRimShape.setEndpoints(toMeter(702 - bottleTexture.getWidth() / 2), toMeter(80
                + bottleTexture.getHeight() / 2), toMeter(702 + bottleTexture.getWidth() / 2),
                toMeter(80 + bottleTexture.getHeight() / 2));
        bottleRimFixture = groundBody3.createFixture(rimfixtureDef);
        rimfixtureDef.destroy();

        BodyDef ballBodyDef = BodyDef.make();
        {
            // Type 2 is Box2D's dynamic type; the body starts inactive so gravity cannot move it
            // before launch.
            ballBodyDef.setType(2);
            ballBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics
                    .pixel2Meter(windowSize3.height - penTexture.getHeight()));
            ballBody = world.createBody(ballBodyDef);
            ballBody.setActive(false);
        }
        ballBodyDef.destroy();

        Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);
        ballShape = CircleShape.make();
        {
            FixtureDef fixtureDef = FixtureDef.make();
            fixtureDef.setShape(ballShape);
            // Box2D uses the larger restitution of two touching fixtures, so the ball's bounce
            // comes from the walls (0.5), the strokes (0.3) and the rubber (1.0).
            fixtureDef.setRestitution(0);
            fixtureDef.setDensity(0.0f);
            fixtureDef.setFriction(0.0f);

            // Radius is half the idle frame's width, so the physics circle matches the visible
            // player.
            ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2));
            ballFixture = ballBody.createFixture(fixtureDef);
            fixtureDef.destroy();
        }

        // Each collectible runs its own six-frame loop; it has no body, only the overlap test in
        // update.
        for (int i = 0; i < 5; i++) {
            littleSprites[i] = Sprite.make(R.drawable.little1);
            addChild(littleSprites[i]);
            littleSprites[i].autoRelease();
            littleSprites[i].setPosition(startX[i], startY[i]);
            Animation littleAni = (Animation) new Animation(0.2f, R.drawable.little1,
                    R.drawable.little2, R.drawable.little3, R.drawable.little4,
                    R.drawable.little5, R.drawable.little6).autoRelease();
            Animate littleAnimate = (Animate) Animate.make(littleAni).autoRelease();
            Action littleAction = (Action) RepeatForever.make(littleAnimate).autoRelease();
            littleSprites[i].runAction(littleAction);
        }

        Button backButton = Button.make(R.drawable.function, R.drawable.function, this,
                "onBackClicked");
        backButton.setPosition(windowSize3.width - 50, windowSize3.height - 40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        addChild(backButton);

        // Nails are sprites only; update kills the player by overlap test against each one, not
        // through Box2D.
        Texture2D rnail = Texture2D.makePNG(R.drawable.rnail);
        nailSprite1 = Sprite.make(rnail);
        addChild(nailSprite1);
        nailSprite1.autoRelease();
        nailSprite1.setPosition(windowSize3.width / 2, windowSize3.height / 2);

        nailSprite2 = Sprite.make(rnail);
        addChild(nailSprite2);
        nailSprite2.autoRelease();
        nailSprite2.setPosition(windowSize3.width / 2 + 100, windowSize3.height / 2 + 150
                * LevelScale.scaleF);

        nailSprite3 = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(nailSprite3);
        nailSprite3.autoRelease();
        nailSprite3.setPosition(windowSize3.width / 2, windowSize3.height / 2 - 20);

        Texture2D bnail = Texture2D.makePNG(R.drawable.bnail);
        nailSprite4 = Sprite.make(bnail);
        addChild(nailSprite4);
        nailSprite4.autoRelease();
        nailSprite4.setPosition(windowSize3.width - 150, windowSize3.height / 2 + 50);

        nailSprite5 = Sprite.make(bnail);
        addChild(nailSprite5);
        nailSprite5.autoRelease();
        nailSprite5.setPosition(windowSize3.width / 2 + 100, windowSize3.height / 2 + 100
                * LevelScale.scaleF);

        // Rubber bouncer: a body of default static type at (480, 30) px with restitution 1, so the
        // ball leaves it at full speed; each half-extent is 5 px narrower and 3 px shorter than
        // the texture's.
        BodyDef rubberBodyDef = BodyDef.make();
        rubberBodyDef.setPosition(toMeter(480), toMeter(30));
        Body rubberBody = world.createBody(rubberBodyDef);
        rubberBodyDef.destroy();

        Texture2D rubberTexture = Texture2D.makePNG(R.drawable.rubber);
        PolygonShape rubberShape = PolygonShape.make();
        rubberShape.setAsBox(toMeter((rubberTexture.getWidth() / 2 - 5)),
                toMeter((rubberTexture.getHeight() / 2) - 3));

        FixtureDef rubberFixtureDef = FixtureDef.make();
        rubberFixtureDef.setShape(rubberShape);
        rubberFixtureDef.setFriction(0.0f);
        rubberFixtureDef.setRestitution(1.0f);

        rubberBody.createFixture(rubberFixtureDef);
        rubberFixtureDef.destroy();

        rubberSprite = Sprite.make(rubberTexture);
        rubberSprite.setPosition(480, 30);
        addChild(rubberSprite);
        rubberSprite.autoRelease();

        // Routes engine virtual calls such as jDraw, jOnExit and touches to this object; update is
        // then called by name each frame through the TargetSelector.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);
        schedule(new TargetSelector(this, "update(float)", new Object[] {0.0f}));
    }

    /**
     * Pixel-to-meter conversion through the physics helper, used for every shape coordinate and
     * touch point.
     */
    public final float toMeter(float pixel) {
        return physics.pixel2Meter(pixel);
    }

    /**
     * Lays the menu layer over the parent scene at z order 2 and disables this layer while it is
     * shown; this layer and 12 are handed to it.
     */
    public final void onBackClicked() {
        GameMenuLayer menuLayer = new GameMenuLayer(parentScene, this, 12);
        parentScene.addChild(menuLayer, 2);
        setEnabled(false);
    }

    /**
     * Queues a PenIntroTask12 for this layer onto the GL thread through the Director.
     */
    public final void onButtonClicked() {
        Director.getInstance().runOnGLThread(new PenIntroTask12(this));
    }

    /**
     * Queues a ReloadSceneTask12 for this layer onto the GL thread through the Director.
     */
    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new ReloadSceneTask12(this));
    }

    /**
     * Nothing drawn here; the constructor sets setNoDraw(true) and the children render themselves.
     */
    @Override
    public final void jDraw() {

    }

    /**
     * Advances the world by a fixed 1/60 s whatever dt is, so physics speed follows the frame
     * rate. Once launched holds, the ball is reactivated on every frame.
     */
    public final void update(float dt) {
        world.step(1f / 60.0f, 10, 10);
        world.clearForces();

        if (launched && ballBody != null) {
            ballBody.setActive(true);
        }

        // Only slots whose result records zero points are tested, and isCollided is given that
        // slot to fill on a hit, so each collectible is eaten at most once.
        for (int i = 0; i < 5; ++i) {
            CDResult crs = contactResults[i];
            if (crs.pointCount == 0) {
                if (collisionDetector.isCollided(playerSprite, littleSprites[i], crs)) {
                    removeChild(littleSprites[i], false);

                    Animation eatAni = (Animation) new Animation(0.1f, R.drawable.eat1,
                            R.drawable.eat2).autoRelease();
                    final Animate eatAction = (Animate) Animate.make(eatAni).autoRelease();
                    playerSprite.runAction(eatAction);

                    // Lights the first unlit icon; with five collectibles and five icons, each hit
                    // lights one and eatenCount reaches at most 5.
                    for (int index = 0; index < 5; index++) {
                        if (!lifeIconsLit[index].isVisible()) {
                            lifeIconsLit[index].setVisible(true);
                            ++eatenCount;
                            break;
                        }
                    }
                    SoundManager.collision2();
                }
            }
        }

        // Only a sound; the bounce itself comes from the rubber's body.
        if (collisionDetector.isCollided(playerSprite, rubberSprite, null)) {
            SoundManager.collision3();
        }

        // Overlap with any nail kills once; alive and gameOver block a repeat, and also a nail
        // death after a win or loss.
        if ((collisionDetector.isCollided(playerSprite, nailSprite1, null)
                || collisionDetector.isCollided(playerSprite, nailSprite2, null)
                || collisionDetector.isCollided(playerSprite, nailSprite3, null)
                || collisionDetector.isCollided(playerSprite, nailSprite4, null) || collisionDetector
                .isCollided(playerSprite, nailSprite5, null)) && alive && !gameOver) {
            alive = false;
            Animation dieAni = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3)
                    .autoRelease();
            final Action dieAction = (Action) Animate.make(dieAni).autoRelease();
            dieAni.setCallback(new RemoveChildCallback12(this));
            SoundManager.onStop();
            SoundManager.failure2();
            // ballFollowing is cleared before turnSprite is removed, so update stops moving the
            // detached sprite.
            ballFollowing = false;
            gameOver = true;
            removeChild(turnSprite, true);
            playerSprite.runAction(dieAction);
        }

        // Update ball tracker sprite's position
        WYPoint ballPos = ballBody.getPosition();
        if (ballFollowing) {
            // Make the player sprites follow the ball
            {
                if (playerSprite != null || turnSprite != null) {
                    playerSprite.setPosition(physics.meter2Pixel(ballPos.x), physics
                            .meter2Pixel(ballPos.y));
                    turnSprite.setPosition(physics.meter2Pixel(ballPos.x), physics
                            .meter2Pixel(ballPos.y));
                }
            }
        }
    }

    /**
     * Separate sprite that plays the loss animation where the player stood; created in preSolve.
     */
    Sprite dieChildSprite;

    @Override
    public final void beginContact(int contact) {
    }

    @Override
    public final void endContact(int contact) {
    }

    @Override
    public final void jOnEnter() {
    }

    @Override
    public final void jOnEnterTransitionDidFinish() {
    }

    /**
     * Releases the overlap detector made in the constructor when the layer leaves the stage.
     */
    @Override
    public final void jOnExit() {
        collisionDetector.autoRelease();
    }

    /**
     * Box2D may call this for each touching contact on every step; the gameOver check makes the
     * first ending the only one. Contact.from wraps the native contact handle.
     */
    @Override
    public final void preSolve(int contact, int oldManifold) {
        if (gameOver) {
            return;
        }

        Log.i("pengzhuang", "碰撞");
        Contact coll = Contact.from(contact);

        final Fixture a = coll.getFixtureA();
        final Fixture b = coll.getFixtureB();
        // 球与地面
        if ((a.equals(ballFixture) && b.equals(groundFixture))
                || (a.equals(groundFixture) && b.equals(ballFixture))
                || // 球与左墙
                (a.equals(ballFixture) && b.equals(leftWallFixture))
                || // 左墙与球
                (a.equals(leftWallFixture) && b.equals(ballFixture))) {
            // Loss: the stop button is disabled, and a die sprite plays at the player's spot with
            // GameOverCallback at its end, while both player sprites are hidden.
            stopButton.setEnabled(false);
            {
                Animation dieAni = (Animation) new Animation(0.2f, R.drawable.die2,
                        R.drawable.die3).autoRelease();
                final Action dieAction = (Action) Animate.make(dieAni).autoRelease();

                dieAni.setCallback(new GameOverCallback(this));
                gameOver = true;
                ballFollowing = false;
                dieChildSprite = Sprite.make(R.drawable.die);
                addChild(dieChildSprite);
                dieChildSprite.setPosition(playerSprite.getPositionX(), playerSprite.getPositionY());
                dieChildSprite.runAction(dieAction);
                dieChildSprite.autoRelease();
                playerSprite.setVisible(false);
                turnSprite.setVisible(false);

                Log.i("调试", "preSolve");
            }
        }
        // 球与瓶口

        if ((a.equals(ballFixture) && b.equals(bottleRimFixture))
                || (a.equals(bottleRimFixture) && b.equals(ballFixture))) {
            {
                // Win: the stop button is disabled, the player snaps into the bottle at (704, 130)
                // and plays the bottle frames, whose callback is LevelWinCallback12.
                stopButton.setEnabled(false);

                Animation winAni = (Animation) new Animation(0.1f, R.drawable.bottle2,
                        R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5).autoRelease();
                final Action winAction = (Action) Animate.make(winAni).autoRelease();
                winAni.setCallback(new LevelWinCallback12(this));
                gameOver = true;
                ballFollowing = false;
                removeChild(turnSprite, true);
                playerSprite.setPosition(704, 130);
                playerSprite.runAction(winAction);
            }

        }
    }

    /**
     * Converts to GL coordinates and, while ink remains, stores the meter point the first drag
     * segment starts from. Returns true to claim the touch even when drawing is off.
     */
    @Override
    public final boolean wyTouchesBegan(MotionEvent event) {
        Director director = Director.getInstance();
        WYPoint ptScreen = director.convertToGL(event.getX(), event.getY());
        float x = ptScreen.x;
        float y = ptScreen.y;

        if (drawingEnabled) {
            touchMeterX = toMeter(x);
            touchMeterY = toMeter(y);
            dragStreak.addPoint(x, y, true);
            trailStreak.addPoint(x, y, true);
        }

        return true;
    }

    /**
     * Each move event turns the path since the last point into one static edge on groundBody3,
     * then charges ink for its length.
     */
    @Override
    public final boolean wyTouchesMoved(MotionEvent event) {
        Director director = Director.getInstance();
        WYPoint ptScreen = director.convertToGL(event.getX(), event.getY());

        float x = ptScreen.x;
        float y = ptScreen.y;

        if (drawingEnabled) {
            trailStreak.addPoint(x, y);
            dragStreak.addPoint(x, y);

            moveMeterX = toMeter(x);
            moveMeterY = toMeter(y);

            // Each drag step adds a static edge segment the ball can bounce on
            EdgeShape groundEdge = EdgeShape.make();
            FixtureDef edgeShapeDef = FixtureDef.make();
            edgeShapeDef.setShape(groundEdge);
            edgeShapeDef.setDensity(0.0f);
            edgeShapeDef.setRestitution(0.3f);

            groundEdge.setEndpoints(touchMeterX, touchMeterY, moveMeterX, moveMeterY);
            groundBody3.createFixture(edgeShapeDef);
            edgeShapeDef.destroy();

            // Segment length in meters, e.g. a move from (1, 1) to (4, 5) adds 5.
            float dist = (float) Math.sqrt((moveMeterX - touchMeterX) * (moveMeterX - touchMeterX)
                    + (moveMeterY - touchMeterY) * (moveMeterY - touchMeterY));

            totalDistance = totalDistance + dist;

            // Ink drops by the whole meters drawn in all. For example, 100 minus a 1.5 m stroke
            // becomes 99, and short strokes add up.
            inkLeft = 100 - (int) totalDistance;
            // At zero or below drawing stops; the segment that used up the ink is still built, but
            // score and its label keep their last value, so the shown score never exceeds 99.
            if (inkLeft < 0 || inkLeft == 0) {
                inkTimer.setPercentage(0);
                drawingEnabled = false;
            } else {

                // Score is the whole meters drawn, so it grows as ink falls: ink 70 means score
                // 30.
                score = (int) totalDistance;

                scoreLabels[0].setText(String.format("%d", score));

                inkTimer.setPercentage(inkLeft);
            }
            // The current point becomes the start of the next segment, so one drag builds a chain
            // of edges.
            touchMeterX = moveMeterX;
            touchMeterY = moveMeterY;
        }
        return true;
    }

    @Override
    public final void postSolve(int contact, int impulse) {
    }

    /**
     * Wraps the next scene in an auto-released FlipYTransition; the cast restores the transition
     * type from autoRelease's return.
     */
    protected final TransitionScene get(Scene next) {
        return (TransitionScene) FlipYTransition.make(0.7f, next, true).autoRelease();
    }

    /**
     * Wraps the next scene in an auto-released PageTurn3DTransition built by make_2 with 1 as its
     * first argument.
     */
    protected final TransitionScene getTransition(Scene next) {
        return (TransitionScene) PageTurn3DTransition.make_2(1, next).autoRelease();
    }
}
