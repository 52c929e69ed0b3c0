/*
 * Runs a single drawing level. The constructor builds the heads-up display, five animated
 * collectibles, hazard sprites, two bouncy rubber blocks, a bottle goal and a Box2D frame around
 * the window. Touch drags add static edge fixtures to the ground body and use up ink. update steps
 * the physics, moves the player sprites onto the snail body while followPlayer is set, and uses
 * sprite-overlap tests for collecting items and for hazards. preSolve uses physics contacts to
 * decide a floor or bottle-side death or a bottle-top win. The shared gameOver flag lets only the
 * first outcome play.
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

/**
 * Implementing the contact listener is what routes Box2D contacts into preSolve. The
 * INodeVirtualMethods callbacks (jDraw, jOnExit and the rest) take effect once the constructor
 * passes this layer to setJavaVirtualMethods.
 */
final class PencilGameLayer extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {

    /**
     * The flag is static, so it is shared by every instance of the layer and keeps its value when
     * a new level layer is built. getBackTransition flips it on each call.
     */
    private static boolean flipTransition = false;

    Action collisionAction;
    Action idleAction;
    Sprite snailSprite;
    Action moveAction;
    Sprite turnSprite;
    Action playerAction;
    /**
     * These hold meter values, not pixels. The start point is the previous touch point and the end
     * point is the current one, and together they make up the next edge segment drawn.
     */
    float startX = 0, startY = 0, endX = 0, endY = 0;
    /**
     * Only the hazard test in update reads and clears this, and that test fires at most once per
     * layer.
     */
    boolean alive = true;
    /**
     * update reactivates snailBody on every frame while this is true. The constructor creates the
     * body inactive, so until then the snail does not fall.
     */
    boolean ballActive = false;
    int score = 0;
    int collectedCount = 0;
    AtlasLabel[] scoreLabels;
    /**
     * There is one result per collectible, with the same index as littleSprites. A result whose
     * pointCount is still 0 marks an item that has not been collected yet.
     */
    CDResult[] collisionResults = new CDResult[5];
    int inkLeft = 100;// ink quantity
    MotionStreak lineStreak;
    MotionStreak trailStreak;
    /**
     * This is set by whichever outcome comes first: floor or bottle-side contact, bottle-top
     * contact, or a hazard overlap. Once it is set, preSolve ignores contacts and the hazard check
     * cannot fire again.
     */
    boolean gameOver = false;
    /**
     * While this is true, update copies the snail body's position onto snailSprite and turnSprite
     * each frame. Every end path clears it so that the final animation stays in place.
     */
    boolean followPlayer = false;
    Button startButton;
    boolean isPlaying = true;
    boolean isTrailVisible = true;
    boolean isTouchActive = true;
    /**
     * Cleared for good once the ink runs out. After that, touches neither add streak points nor
     * create edge fixtures.
     */
    boolean drawEnabled = true;
    Button stopButton;
    /**
     * This is the running length of every drawn segment, in meters. It drives both the ink left
     * and the score.
     */
    float totalLength = 0.0f;
    SharedPreferences prefs;
    Body groundBody;
    /**
     * Only the bottom edge of the frame is kept here. preSolve treats snail contact with this edge
     * as a death, while the top, left and right edges only bounce the snail.
     */
    Fixture groundFixture;
    Sprite pencilAltSprite;
    Texture2D bottleTexture;
    Sprite bottleSprite;
    Sprite bottle7Sprite;
    /**
     * This is a vertical edge along the bottle's left side. It stops 10 pixels below the top edge,
     * and contact with it kills the snail.
     */
    Fixture bottleLeftFixture;
    /**
     * This is a horizontal edge across the bottle's top. Contact with it wins the level.
     */
    Fixture bottleTopFixture;
    Body snailBody;
    CircleShape snailShape;
    Fixture snailFixture;
    Fixture[] sensorFixtures = new Fixture[5];
    Body[] bodies = new Body[5];
    Sprite[] littleSprites = new Sprite[5];
    /**
     * Life icon i and eaten icon i share the same screen spot. Showing an eaten icon draws it over
     * the life icon in that slot.
     */
    Sprite[] lifeIcons = new Sprite[5];
    Sprite[] eatenIcons = new Sprite[5];
    /**
     * These are pixel spawn points for the five collectibles. Point 0 (180, height-150) is placed
     * near the top left, and point 4 sits 100 pixels in from the right edge and 30 above the
     * middle.
     */
    float[] spawnX = new float[5];
    float[] spawnY = new float[5];
    Sprite deathSprite;
    Scene scene;
    CollisionDetector collisionDetector;
    WYSize windowSize;
    Sprite winSprite;
    Texture2D penTexture;
    Sprite penSprite;
    ProgressTimer inkBar;
    Sprite gnailSprite;
    Sprite pencilSprite;
    Sprite nailSprite;
    Sprite rubberSprite;
    Sprite rubberSprite2;

