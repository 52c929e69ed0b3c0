/*
 * Runs one drawing-puzzle level in which the player drags a finger to lay down solid line edges,
 * and a pen body falling under gravity is steered along them into a bottle. Touch handlers turn
 * each drag step into a static edge fixture on the shared ground body and charge its length
 * against an ink budget of 100 meters. The update method is scheduled every frame: it steps the
 * physics world, counts the five collectable items by sprite overlap, ends the game on contact
 * with any nail or pencil obstacle, and keeps the player sprites on the pen body. Box2D calls
 * preSolve during each step to decide the outcome: the pen touching the screen's bottom edge or
 * the bottle's left wall loses, and touching the bottle's mouth wins. The gameOver flag is shared
 * by every one of these paths, so whichever ending fires first blocks the others.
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

final class PencilPlayScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
    /**
     * Static, so the choice between transitions persists across instances of the level;
     * getBackTransition flips it after each use.
     */
    private static boolean useAlternateTransition;
    static {
        useAlternateTransition = false;
    }
    Sprite[] itemSprites;
    /**
     * Number of items eaten so far; it rises at most once per item and never above five, because
     * each increment reveals one hidden collected sprite.
     */
    int collectedCount;
    /**
     * Cleared on the first obstacle hit so that the death animation in update starts only once.
     */
    boolean canHitObstacle;
    boolean stopReady;
    boolean isPaused;
    boolean playReady;
    boolean isPlaying;
    boolean activatePen;
    /**
     * The five item arrays are indexed in step, so index i of itemX, itemY, itemSprites,
     * slotSprites and collectedSprites all describe the same item.
     */
    Fixture[] itemFixtures;
    Body[] itemBodies;
    Sprite[] slotSprites;
    Sprite[] collectedSprites;
    float[] itemX;
    float[] itemY;
    Scene parentScene;
    CollisionDetector collisionDetector;
    WYSize windowSize;
    Sprite winSprite;
    Texture2D penTexture;
    Sprite penSprite1;
    AtlasLabel[] distanceLabels;
    ProgressTimer inkBar;
    Action usualAction;
    Action moveAction;
    Action collisionAction;
    Action playerAction;
    Sprite turnSprite;
    Sprite playerSprite;
    MotionStreak lineStreak;
    MotionStreak glowStreak;
    Button playButton;
    Button stopButton;
    Body groundBody;
    Fixture groundFixture;
    Texture2D bottleTexture;
    Sprite bottleSprite;
    Sprite bottleSprite2;
    Fixture bottleLeftFixture;
    Fixture bottleTopFixture;
    Body penBody;
    CircleShape penShape;
    Fixture penFixture;
    Sprite greenNailSprite;
    Sprite blackPencilSprite;
    Sprite blackPencilTipSprite;
    Sprite redNailSprite;
    Sprite greenPencilSprite;
    Sprite greenPencilTipSprite;
    SharedPreferences preferences;
    Sprite deathSprite;
    /**
     * The last and current coordinates are in meters, not pixels, because they go straight into
     * EdgeShape endpoints; the last pair is the start of the next segment.
     */
    float lastX;
    float lastY;
    float currentX;
    float currentY;
    /**
     * One result per item; update uses each one's pointCount to tell whether that item has already
     * been eaten.
     */
    CDResult[] collisionResults;
    /**
     * When true, update moves the player and turn sprites onto the pen body every frame; every
     * ending path clears it so the sprites stop following.
     */
    boolean isFollowingPen;
    /**
     * Sum in meters of all drawn segment lengths, which is also the ink spent.
     */
    float totalDistance;
    int distanceInt;
    /**
     * Set by the first win, fail or obstacle event; preSolve returns at once while it holds, and
     * the obstacle check in update tests it.
     */
    boolean gameOver;
    /**
     * Ink remaining as 100 minus the truncated meters drawn, shown as the ink bar percentage.
     */
    int inkLeft;

    /**
     * Builds the entire level in one pass: HUD, player animations, streaks, buttons, the four
     * screen-edge walls, the bottle walls, the inactive pen body, items and obstacles. Only at the
     * end does it register the contact listener and schedule update, so no physics callback or
     * frame runs against a half-built scene.
     */
    public PencilPlayScene(Scene scene) {
        lastX = 0;
        lastY = 0;
        currentX = 0;
        currentY = 0;
        canHitObstacle = true;
        activatePen = false;
        distanceInt = 0;
        collectedCount = 0;
        // Five detector results are allocated up front, one per item, and are reused for every
        // frame's overlap test.
        collisionResults = new CDResult[5];
        inkLeft = 100;
        gameOver = false;
        isFollowingPen = false;
        isPaused = true;
        playReady = true;
        isPlaying = true;
        stopReady = true;
        totalDistance = 0;
        itemFixtures = new Fixture[5];
        itemBodies = new Body[5];
        itemSprites = new Sprite[5];
        slotSprites = new Sprite[5];
        collectedSprites = new Sprite[5];
        itemX = new float[5];
        itemY = new float[5];
        parentScene = scene;
        SoundManager.onStop();
        SoundManager.onPlayBackground2();
        for (int i = 0; i < 5; i++) {
            collisionResults[i] = new CDResult();
        }
        collisionDetector = CollisionDetector.make();
        windowSize = Director.getInstance().getWindowSize();
        // Item positions are fixed pixel offsets, some from the top of the window and some from
        // its middle, so the layout shifts with window height but not with width.
        itemX[0] = 156;
        itemY[0] = windowSize.height - 137;
        itemX[1] = 550;
        itemY[1] = windowSize.height / 2;
        itemX[2] = windowSize.width / 2;
        itemY[2] = windowSize.height - 300;
        itemX[3] = 300;
        itemY[3] = windowSize.height - 180;
        itemX[4] = 630;
        itemY[4] = windowSize.height / 2 - 50;

        // The empty slot markers are laid out right to left: slot i sits at width minus 110 times
        // scaleY minus 40 times i, so with an 800-pixel window and a scale of 1 they fall at 690,
        // 650, 610, 570 and 530.
        for (int i = 0; i < 5; i++) {
            slotSprites[i] = Sprite.make(R.drawable.modb);
            addChild(slotSprites[i]);
            slotSprites[i].autoRelease();
            slotSprites[i].setPosition(windowSize.width - 110 * LevelScale.scaleY - i * 40, windowSize.height - 35);
        }

        // The filled markers sit exactly on top of the empty ones and start hidden; collecting an
        // item reveals the leftmost hidden one in index order.
        for (int i = 0; i < 5; i++) {
            collectedSprites[i] = Sprite.make(R.drawable.mod);
            addChild(collectedSprites[i]);
            collectedSprites[i].autoRelease();
            collectedSprites[i].setVisible(false);
            collectedSprites[i].setPosition(windowSize.width - 110 * LevelScale.scaleY - i * 40, windowSize.height - 35);
        }

        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(windowSize.width / 2, windowSize.height / 2);
        winSprite.setVisible(false);

        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite tempPenSprite = Sprite.make(penTexture);
        addChild(tempPenSprite);
        tempPenSprite.autoRelease();
        // The pen sprite is placed so that its top-left corner meets the window's top-left corner;
        // the pen body and the player sprites below are positioned from the same texture size.
        tempPenSprite.setPosition(penTexture.getWidth() / 2, windowSize.height - penTexture.getHeight() / 2);
        penSprite1 = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penSprite1);
        penSprite1.setPosition(penTexture.getWidth() / 2 - 20, windowSize.height - penTexture.getHeight() / 2 + 20);
        penSprite1.setVisible(false);
        penSprite1.autoRelease();

        distanceLabels = new AtlasLabel[1];
        CharMap charMap = CharMap.make();
        charMap.autoRelease();
        // Each digit glyph is a 23 by 28 dp cell, and the cells are laid side by side in the
        // number texture, so digit d starts at 23 times d dp; for example, '3' starts at 69 and
        // '9' at 207.
        charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '0');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '1');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '2');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '3');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '4');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '5');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '6');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '7');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '8');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '9');

        Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
        // The label's anchor is its bottom-left corner, so the number grows rightward from (100,
        // height minus 50) as more digits appear.
        distanceLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
        distanceLabels[0].setAnchor(0, 0);
        distanceLabels[0].setPosition(100, windowSize.height - 50);
        distanceLabels[0].setText(String.format("%d", 0));
        distanceLabels[0].autoRelease();
        addChild(distanceLabels[0]);

        final Sprite mm = Sprite.make(R.drawable.mm);
        mm.setPosition(190 * LevelScale.scaleY, windowSize.height - 42);
        addChild(mm);
        mm.autoRelease();

        Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
        addChild(tiaoSprite);
        tiaoSprite.autoRelease();
        tiaoSprite.setPosition(360 * LevelScale.scaleY, windowSize.height - 40);

        final Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
        addChild(tiaobSprite);
        tiaobSprite.autoRelease();
        tiaobSprite.setVisible(false);

        // The ink bar draws the hidden full-bar sprite as a progress timer over the empty bar
        // sprite at the same position; its percentage is driven by inkLeft in wyTouchesMoved.
        inkBar = ProgressTimer.make(tiaobSprite);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360 * LevelScale.scaleY, windowSize.height - 40);
        inkBar.setPercentage(100);
        // Looping animations that step through their frames every 0.2 seconds, except the player
        // loop at 0.1 seconds.
        usualAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.usual1, R.drawable.usual2, R.drawable.usual3).autoRelease()).autoRelease()).autoRelease();
        moveAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2).autoRelease()).autoRelease()).autoRelease();
        collisionAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.collision1, R.drawable.collision2).autoRelease()).autoRelease()).autoRelease();
        playerAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.1f, R.drawable.player1, R.drawable.plyer2, R.drawable.player3).autoRelease()).autoRelease()).autoRelease();

        turnSprite = Sprite.make(R.drawable.turn1);
        turnSprite.setPosition(penTexture.getWidth() - 10, windowSize.height - penTexture.getHeight() + 10);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        // The turn and player sprites both start at the pen body's spawn point in pixels and stay
        // hidden until something else shows them.
        turnSprite.runAction(playerAction);
        addChild(turnSprite);
        turnSprite.setVisible(false);

        playerSprite = Sprite.make(R.drawable.usual1);
        playerSprite.setPosition(penTexture.getWidth() - 10, windowSize.height - penTexture.getHeight() + 10);
        playerSprite.runAction(usualAction);
        playerSprite.autoRelease();
        addChild(playerSprite);
        playerSprite.setVisible(false);

        // The line streak does not fade and draws a 5-pixel black line along the drag path; the
        // glow streak fades over 0.08 seconds, leaving a short white trail on top.
        lineStreak = MotionStreak.make(0.0f, Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5);
        lineStreak.autoRelease();
        addChild(lineStreak);

        glowStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
        glowStreak.autoRelease();
        addChild(glowStreak);

        // The play and stop buttons share one spot, and stop starts hidden; the named callbacks
        // are looked up by method name, so renaming onButtonClicked or onStopClicked breaks the
        // buttons.
        playButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
        playButton.setPosition(50, 50);
        playButton.setClickScale(1.3f);
        playButton.autoRelease();
        addChild(playButton);
        stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
        stopButton.setPosition(50, 50);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3f);
        stopButton.autoRelease();
        addChild(stopButton);
        // Gravity is 10 meters per second squared downward, in world units; pixel positions are
        // converted with pixel2Meter everywhere they meet the world.
        world.setGravity(0, -10);
        BodyDef groundBodyDef = BodyDef.make();
        groundBodyDef.setPosition(0, 0);
        // A single static body at the origin holds the screen walls, the bottle walls and every
        // drawn segment, so fixture identity, not body identity, tells contacts apart in preSolve.
        groundBody = world.createBody(groundBodyDef);
        groundBodyDef.destroy();

        EdgeShape bottomEdge = EdgeShape.make();
        FixtureDef groundFixtureDef = FixtureDef.make();
        groundFixtureDef.setShape(bottomEdge);
        groundFixtureDef.setDensity(0);
        groundFixtureDef.setRestitution(0.5f);
        bottomEdge.setEndpoints(0, 0, physics.pixel2Meter(windowSize.width), 0);
        // Only the bottom wall's fixture is kept, because preSolve treats the pen touching it as a
        // fall; the top, left and right walls merely keep the pen on screen.
        groundFixture = groundBody.createFixture(groundFixtureDef);
        groundFixtureDef.destroy();

        EdgeShape topEdge = EdgeShape.make();
        FixtureDef topFixtureDef = FixtureDef.make();
        topFixtureDef.setShape(topEdge);
        topFixtureDef.setDensity(0);
        topFixtureDef.setRestitution(0.5f);
        topEdge.setEndpoints(0, toMeter(windowSize.height), physics.pixel2Meter(windowSize.width), toMeter(windowSize.height));
        groundBody.createFixture(topFixtureDef);
        topFixtureDef.destroy();

        EdgeShape leftEdge = EdgeShape.make();
        FixtureDef leftFixtureDef = FixtureDef.make();
        leftFixtureDef.setShape(leftEdge);
        leftFixtureDef.setDensity(0);
        leftFixtureDef.setRestitution(0.5f);
        leftEdge.setEndpoints(0, 0, 0, toMeter(windowSize.height));
        groundBody.createFixture(leftFixtureDef);
        leftFixtureDef.destroy();


        EdgeShape rightEdge = EdgeShape.make();
        FixtureDef rightFixtureDef = FixtureDef.make();
        rightFixtureDef.setShape(rightEdge);
        rightFixtureDef.setDensity(0);
        rightFixtureDef.setRestitution(0.5f);
        rightEdge.setEndpoints(toMeter(windowSize.width), 0, toMeter(windowSize.width), toMeter(windowSize.height));
        groundBody.createFixture(rightFixtureDef);
        rightFixtureDef.destroy();

        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        // The bottle is centered at x 534, y 50, and the wall and mouth edges below are computed
        // from that center and the texture's half sizes.
        bottleSprite.setPosition(534, 50);
        bottleSprite.autoRelease();
        addChild(bottleSprite);

        Texture2D bottleTexture2 = Texture2D.makePNG(R.drawable.bottle7);
        bottleSprite2 = Sprite.make(bottleTexture2);
        // The second bottle sprite is aligned so that its bottom sits 10 pixels above the main
        // bottle's bottom.
        bottleSprite2.setPosition(534, (50 - bottleTexture.getHeight() / 2) + bottleTexture2.getHeight() / 2 + 10);
        bottleSprite2.autoRelease();
        bottleSprite2.setVisible(false);
        addChild(bottleSprite2);

        EdgeShape bottleLeftShape = EdgeShape.make();
        final FixtureDef bottleLeftDef = FixtureDef.make();
        bottleLeftDef.setShape(bottleLeftShape);
        bottleLeftDef.setDensity(0);
        bottleLeftDef.setRestitution(0.5f);
        // The left wall runs from the bottle's bottom up to 10 pixels below its top, leaving a gap
        // under the mouth edge; for a 100-pixel-tall texture it spans y 0 to 90.
        bottleLeftShape.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2), toMeter(50 - bottleTexture.getHeight() / 2), toMeter(534 - bottleTexture.getWidth() / 2), toMeter(bottleTexture.getHeight() / 2 - 10 + 50));
        bottleLeftFixture = groundBody.createFixture(bottleLeftDef);
        bottleLeftDef.destroy();

        // Edge across the bottle's mouth; touching it wins the level.
        EdgeShape bottleTopShape = EdgeShape.make();
        // The mouth edge runs the full width of the bottle at its top, at y 50 plus half the
        // height, which is 100 for a 100-pixel texture.
        final FixtureDef bottleTopDef = FixtureDef.make();
        bottleTopDef.setShape(bottleTopShape);
        bottleTopDef.setDensity(0);
        bottleTopDef.setRestitution(0.5f);
        bottleTopShape.setEndpoints(toMeter(534 - bottleTexture.getWidth() / 2), toMeter(bottleTexture.getHeight() / 2 + 50), toMeter(534 + bottleTexture.getWidth() / 2), toMeter(bottleTexture.getHeight() / 2 + 50));
        // preSolve treats any contact with the edge across the mouth as the win condition.
        bottleTopFixture = groundBody.createFixture(bottleTopDef);
        bottleTopDef.destroy();

        BodyDef penBodyDef = BodyDef.make();
        // Type 2 is Box2D's dynamic body. The body is created inactive so the pen stays at its
        // spawn point, ignoring gravity, until update activates it once activatePen is set.
        penBodyDef.setType(2);
        penBodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics.pixel2Meter(windowSize.height - penTexture.getHeight()));
        penBody = world.createBody(penBodyDef);
        penBody.setActive(false);
        penBodyDef.destroy();

        Texture2D texture2D = Texture2D.makePNG(R.drawable.usual1);
        penShape = CircleShape.make();
        final FixtureDef penFixtureDef = FixtureDef.make();
        penFixtureDef.setShape(penShape);
        penFixtureDef.setRestitution(0);
        penFixtureDef.setDensity(0);
        penFixtureDef.setFriction(0);
        // The circle radius is half the width of the idle player frame, so physics contacts match
        // the drawn player's size.
        penShape.setRadius(physics.pixel2Meter(texture2D.getWidth() / 2));
        penFixture = penBody.createFixture(penFixtureDef);
        penFixtureDef.destroy();

        for (int i = 0; i < 5; i++) {
            itemSprites[i] = Sprite.make(R.drawable.little1);
            addChild(itemSprites[i]);
            itemSprites[i].autoRelease();
            itemSprites[i].setPosition(itemX[i], itemY[i]);
            // Each item plays a looping six-frame animation, with its own Animation and Animate
            // objects.
            Animation animation = (Animation) new Animation(0.2f, R.drawable.little1, R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5, R.drawable.little6).autoRelease();
            Animate animate = (Animate) Animate.make(animation).autoRelease();
            itemSprites[i].runAction((Action) RepeatForever.make(animate).autoRelease());
        }

        Button function = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
        function.setPosition(windowSize.width - 50, windowSize.height - 40);
        function.setClickScale(1.2f);
        function.autoRelease();
        addChild(function);

        greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(greenNailSprite);
        greenNailSprite.autoRelease();
        greenNailSprite.setPosition(600, windowSize.height - 200);

        Texture2D blackPencilTexture = Texture2D.makePNG(R.drawable.bpencialw);
        // Only the part of the pencil texture from 340 times scaleF pixels onward is shown, so the
        // sprite's width is the texture width minus that offset.
        blackPencilSprite = Sprite.make(blackPencilTexture, WYRect.make(340 * LevelScale.scaleF, 0, blackPencilTexture.getWidth() - 340 * LevelScale.scaleF, blackPencilTexture.getHeight()));
        blackPencilSprite.autoRelease();
        addChild(blackPencilSprite);
        blackPencilSprite.setPosition(300, windowSize.height / 3 * 2 - 50);

        Texture2D pencilTipTexture = Texture2D.makePNG(R.drawable.bpencilt);
        blackPencilTipSprite = Sprite.make(pencilTipTexture);
        blackPencilTipSprite.autoRelease();
        addChild(blackPencilTipSprite);
        // The tip is centered half of its own width left of the cropped pencil's left end, so the
        // two sprites meet flush.
        float x = 300 - (blackPencilTexture.getWidth() - 340 * LevelScale.scaleF) / 2 - pencilTipTexture.getWidth() / 2;
        float y = windowSize.height / 3 * 2 - 50;
        blackPencilTipSprite.setPosition(x, y);

        redNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        addChild(redNailSprite);
        redNailSprite.autoRelease();
        redNailSprite.setPosition(windowSize.width / 3, windowSize.height / 3 - 50);

        Texture2D greenPencilTexture = Texture2D.makePNG(R.drawable.gpencilw);
        greenPencilSprite = Sprite.make(greenPencilTexture, WYRect.make(340 * LevelScale.scaleF, 0, blackPencilTexture.getWidth() - 340 * LevelScale.scaleF, blackPencilTexture.getHeight()));
        greenPencilSprite.autoRelease();
        addChild(greenPencilSprite);

        greenPencilSprite.setPosition(520, windowSize.height / 3);
        Texture2D greenPencilTipTexture = Texture2D.makePNG(R.drawable.gpencilt);
        greenPencilTipSprite = Sprite.make(greenPencilTipTexture);
        greenPencilTipSprite.autoRelease();
        addChild(greenPencilTipSprite);
        // The green tip is placed with the black pencil's cropped width and the black tip's width,
        // so it lines up with the green body only while those textures match in size.
        greenPencilTipSprite.setPosition(520 - (blackPencilTexture.getWidth() - 340 * LevelScale.scaleF) / 2 - pencilTipTexture.getWidth() / 2, windowSize.height / 3);
        // The virtual-method hook makes the engine call the j-prefixed methods below, and the
        // contact listener set just after routes physics contacts to preSolve.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);
        // The selector runs update every frame; the Float 0 is only the placeholder argument the
        // engine replaces with the frame's time delta.
        schedule(new TargetSelector(this, "update(float)", new Object[]{Float.valueOf(0)}));
    }

    /**
     * Box2D calls this for each touching contact during world.step, before the contact is
     * resolved. Each test matches the pen fixture against a target fixture in either order,
     * because Box2D does not fix which fixture is A and which is B.
     */
    public void preSolve(int contactAddr, int oldManifoldAddr) {
        if (gameOver) {
            return;
        }
        Log.i("pengzhuang", "碰撞");
        Contact contact = Contact.from(contactAddr);
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        // A fail happens when the pen reaches the screen's bottom edge or hits the bottle's left
        // wall. The stop button is disabled, the player and turn sprites are hidden, and a death
        // sprite is placed where the player was, to play the two-frame death animation.
        if ((fixtureA.equals(penFixture) && fixtureB.equals(groundFixture)) || (fixtureA.equals(groundFixture) && fixtureB.equals(penFixture)) || fixtureA.equals(penFixture) && fixtureB.equals(bottleLeftFixture) || fixtureA.equals(bottleLeftFixture) && fixtureB.equals(penFixture)) {
            stopButton.setEnabled(false);
            Animation animation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3).autoRelease();
            Animate animate = (Animate) Animate.make(animation).autoRelease();
            // The callback is attached to the animation, so what follows a fail runs only after
            // the death frames have played.
            animation.setCallback(new Level25FailCallback(this));
            gameOver = true;
            isFollowingPen = false;
            deathSprite = Sprite.make(R.drawable.die);
            addChild(deathSprite);
            deathSprite.setPosition(playerSprite.getPositionX(), playerSprite.getPositionY());
            deathSprite.runAction(animate);
            deathSprite.autoRelease();
            playerSprite.setVisible(false);
            turnSprite.setVisible(false);
            Log.i("调试", "preSolve");
        }


        // A win happens when the pen touches the bottle's mouth. The turn sprite is removed for
        // good, and the player sprite jumps to (534, 100), near the mouth, to play the four bottle
        // frames.
        if ((fixtureA.equals(penFixture) && fixtureB.equals(bottleTopFixture)) || (fixtureA.equals(bottleTopFixture) && fixtureB.equals(penFixture))) {
            stopButton.setEnabled(false);
            Animation animation = (Animation) new Animation(0.1f, R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4, R.drawable.bottle5).autoRelease();
            Animate animate = (Animate) Animate.make(animation).autoRelease();
            animation.setCallback(new Level25VictoryCallback(this));
            gameOver = true;
            isFollowingPen = false;
            removeChild(turnSprite, true);
            playerSprite.setPosition(534, 100);
            playerSprite.runAction(animate);
        }
    }

    /**
     * A shorthand for the physics pixel-to-meter conversion, used for every world coordinate built
     * from pixels.
     */
    public final float toMeter(float f) {
        return (physics.pixel2Meter(f));
    }

    /**
     * The touch is converted from Android's top-left origin to GL's bottom-left origin. Passing
     * true to addPoint starts a new streak segment, so a fresh touch is not joined to the previous
     * stroke.
     */
    public final boolean wyTouchesBegan(MotionEvent motionEvent) {
        WYPoint position = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        if (isPlaying) {
            // Storing the start in meters here matters because wyTouchesMoved uses it as the first
            // segment's start; without it the first edge would run from the previous stroke's end.
            lastX = toMeter(position.x);
            lastY = toMeter(position.y);
            glowStreak.addPoint(position.x, position.y, true);
            lineStreak.addPoint(position.x, position.y, true);
        }
        return true;
    }

    /**
     * Chains edges: each move event adds one edge from the last stored point to the current one,
     * then makes the current point the last. Nothing happens while isPlaying is false, so running
     * out of ink ends drawing for the rest of the level.
     */
    public final boolean wyTouchesMoved(MotionEvent motionEvent) {
        final WYPoint position = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        if (isPlaying) {
            lineStreak.addPoint(position.x, position.y);
            glowStreak.addPoint(position.x, position.y);
            currentX = toMeter(position.x);
            currentY = toMeter(position.y);
            // Each drag step adds a solid edge along the drawn line and uses up ink by its length.
            EdgeShape segmentShape = EdgeShape.make();
            FixtureDef segmentDef = FixtureDef.make();
            segmentDef.setShape(segmentShape);
            segmentDef.setDensity(0);
            segmentDef.setRestitution(0.3f);
            segmentShape.setEndpoints(lastX, lastY, currentX, currentY);
            groundBody.createFixture(segmentDef);
            segmentDef.destroy();
            // The length is computed in meters. For example, a move from (1, 1) to (4, 5) adds 5;
            // a total of 37.8 gives an inkLeft of 63, and the label shows 37.
            final float segmentLength = (float) Math.sqrt((currentX - lastX) * (currentX - lastX) + (currentY - lastY) * (currentY - lastY));
            totalDistance += segmentLength;
            inkLeft = 100 - (int) totalDistance;
            // Once the total reaches 100 meters, inkLeft is zero or below, so the bar is set to 0
            // and drawing stops. The label keeps the last value it showed, since it is only
            // updated in the other branch.
            if (inkLeft <= 0 || inkLeft == 0) {
                inkBar.setPercentage(0);
                isPlaying = false;
            } else {
                distanceInt = (int) totalDistance;
                distanceLabels[0].setText(String.format("%d", distanceInt));
                inkBar.setPercentage(inkLeft);
            }
            lastX = currentX;
            lastY = currentY;
        }

        return true;
    }

    /**
     * Runs once per frame. The world step always covers a fixed 1/60 second, with 10 velocity and
     * 10 position iterations, whatever the real dt is, so the simulation speed follows the frame
     * rate.
     */
    public final void update(float dt) {
        world.step(0.016666668f, 10, 10);
        world.clearForces();
        // Activation is repeated every frame while the flag holds; this is where the pen body
        // starts falling.
        if (activatePen && penBody != null) {
            penBody.setActive(true);
        }

        for (int j = 0; j < 5; j++) {
            // An item is tested only while its stored result has no contact points. The result is
            // filled on the first overlap, which keeps an eaten item from counting again on later
            // frames.
            if (collisionResults[j].pointCount == 0 && collisionDetector.isCollided(playerSprite, itemSprites[j], collisionResults[j])) {
                // The item sprite is removed without cleanup, and the player plays a one-shot
                // two-frame eating animation over its looping idle animation.
                removeChild(itemSprites[j], false);
                Animation animation = (Animation) new Animation(0.1f, R.drawable.eat1, R.drawable.eat2).autoRelease();
                Animate eatAnimate = (Animate) Animate.make(animation).autoRelease();
                playerSprite.runAction(eatAnimate);

                // Reveals the first hidden collected marker and stops, so each item fills exactly
                // one slot; if all five were already visible, no count is added.
                for (int i1 = 0; i1 < 5; i1++) {
                    if (!collectedSprites[i1].isVisible()) {
                        collectedSprites[i1].setVisible(true);
                        collectedCount++;
                        break;
                    }
                }

                SoundManager.collision2();
            }
        }

        // Obstacles are tested by sprite overlap, not by physics, so the pen passes through them
        // in the world while the game still ends. The canHitObstacle and gameOver guards limit
        // this branch to the first hit, and only if no ending came first.
        if ((collisionDetector.isCollided(playerSprite, redNailSprite, null) || collisionDetector.isCollided(playerSprite, blackPencilSprite, null) || collisionDetector.isCollided(playerSprite, greenNailSprite, null) || collisionDetector.isCollided(playerSprite, blackPencilTipSprite, null) || collisionDetector.isCollided(playerSprite, greenPencilTipSprite, null) || collisionDetector.isCollided(playerSprite, greenPencilSprite, null)) && canHitObstacle && !gameOver) {
            canHitObstacle = false;
            Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3).autoRelease();
            Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
            dieAnimation.setCallback(new Level25NodeRemoveCallback(this));
            SoundManager.onStop();
            SoundManager.failure2();
            isFollowingPen = false;
            gameOver = true;
            removeChild(turnSprite, true);
            playerSprite.runAction(dieAnimate);
        }

        // Box2D positions are in meters, so they are converted back to pixels before moving the
        // sprites.
        WYPoint penPosition = penBody.getPosition();
        if (isFollowingPen && (playerSprite != null || turnSprite != null)) {
            playerSprite.setPosition(physics.meter2Pixel(penPosition.x), physics.meter2Pixel(penPosition.y));
            turnSprite.setPosition(physics.meter2Pixel(penPosition.x), physics.meter2Pixel(penPosition.y));
        }
    }

    public final void onBackClicked() {
        // The in-game menu goes onto the parent scene at z-order 2, above this layer, and receives
        // this layer and the level number 25; this layer is then disabled beneath it.
        parentScene.addChild(new GameMenuLayer(parentScene, this, 25), 2);
        setEnabled(false);
    }

    public final void onButtonClicked() {
        // Node and physics changes are handed to the engine's GL thread rather than made on the
        // thread that delivered the click.
        Director.getInstance().runOnGLThread(new Level25PenAnimationRunnable(this));
    }

    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new Level25ReplaySceneRunnable(this));
    }

    /**
     * Both forward transitions last 2 seconds. This method only reads the flag, and
     * getBackTransition flips it, so the pair of transitions alternates from one use to the next.
     */
    protected final TransitionScene getTransition(Scene scene) {
        TransitionScene transitionScene = useAlternateTransition ? TopTilesShrinkOutTransition.make_2(2.0f, scene) : RightTopTilesShrinkOutTransition.make_2(2.0f, scene);
        return (TransitionScene)transitionScene.autoRelease();
    }

    protected final TransitionScene getBackTransition(Scene scene) {
        TransitionScene transitionScene = useAlternateTransition ? BottomTilesShrinkOutTransition.make_2(2.0F, scene) : LeftBottomTilesShrinkOutTransition.make_2(2.0F, scene);
        useAlternateTransition = !useAlternateTransition;
        return (TransitionScene)transitionScene.autoRelease();
    }

    /**
     * The detector made in the constructor is handed to the engine's autorelease when the level
     * leaves the screen.
     */
    public final void jOnExit() {
        collisionDetector.autoRelease();
    }

    public final void jDraw() {
    }

    public final void jOnEnter() {
    }

    public final void jOnEnterTransitionDidFinish() {
    }

    /**
     * Only preSolve handles contacts; these remaining listener methods are empty so that every
     * contact phase other than pre-solve is ignored.
     */
    public final void beginContact(int contactAddr) {
    }

    public final void endContact(int contactAddr) {
    }

    public final void postSolve(int contactAddr, int impulseAddr) {
    }
}