    /**
     * The constructor builds the whole level at once. The scene is kept for the back menu, and the
     * previous music is stopped before the second background track starts.
     */
    public PencilGameLayer(Scene scene1) {
        scene = scene1;
        SoundManager.onStop();
        SoundManager.onPlayBackground2();

        // Each CDResult is allocated ahead of time so that update can pass it to isCollided and
        // later read its pointCount.
        for (int i = 0; i < 5; i++) {
            collisionResults[i] = new CDResult();
        }

        collisionDetector = CollisionDetector.make();
        windowSize = Director.getInstance().getWindowSize();
        spawnX[0] = 180.0f;
        spawnY[0] = windowSize.height - 150.0f;
        spawnX[1] = 720.0f;
        spawnY[1] = windowSize.height / 2;
        spawnX[2] = 420.0f;
        spawnY[2] = windowSize.height / 2;
        spawnX[3] = 220.0f;
        spawnY[3] = windowSize.height - 250.0f;
        spawnX[4] = windowSize.width - 100.0f;
        spawnY[4] = windowSize.height / 2 + 30.0f;

        // Icon i is placed at width - 110*scaleY - 40*i. With a width of 800 and scaleY of 1 that
        // gives 690, 650, 610, 570 and 530, so index 0 is the rightmost icon.
        for (int i2 = 0; i2 < 5; i2++) {
            lifeIcons[i2] = Sprite.make(R.drawable.modb);
            addChild(lifeIcons[i2]);
            lifeIcons[i2].autoRelease();
            lifeIcons[i2].setPosition((windowSize.width - 110 * LevelScale.scaleY) - (i2 * 40),
                    windowSize.height - 35);
        }

        // The eaten icons start hidden. update shows them from index 0 upward, one per collected
        // item.
        for (int i2 = 0; i2 < 5; i2++) {
            eatenIcons[i2] = Sprite.make(R.drawable.mod);
            addChild(eatenIcons[i2]);
            eatenIcons[i2].autoRelease();
            eatenIcons[i2].setVisible(false);
            eatenIcons[i2].setPosition((windowSize.width - 110 * LevelScale.scaleY) - (i2 * 40),
                    windowSize.height - 35);
        }

        Texture2D winTex = Texture2D.makePNG(R.drawable.win);
        winSprite = Sprite.make(winTex);
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
        winSprite.setVisible(false);
        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite penSprite2 = Sprite.make(penTexture);
        addChild(penSprite2);
        penSprite2.autoRelease();
        // The pen sprite is placed so that it fills the window's top-left corner. Its center sits
        // half a texture size in from the left and top edges.
        penSprite2.setPosition(penTexture.getWidth() / 2.0f, windowSize.height - (penTexture.getHeight() / 2.0f));
        penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penSprite);
        penSprite.setPosition((penTexture.getWidth() / 2.0f) - 20.0f, (windowSize.height - (penTexture.getHeight() / 2.0f)) + 20.0f);
        penSprite.setVisible(false);
        penSprite.autoRelease();
        // The score label is the only entry in the array. It draws digits from the number strip
        // through the character map below.
        scoreLabels = new AtlasLabel[1];
        CharMap cm = CharMap.make();
        cm.autoRelease();
        float w = ResolutionIndependent.resolveDp(23);
        float h = ResolutionIndependent.resolveDp(28);
        // Each digit's glyph is 23 by 28 dp. Digit k starts at k*23 dp along the strip, so '2'
        // starts at 46 and '9' at 207.
        cm.mapChar(WYRect.make(0.0f, 0.0f, w, h), 48);// '0'
        cm.mapChar(WYRect.make(w, 0.0f, w, h), 49);// '1'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0.0f, w, h), 50);// '2'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0.0f, w, h), 51);// '3'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0.0f, w, h), 52);// '4'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0.0f, w, h), 53);// '5'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0.0f, w, h), 54);// '6'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0.0f, w, h), 55);// '7'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0.0f, w, h), 56);// '8'
        cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0.0f, w, h), 57);// '9'
        Texture2D number = Texture2D.makePNG(R.drawable.number2);
        AtlasLabel atlasLabel1 = AtlasLabel.make("1", number, cm);
        scoreLabels[0] = atlasLabel1;
        atlasLabel1.setAnchor(0.0f, 0.0f);
        atlasLabel1.setPosition(100.0f, windowSize.height - 50);
        atlasLabel1.setText(String.format("%d", 0));
        atlasLabel1.autoRelease();
        addChild(atlasLabel1);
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
        // The ink bar wraps the hidden tiaob sprite, so only the progress timer draws that image,
        // over the tiao frame at the same position. It starts full at 100 percent.
        inkBar = ProgressTimer.make(tiaobSprite);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360 * LevelScale.scaleY, windowSize.height - 40);
        inkBar.setPercentage(100.0f);
        // Each of the four looping actions is built the same way: a frame Animation wrapped in
        // Animate and then repeated forever. Only playerAction and idleAction are started in this
        // constructor.
        Animation animation = new Animation(0.2f,
                R.drawable.usual1,
                R.drawable.usual2,
                R.drawable.usual3);
        animation.autoRelease();
        Animate idleAnimate = Animate.make(animation);
        idleAnimate.autoRelease();
        idleAction = RepeatForever.make(idleAnimate);
        idleAction.autoRelease();
        Animation animation2 = new Animation(0.2f,
                R.drawable.move1,
                R.drawable.move2);
        animation2.autoRelease();
        Animate moveAnimate = Animate.make(animation2);
        moveAnimate.autoRelease();
        moveAction = RepeatForever.make(moveAnimate);
        moveAction.autoRelease();
        Animation animation3 = new Animation(0.2f,
                R.drawable.collision1,
                R.drawable.collision2);
        animation3.autoRelease();
        Animate collisionAnimate = Animate.make(animation3);
        collisionAnimate.autoRelease();
        collisionAction = RepeatForever.make(collisionAnimate);
        collisionAction.autoRelease();
        Animation animation4 = new Animation(0.1f,
                R.drawable.player1,
                R.drawable.plyer2,
                R.drawable.player3);
        animation4.autoRelease();
        Animate playerAnimate = Animate.make(animation4);
        playerAnimate.autoRelease();
        playerAction = RepeatForever.make(playerAnimate);
        playerAction.autoRelease();
        turnSprite = Sprite.make(R.drawable.turn1);
        // turnSprite and snailSprite both start hidden at the pen's lower-right corner, 10 pixels
        // in from it.
        turnSprite.setPosition((penTexture.getWidth()) - 10.0f, (windowSize.height - penTexture.getHeight()) + 10.0f);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAction);
        addChild(turnSprite);
        turnSprite.setVisible(false);
        snailSprite = Sprite.make(R.drawable.usual1);
        snailSprite.setPosition((penTexture.getWidth()) - 10.0f, (windowSize.height - penTexture.getHeight()) + 10.0f);
        snailSprite.runAction(idleAction);
        snailSprite.autoRelease();
        addChild(snailSprite);
        snailSprite.setVisible(false);
        Texture2D lineTex = Texture2D.makePNG(R.drawable.line);
        // The black line streak is given a fade time of 0 and a ribbon width of 5. It traces the
        // path the player draws, while the white trail streak below fades after 0.08.
        lineStreak = MotionStreak.make(0.0f, lineTex, new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5.0f);
        lineStreak.autoRelease();
        addChild(lineStreak);
        Texture2D streakTex = Texture2D.makePNG(R.drawable.streak);
        trailStreak = MotionStreak.make(0.08f, streakTex, new WYColor4B(255, 255, 255, 255), 2);
        trailStreak.autoRelease();
        addChild(trailStreak);
        // The start and stop buttons share the spot (50, 50). The stop button starts hidden, so
        // only the start button is visible at first.
        startButton = Button.make(R.drawable.button,
                R.drawable.button, this, "onButtonClicked");
        startButton.setPosition(50.0f, 50.0f);
        startButton.setClickScale(1.3f);
        startButton.autoRelease();
        addChild(startButton);
        stopButton = Button.make(R.drawable.stop,
                R.drawable.stop, this, "onStopClicked");
        stopButton.setPosition(50.0f, 50.0f);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3f);
        stopButton.autoRelease();
        addChild(stopButton);
        // Gravity is 10 units per second squared pointing down the screen's y axis, in world
        // units.
        world.setGravity(0.0f, -10.0f);
        // The ground body keeps the default body type, so it is static. It holds the window frame,
        // the bottle edges and every edge fixture the player draws.
        BodyDef bodyDef = BodyDef.make();
        bodyDef.setPosition(0.0f, 0.0f);
        groundBody = world.createBody(bodyDef);
        bodyDef.destroy();
        EdgeShape edgeShape = EdgeShape.make();
        FixtureDef fixtureDef = FixtureDef.make();
        fixtureDef.setShape(edgeShape);
        fixtureDef.setDensity(0.0f);
        fixtureDef.setRestitution(0.5f);
        // Bottom edge, from the origin to the window width, in meters. It is the only frame edge
        // stored in a field, because preSolve matches against it.
        edgeShape.setEndpoints(0.0f, 0.0f, toMeter(windowSize.width), 0.0f);
        groundFixture = groundBody.createFixture(fixtureDef);
        fixtureDef.destroy();
        EdgeShape edgeShape2 = EdgeShape.make();
        FixtureDef fixtureDef2 = FixtureDef.make();
        fixtureDef2.setShape(edgeShape2);
        fixtureDef2.setDensity(0.0f);
        fixtureDef2.setRestitution(0.5f);
        // The top, left and right edges below use the same restitution of 0.5. They only keep the
        // snail inside the window.
        edgeShape2.setEndpoints(0.0f, toMeter(windowSize.height), toMeter(windowSize.width), toMeter(windowSize.height));
        groundBody.createFixture(fixtureDef2);
        fixtureDef2.destroy();
        EdgeShape edgeShape3 = EdgeShape.make();
        FixtureDef fixtureDef3 = FixtureDef.make();
        fixtureDef3.setShape(edgeShape3);
        fixtureDef3.setDensity(0.0f);
        fixtureDef3.setRestitution(0.5f);
        edgeShape3.setEndpoints(0.0f, 0.0f, 0.0f, toMeter(windowSize.height));
        groundBody.createFixture(fixtureDef3);
        fixtureDef3.destroy();
        EdgeShape edgeShape4 = EdgeShape.make();
        FixtureDef fixtureDef4 = FixtureDef.make();
        fixtureDef4.setShape(edgeShape4);
        fixtureDef4.setDensity(0.0f);
        fixtureDef4.setRestitution(0.5f);
        edgeShape4.setEndpoints(toMeter(windowSize.width), 0.0f, toMeter(windowSize.width), toMeter(windowSize.height));
        groundBody.createFixture(fixtureDef4);
        fixtureDef4.destroy();
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(windowSize.width - 100.0f, 50.0f);
        bottleSprite.autoRelease();
        addChild(bottleSprite);
        Texture2D bottleTexture2 = Texture2D.makePNG(R.drawable.bottle7);
        bottle7Sprite = Sprite.make(bottleTexture2);
        // bottle7 is placed so that its bottom sits 10 pixels above the bottle's bottom, with its
        // center at 50 - bottleH/2 + bottle7H/2 + 10. It starts hidden.
        bottle7Sprite.setPosition(windowSize.width - 100.0f,
                50.0f - (bottleTexture.getHeight() / 2.0f) +
                        (bottleTexture2.getHeight() / 2.0f) + 10);
        bottle7Sprite.autoRelease();
        bottle7Sprite.setVisible(false);
        addChild(bottle7Sprite);
        EdgeShape edgeShape5 = EdgeShape.make();
        FixtureDef fixtureDef5 = FixtureDef.make();
        fixtureDef5.setShape(edgeShape5);
        fixtureDef5.setDensity(0.0f);
        fixtureDef5.setRestitution(0.5f);
        // The left wall runs from the bottle's bottom at 50 - h/2 up to h/2 + 40. With h = 100
        // that is 0 to 90, which leaves 10 pixels below the top edge at 100.
        edgeShape5.setEndpoints(toMeter((windowSize.width - 100.0f) - (bottleTexture.getWidth() / 2.0f)),
                toMeter(50.0f - (bottleTexture.getHeight() / 2.0f)),
                toMeter((windowSize.width - 100.0f) - (bottleTexture.getWidth() / 2.0f)),
                toMeter((bottleTexture.getHeight() / 2.0f) - 10.0f + 50.0f));
        bottleLeftFixture = groundBody.createFixture(fixtureDef5);
        fixtureDef5.destroy();
        EdgeShape edgeShape6 = EdgeShape.make();
        FixtureDef fixtureDef6 = FixtureDef.make();
        fixtureDef6.setShape(edgeShape6);
        fixtureDef6.setDensity(0.0f);
        fixtureDef6.setRestitution(0.5f);
        // The top edge spans the bottle's full width at a height of 50 + h/2, so a landing from
        // above touches this edge rather than the left wall.
        edgeShape6.setEndpoints(toMeter((windowSize.width - 100.0f) - (bottleTexture.getWidth() / 2.0f)),
                toMeter(50.0f + (bottleTexture.getHeight() / 2.0f)),
                toMeter((windowSize.width - 100.0f) + (bottleTexture.getWidth() / 2.0f)),
                toMeter(50.0f + (bottleTexture.getHeight() / 2.0f)));
        bottleTopFixture = groundBody.createFixture(fixtureDef6);
        fixtureDef6.destroy();
        BodyDef bodyDef2 = BodyDef.make();
        // Box2D body type 2 is dynamic, so gravity moves it. It is created inactive and does not
        // move until update activates it.
        bodyDef2.setType(2);
        // The body starts at the pen's corner, which is 10 pixels right of and 10 pixels below the
        // hidden snailSprite. The two only line up once followPlayer syncs them.
        bodyDef2.setPosition(physics.pixel2Meter(penTexture.getWidth()),
                physics.pixel2Meter(windowSize.height - penTexture.getHeight()));
        snailBody = world.createBody(bodyDef2);
        snailBody.setActive(false);
        bodyDef2.destroy();
        Texture2D snailTex = Texture2D.makePNG(R.drawable.usual1);
        snailShape = CircleShape.make();
        FixtureDef fixtureDef7 = FixtureDef.make();
        fixtureDef7.setShape(snailShape);
        fixtureDef7.setRestitution(0.0f);
        fixtureDef7.setDensity(0.0f);
        fixtureDef7.setFriction(0.0f);
        // The circle's radius is half the width of the idle frame, so the physics shape matches
        // the drawn snail's width.
        snailShape.setRadius(physics.pixel2Meter(snailTex.getWidth() / 2.0f));
        snailFixture = snailBody.createFixture(fixtureDef7);
        fixtureDef7.destroy();
        // Each collectible gets its own Animation and RepeatForever instance. That way each sprite
        // runs and owns an independent action.
        for (int i3 = 0; i3 < 5; i3++) {
            littleSprites[i3] = Sprite.make(R.drawable.little1);
            addChild(littleSprites[i3]);
            littleSprites[i3].autoRelease();
            littleSprites[i3].setPosition(spawnX[i3], spawnY[i3]);
            Animation littleAnim = new Animation(0.2f,
                    R.drawable.little1,
                    R.drawable.little2,
                    R.drawable.little3,
                    R.drawable.little4,
                    R.drawable.little5,
                    R.drawable.little6);
            littleAnim.autoRelease();
            Animate littleAnimate = Animate.make(littleAnim);
            littleAnimate.autoRelease();
            RepeatForever runAp = RepeatForever.make(littleAnimate);
            runAp.autoRelease();
            littleSprites[i3].runAction(runAp);
        }
        Button backButton = Button.make(R.drawable.function,
                R.drawable.function, this, "onBackClicked");
        backButton.setPosition(windowSize.width - 50.0f, windowSize.height - 40.0f);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        addChild(backButton);
        gnailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(gnailSprite);
        gnailSprite.autoRelease();
        // The nail is placed at half the window width, at a height of height - (2/3
        // height)*scaleX. The pencil pieces below use (2/3 height)*scaleX for their y.
        gnailSprite.setPosition(windowSize.width / 2, windowSize.height - (((windowSize.height / 3) * 2) * LevelScale.scaleX));
        Texture2D rpencilw = Texture2D.makePNG(R.drawable.rpencilw);
        // The sprite shows only the part of the texture to the right of 340*scaleF pixels. The
        // later x-offset math uses that cropped width.
        pencilSprite = Sprite.make(rpencilw,
                WYRect.make(340 * LevelScale.scaleF, 0, rpencilw.getWidth() - 340 * LevelScale.scaleF, rpencilw.getHeight()));
        pencilSprite.autoRelease();
        addChild(pencilSprite);
        pencilSprite.setPosition(650, ((windowSize.height / 3) * 2) * LevelScale.scaleX);
        Texture2D sp2 = Texture2D.makePNG(R.drawable.rpencialt);
        pencilAltSprite = Sprite.make(sp2);
        pencilAltSprite.autoRelease();
        addChild(pencilAltSprite);
        // The alternate pencil's center is set back by half the cropped pencil width plus half its
        // own width. This way its right edge meets the pencil's left edge when both sprites are
        // centered.
        pencilAltSprite.setPosition(650 - ((rpencilw.getWidth() - 340 * LevelScale.scaleF) / 2.0f) - (sp2.getWidth() / 2.0f),
                ((windowSize.height / 3) * 2) * LevelScale.scaleX);
        nailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        addChild(nailSprite);
        nailSprite.autoRelease();
        nailSprite.setPosition(360, (windowSize.height / 2) + 10);
        BodyDef bDef = BodyDef.make();
        // Each rubber block is a static body at the same pixel spot as its sprite. Its box is 10
        // pixels narrower and 6 pixels shorter than the image, because the half-extents shrink by
        // 5 and 3.
        bDef.setPosition(toMeter(350), toMeter(windowSize.height / 4));
        Body xiangpiBody = world.createBody(bDef);
        bDef.destroy();
        Texture2D xiangpi = Texture2D.makePNG(R.drawable.rubber);
        PolygonShape xiangpiShape = PolygonShape.make();
        xiangpiShape.setAsBox(toMeter((xiangpi.getWidth() / 2.0f) - 5), toMeter((xiangpi.getHeight() / 2.0f) - 3));
        FixtureDef xpFDef = FixtureDef.make();
        xpFDef.setShape(xiangpiShape);
        xpFDef.setFriction(0);
        // A restitution of 1 with no friction makes the snail bounce off the rubber blocks without
        // losing speed along the normal.
        xpFDef.setRestitution(1);
        xiangpiBody.createFixture(xpFDef);
        xpFDef.destroy();
        rubberSprite = Sprite.make(xiangpi);
        rubberSprite.setPosition(350, windowSize.height / 4);
        addChild(rubberSprite);
        rubberSprite.autoRelease();
        BodyDef bDef1 = BodyDef.make();
        bDef1.setPosition(toMeter(580), toMeter(windowSize.height / 3));
        Body xiangpiBody1 = world.createBody(bDef1);
        bDef1.destroy();
        PolygonShape xiangpiShape1 = PolygonShape.make();
        xiangpiShape1.setAsBox(toMeter((xiangpi.getWidth() / 2.0f) - 5), toMeter((xiangpi.getHeight() / 2.0f) - 3));
        FixtureDef xpFDef1 = FixtureDef.make();
        xpFDef1.setShape(xiangpiShape1);
        xpFDef1.setFriction(0);
        xpFDef1.setRestitution(1);
        xiangpiBody1.createFixture(xpFDef1);
        xpFDef1.destroy();
        rubberSprite2 = Sprite.make(xiangpi);
        rubberSprite2.setPosition(580.0f, windowSize.height / 3);
        addChild(rubberSprite2);
        rubberSprite2.autoRelease();

        // Registering here makes the engine call the j* overrides below. The layer draws nothing
        // of its own, because jDraw is empty and setNoDraw is true.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);
        // update is scheduled every frame with a float argument, and it supplies its own fixed
        // physics step instead of using the passed delta.
        schedule(new TargetSelector(this,
                "update(float)", new Object[]{0.0f}));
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

    /**
     * The collision detector is made in the constructor. Leaving the stage hands it over to
     * auto-release.
     */
    @Override
    public final void jOnExit() {
        collisionDetector.autoRelease();
    }

    /**
     * The game menu is added to the shared scene at z-order 2, above this layer, and this layer is
     * disabled while the menu is up.
     */
    public final void onBackClicked() {
        GameMenuLayer menuL = new GameMenuLayer(scene, PencilGameLayer.this, 30);
        scene.addChild(menuL, 2);
        setEnabled(false);
    }

    /**
     * The start work runs as a task queued onto the engine's GL thread, which is the thread where
     * update changes nodes and the physics world.
     */
    public final void onButtonClicked() {
        Director.getInstance().runOnGLThread(new StagePenIntroTask(PencilGameLayer.this));
    }

    /**
     * Like the start button, the stop action is queued onto the GL thread and does not run inside
     * the click callback.
     */
    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new StageSceneSwitchTask(PencilGameLayer.this));
    }

    @Override
    public final void postSolve(int contact, int impulse) {
    }

    /**
     * Box2D calls this for each touching contact on every step, before it resolves the contact.
     * The gameOver check makes sure the first matching contact is handled only once.
     */
    @Override
    public final void preSolve(int contact, int value) {
        if (!gameOver) {
            Log.i("pengzhuang", "碰撞");
            Contact contact2 = Contact.from(contact);
            Fixture fixtureA = contact2.getFixtureA();
            Fixture fixtureB = contact2.getFixtureB();
            // A contact's fixture order is not fixed, so each pair is tested both ways. Contact
            // with the bottom frame edge or the bottle's left wall is a death.
            if ((fixtureA.equals(snailFixture) && fixtureB.equals(groundFixture)) ||
                    (fixtureA.equals(groundFixture) && fixtureB.equals(snailFixture)) ||
                    (fixtureA.equals(snailFixture) && fixtureB.equals(bottleLeftFixture)) ||
                    (fixtureA.equals(bottleLeftFixture) && fixtureB.equals(snailFixture))) {
                stopButton.setEnabled(false);
                Animation siwangAnima = new Animation(0.2f,
                        R.drawable.die2,
                        R.drawable.die3);
                siwangAnima.autoRelease();
                Animate siwangAnimate = Animate.make(siwangAnima);
                siwangAnimate.autoRelease();
                // The callback is attached to the Animation, so FailureEndCallback runs when the
                // two-frame death animation ends.
                siwangAnima.setCallback(new FailureEndCallback(PencilGameLayer.this));
                gameOver = true;
                followPlayer = false;
                // A separate death sprite plays at the snail's last drawn position, and both
                // player sprites are hidden instead of removed.
                deathSprite = Sprite.make(R.drawable.die);
                addChild(deathSprite);
                deathSprite.setPosition(snailSprite.getPositionX(), snailSprite.getPositionY());
                deathSprite.runAction(siwangAnimate);
                deathSprite.autoRelease();
                snailSprite.setVisible(false);
                turnSprite.setVisible(false);
                Log.i("调试", "preSolve");
            }
            // This is checked even when the death branch above ran. A single contact cannot match
            // both, because the fixtures differ.
            if ((fixtureA.equals(snailFixture) && fixtureB.equals(bottleTopFixture)) ||
                    (fixtureA.equals(bottleTopFixture) && fixtureB.equals(snailFixture))) {
                stopButton.setEnabled(false);
                Animation bottleAnimation = new Animation(0.1f,
                        R.drawable.bottle2,
                        R.drawable.bottle3,
                        R.drawable.bottle4,
                        R.drawable.bottle5);
                bottleAnimation.autoRelease();
                Animate bottleAnimate = Animate.make(bottleAnimation);
                bottleAnimate.autoRelease();
                // VictorySaveCallback runs when the four-frame bottle animation ends.
                bottleAnimation.setCallback(new VictorySaveCallback(PencilGameLayer.this));
                gameOver = true;
                followPlayer = false;
                removeChild(turnSprite, true);
                // The snail sprite is moved to x = width - 100, the bottle's center, and 100
                // pixels up, and the bottle animation then plays on it. turnSprite is removed with
                // cleanup.
                snailSprite.setPosition(windowSize.width - 100.0f, 100.0f);
                snailSprite.runAction(bottleAnimate);
            }
        }
    }

    /**
     * This converts pixels to Box2D meters through the inherited physics helper. Every shape and
     * position in the world is set in meters.
     */
    public final float toMeter(float f) {
        return physics.pixel2Meter(f);
    }

    /**
     * The world steps with a fixed 1/60 second and 10 velocity and 10 position iterations,
     * whatever f holds. Forces are then cleared so none carry over into the next step.
     */
    public final void update(float f) {
        world.step(0.016666668f, 10, 10);
        world.clearForces();
        if (ballActive && snailBody != null) {
            snailBody.setActive(true);
        }

        for (int i = 0; i < 5; i++) {
            // A collectible is tested only while its result still shows no points. After
            // isCollided has filled in its contact points, the item is skipped on later frames,
            // even though its sprite is already gone.
            if (collisionResults[i].pointCount == 0 &&
                    collisionDetector.isCollided(snailSprite, littleSprites[i], collisionResults[i])) {
                removeChild(littleSprites[i], false);
                Animation chiAnim = new Animation(0.1f,
                        R.drawable.eat1,
                        R.drawable.eat2);
                chiAnim.autoRelease();
                Animate chiAnimate = Animate.make(chiAnim);
                chiAnimate.autoRelease();
                snailSprite.runAction(chiAnimate);
                // This finds the first hidden eaten icon, shows it and increments collectedCount.
                // If all five are already visible, it changes nothing.
                int j = 0;
                while (true) {
                    if (j < 5) {
                        if (!eatenIcons[j].isVisible()) {
                            eatenIcons[j].setVisible(true);
                            collectedCount += 1;
                            break;
                        }
                        j++;
                    } else {
                        break;
                    }
                }
                SoundManager.collision2();
            }
        }
        // Because | does not short-circuit, both rubber tests run every frame. The sound plays
        // when either block overlaps the snail, and it keeps playing on every frame of the
        // overlap.
        if (collisionDetector.isCollided(snailSprite, rubberSprite, null) |
                collisionDetector.isCollided(snailSprite, rubberSprite2, null)) {
            SoundManager.collision3();
        }
        // The hazards are detected by sprite overlap, not by physics. The alive and gameOver
        // checks stop this from firing after any other outcome has already ended the level.
        if ((collisionDetector.isCollided(snailSprite, nailSprite, null) ||
                collisionDetector.isCollided(snailSprite, pencilSprite, null) ||
                collisionDetector.isCollided(snailSprite, gnailSprite, null) ||
                collisionDetector.isCollided(snailSprite, pencilAltSprite, null)) && alive && !gameOver) {
            alive = false;
            Animation dieAnima = new Animation(0.2f,
                    R.drawable.die2,
                    R.drawable.die3);
            dieAnima.autoRelease();
            Animate dieAnimate = Animate.make(dieAnima);
            dieAnimate.autoRelease();
            // StageChildRemoveCallback runs when the death frames on the snail sprite finish.
            // Unlike the preSolve death, no separate death sprite is made here.
            dieAnima.setCallback(new StageChildRemoveCallback(PencilGameLayer.this));
            SoundManager.onStop();
            SoundManager.failure2();
            followPlayer = false;
            gameOver = true;
            removeChild(turnSprite, true);
            snailSprite.runAction(dieAnimate);
        }
        // The body's position is in meters. meter2Pixel converts it back before it is written to
        // the sprites.
        WYPoint snailPosition = snailBody.getPosition();// 蜗牛的位置
        if (followPlayer && (snailSprite != null || turnSprite != null)) {
            snailSprite.setPosition(physics.meter2Pixel(snailPosition.x),
                    physics.meter2Pixel(snailPosition.y));
            turnSprite.setPosition(physics.meter2Pixel(snailPosition.x),
                    physics.meter2Pixel(snailPosition.y));
        }
    }

    /**
     * Returning true claims the touch sequence. When drawing is enabled, the first point is added
     * to both streaks with the flag set, and its position is kept in meters as the start of the
     * first segment.
     */
    @Override
    public final boolean wyTouchesBegan(MotionEvent motionEvent) {
        WYPoint wyPoint = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        if (drawEnabled) {
            startX = toMeter(wyPoint.x);
            startY = toMeter(wyPoint.y);
            trailStreak.addPoint(wyPoint.x, wyPoint.y, true);
            lineStreak.addPoint(wyPoint.x, wyPoint.y, true);
        }
        return true;
    }

    /**
     * Each move event adds a static edge from the previous point to the current one on the ground
     * body, so the snail can roll along the drawn path.
     */
    @Override
    public final boolean wyTouchesMoved(MotionEvent motionEvent) {
        WYPoint loc = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        if (drawEnabled) {
            lineStreak.addPoint(loc.x, loc.y);
            trailStreak.addPoint(loc.x, loc.y);
            endX = toMeter(loc.x);
            endY = toMeter(loc.y);
            EdgeShape edgeShape = EdgeShape.make();
            FixtureDef fixtureDef = FixtureDef.make();
            fixtureDef.setShape(edgeShape);
            fixtureDef.setDensity(0.0f);
            fixtureDef.setRestitution(0.3f);
            edgeShape.setEndpoints(startX, startY, endX, endY);
            groundBody.createFixture(fixtureDef);
            fixtureDef.destroy();
            // The ink drops by the whole meters drawn in all, so moves shorter than 1 meter add
            // up. For example, after 0.4 m it is still 100.
            float dis = (float) Math.sqrt(((endX - startX) * (endX - startX)) + ((endY - startY) * (endY - startY)));
            totalLength += dis;
            // The ink left is 100 minus the whole meters drawn. For example, a total of 37.6
            // meters leaves 63 ink and a score of 37.
            inkLeft = 100 - (int) totalLength;
            // At zero ink or below, the bar empties and drawing stops. The segment that used up
            // the last ink has already been added as a fixture, and the score keeps its previous
            // value.
            if (inkLeft < 0 || inkLeft == 0) {
                inkBar.setPercentage(0.0f);
                drawEnabled = false;
            } else {
                score = (int) totalLength;
                scoreLabels[0].setText(String.format("%d", score));
                inkBar.setPercentage(inkLeft);
            }
            // The end point becomes the next start point, so the drawn segments join end to end
            // into one continuous edge chain.
            startX = endX;
            startY = endY;
        }
        return true;
    }

    @Override
    public final void beginContact(int entityId) {
    }

    @Override
    public final void endContact(int entityId) {
    }

    /**
     * The tile-shrink transition alternates between the bottom and left-bottom styles, each
     * lasting 2 seconds. Flipping the static flag means the next call, on any instance, picks the
     * other style.
     */
    protected final TransitionScene getBackTransition(Scene scene1) {
        TransitionScene scene2;
        if (flipTransition) {
            scene2 = BottomTilesShrinkOutTransition.make_2(2.0f, scene1);
        } else {
            scene2 = LeftBottomTilesShrinkOutTransition.make_2(2.0f, scene1);
        }

        flipTransition = !flipTransition;
        return (TransitionScene) scene2.autoRelease();
    }

    /**
     * This reads the shared flag without flipping it, so it picks the top or right-top style based
     * on the last getBackTransition call.
     */
    protected final TransitionScene getTransition(Scene scene1) {
        TransitionScene trScene;
        if (flipTransition) {
            trScene = TopTilesShrinkOutTransition.make_2(2.0f, scene1);
        } else {
            trScene = RightTopTilesShrinkOutTransition.make_2(2.0f, scene1);
        }
        return (TransitionScene) trScene.autoRelease();
    }
}
