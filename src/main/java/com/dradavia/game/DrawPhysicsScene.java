/*
 * Runs one drawing level in which touch strokes become static physics edges and a circular player
 * body rolls over them toward a bottle. The constructor builds the HUD, the sprites, the
 * screen-border and bottle edges, the inactive player body and five enemy sprites, then schedules
 * update to run each frame. The touch handlers turn each finger movement into an edge fixture on
 * groundBody4 and charge its length in meters against a 100-unit ink budget. update steps the
 * world, activates the player body while ballReleased is set, and uses sprite overlap tests for
 * eating enemies and hitting obstacles. preSolve decides loss or win from fixture contacts, and
 * the shared dying flag lets only the first outcome take effect.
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

final class DrawPhysicsScene extends PhysicsDecorLayer implements
        World.IContactListener, INodeVirtualMethods {
    /**
     * Static, so it is shared by every instance; only getBackTransition toggles it, and
     * getTransition reads it to pick the matching style.
     */
    private static boolean flipTransition = false;
    /**
     * Cleared when the player first touches a nail or pencil sprite, so that branch in update runs
     * at most once.
     */
    boolean alive;
    /**
     * Turned false once the ink is used up; after that both touch handlers ignore input for the
     * rest of the level.
     */
    boolean canDraw;
    /**
     * While true, update re-activates playerBody on every frame; the constructor starts it false
     * and leaves the body inactive.
     */
    boolean ballReleased;
    /**
     * Set by either preSolve outcome or by the obstacle hit in update; preSolve returns early and
     * the obstacle check is skipped once it is true.
     */
    boolean dying;
    /**
     * While true, update copies the body position onto playerSprite and turnSprite; each ending
     * path clears it so the sprites stay where they are.
     */
    boolean followPlayer;
    boolean introDone;
    boolean soundOn;
    boolean paused;
    /**
     * Whole units of ink left, 100 minus the truncated total stroke length; it also drives the ink
     * bar percentage.
     */
    int inkRemaining;
    /**
     * Running total of every drawn segment's length in meters, never reset here.
     */
    float inkUsed;

    WYSize windowSize4;
    Scene parentScene;
    Button startButton;
    Button stopButton;
    Sprite playerSprite;
    Sprite deathSprite;
    ProgressTimer inkBar;
    AtlasLabel[] scoreLabels;
    /**
     * Set to the truncated inkUsed on each move that still leaves ink, so the score shown is the
     * length drawn in meters.
     */
    int score;
    /**
     * Counts eaten enemies; it rises only when a hidden eaten icon is left to reveal, so it cannot
     * pass 5.
     */
    int collectedCount;
    Action idleAction;
    Action collisionAction;
    Sprite nailLeftSprite;
    Sprite nailRightSprite;
    Sprite penWhiteSprite;
    SharedPreferences prefs;
    Sprite penTopSprite;
    Sprite bottleSprite;
    Texture2D penTexture;
    Sprite penCapSprite;
    Sprite[] lifeIcons;
    Sprite[] eatenIcons;
    /**
     * Pixel positions of the five enemies, indexed in parallel with enemySprites and
     * contactResults.
     */
    float[] enemyXs;
    float[] enemyYs;
    Sprite[] enemySprites;
    Action playerAction;
    Sprite turnSprite;
    MotionStreak lineStreak;
    MotionStreak glowStreak;
    /**
     * Static body at the origin that owns the border edges, the bottle edges and every drawn
     * segment, so all their endpoints are world coordinates in meters.
     */
    Body groundBody4;
    Body playerBody;
    CircleShape playerShape;
    Texture2D bottleTexture;
    /**
     * Last stroke point in meters; each moved segment starts here and it is then advanced to the
     * current point.
     */
    float prevMeterX;
    float prevMeterY;
    float curMeterX;
    float curMeterY;
    /**
     * Kept so preSolve can recognise contacts with the floor, the bottle's left wall and the
     * bottle's top by fixture equality.
     */
    Fixture bottomEdgeFixture;
    Fixture bottleLeftFixture;
    Fixture bottleTopFixture;
    CollisionDetector collisionDetector;
    Fixture playerFixture;
    Fixture[] ballFixtures;
    Body[] ballBodies;
    Sprite winSprite;
    /**
     * One result per enemy; update tests an enemy only while its result still has pointCount 0, so
     * once isCollided has recorded points that enemy is not eaten again.
     */
    CDResult[] contactResults;
    Action moveAction;
    Sprite brokenBottleSprite;

    /**
     * The scene is the parent scene that hosts the game menu opened by onBackClicked. Registration
     * with the engine (virtual methods, touch, contact listener, schedule) happens last, after
     * every field that update and preSolve read has been set.
     */
    public DrawPhysicsScene(Scene scene) {
        prevMeterX = 0;
        prevMeterY = 0;
        curMeterX = 0;
        curMeterY = 0;
        alive = true;
        ballReleased = false;
        score = 0;
        collectedCount = 0;
        inkRemaining = 100;
        dying = false;
        followPlayer = false;
        introDone = true;
        soundOn = true;
        paused = true;
        canDraw = true;
        inkUsed = 0;
        ballFixtures = new Fixture[5];
        ballBodies = new Body[5];
        enemySprites = new Sprite[5];
        lifeIcons = new Sprite[5];
        eatenIcons = new Sprite[5];
        enemyXs = new float[5];
        enemyYs = new float[5];
        parentScene = scene;
        // Stops whatever is playing before starting this level's background track.
        SoundManager.onStop();
        SoundManager.onPlayBackground2();
        contactResults = new CDResult[5];
        for (int i = 0; i < 5; ++i) {
            contactResults[i] = new CDResult();
        }

        collisionDetector = CollisionDetector.make();
        windowSize4 = Director.getInstance().getWindowSize();

        // Fixed pixel spots; enemies 0, 2 and 3 are placed relative to the window height, the
        // others are absolute.
        enemyXs[0] = 180;
        enemyYs[0] = windowSize4.height - 150;
        enemyXs[1] = 700;
        enemyYs[1] = 200;
        enemyXs[2] = 420;
        enemyYs[2] = windowSize4.height / 2;
        enemyXs[3] = 220;
        enemyYs[3] = windowSize4.height - 250;
        enemyXs[4] = 600;
        enemyYs[4] = 150;
        for (int i = 0; i < 5; ++i) {

            // Icons run right to left 40 px apart, so icon 2 sits 80 px left of icon 0.
            lifeIcons[i] = Sprite.make(R.drawable.modb);
            this.addChild(lifeIcons[i]);
            lifeIcons[i].autoRelease();
            lifeIcons[i].setPosition(
                    windowSize4.width - 110 * LevelScale.scaleY - i * 40,
                    windowSize4.height - 35);

        }

        for (int i = 0; i < 5; ++i) {

            // Eaten icons sit at exactly the life icon positions, hidden; update reveals them in
            // index order as enemies are eaten.
            eatenIcons[i] = Sprite.make(R.drawable.mod);
            this.addChild(eatenIcons[i]);
            eatenIcons[i].autoRelease();
            eatenIcons[i].setVisible(false);
            eatenIcons[i].setPosition(
                    windowSize4.width - 110 * LevelScale.scaleY - i * 40,
                    windowSize4.height - 35);

        }

        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        this.addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(windowSize4.width / 2, windowSize4.height / 2);
        winSprite.setVisible(false);

        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite penSprite = Sprite.make(penTexture);
        this.addChild(penSprite);
        penSprite.autoRelease();
        penSprite.setPosition(penTexture.getWidth() / 2, windowSize4.height
                - penTexture.getHeight() / 2);

        penCapSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        this.addChild(penCapSprite);
        penCapSprite.setPosition(penTexture.getWidth() / 2 - 20,
                windowSize4.height - penTexture.getHeight() / 2 + 20);
        penCapSprite.setVisible(false);
        penCapSprite.autoRelease();

        scoreLabels = new AtlasLabel[1];
        CharMap charMap = CharMap.make();
        charMap.autoRelease();
        // Each digit n maps to a 23 by 28 dp cell starting at 23 * n dp along the top row of the
        // number texture, so '4' starts at 92 dp.
        charMap.mapChar(WYRect.make(0, 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '0');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '1');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '2');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '3');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '4');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '5');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '6');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '7');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '8');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0,
                ResolutionIndependent.resolveDp(23),
                ResolutionIndependent.resolveDp(28)), '9');
        Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);
        // The initial "1" is replaced at once by the score text, "0" at this point.
        scoreLabels[0] = AtlasLabel.make("1", numberTexture, charMap);
        scoreLabels[0].setAnchor(0, 0);
        scoreLabels[0].setPosition(100, windowSize4.height - 50);
        scoreLabels[0].setText(String.format("%d", score));
        scoreLabels[0].autoRelease();
        this.addChild(scoreLabels[0]);

        Sprite mmSprite = Sprite.make(R.drawable.mm);
        mmSprite.setPosition(190 * LevelScale.scaleY, windowSize4.height - 42);
        this.addChild(mmSprite);
        mmSprite.autoRelease();

        Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
        this.addChild(tiaoSprite);
        tiaoSprite.autoRelease();
        tiaoSprite.setPosition(360 * LevelScale.scaleY, windowSize4.height - 40);

        Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
        this.addChild(tiaobSprite);
        tiaobSprite.autoRelease();
        tiaobSprite.setVisible(false);

        // The ink bar wraps the hidden tiaob sprite and sits exactly on the tiao frame; it starts
        // at 100 to match inkRemaining.
        inkBar = ProgressTimer.make(tiaobSprite);
        inkBar.setStyle(3);
        this.addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360 * LevelScale.scaleY, windowSize4.height - 40);
        inkBar.setPercentage(100);

        Animation playerIdle = (Animation) new Animation(0.2f, R.drawable.usual1,
                R.drawable.usual2, R.drawable.usual3).autoRelease();
        Animate playerAnim = (Animate) Animate.make(playerIdle).autoRelease();
        idleAction = (Action) RepeatForever.make(playerAnim).autoRelease();

        Animation playerMove = (Animation) new Animation(0.2f, R.drawable.move1,
                R.drawable.move2).autoRelease();
        Animate moveAnim = (Animate) Animate.make(playerMove).autoRelease();
        moveAction = (Action) RepeatForever.make(moveAnim).autoRelease();

        Animation collision = (Animation) new Animation(0.2f,
                R.drawable.collision1, R.drawable.collision2).autoRelease();
        Animate collisionAnim = (Animate) Animate.make(collision).autoRelease();
        collisionAction = (Action) RepeatForever.make(collisionAnim)
                .autoRelease();

        // This faster 0.1 s loop runs on turnSprite, while idleAction runs on playerSprite.
        Animation playerProtected = (Animation) new Animation(0.1f,
                R.drawable.player1, R.drawable.plyer2, R.drawable.player3)
                .autoRelease();
        Animate protectedAnim = (Animate) Animate.make(playerProtected)
                .autoRelease();
        playerAction = (Action) RepeatForever.make(protectedAnim).autoRelease();

        // turnSprite and playerSprite start hidden at the same spot near the pen's tip, 10 px off
        // the body's start point until update syncs them.
        turnSprite = Sprite.make(R.drawable.turn1);
        turnSprite.setPosition(penTexture.getWidth() - 10, windowSize4.height
                - penTexture.getHeight() + 10);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAction);
        this.addChild(turnSprite);
        turnSprite.setVisible(false);

        playerSprite = Sprite.make(R.drawable.usual1);
        playerSprite.setPosition(penTexture.getWidth() - 10, windowSize4.height
                - penTexture.getHeight() + 10);
        playerSprite.runAction(idleAction);
        playerSprite.autoRelease();
        this.addChild(playerSprite);
        playerSprite.setVisible(false);

        // The black line streak gets a 5-unit ribbon width; it and the white glow streak both
        // receive every stroke point from the touch handlers.
        lineStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
                new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5);
        lineStreak.autoRelease();
        this.addChild(lineStreak);

        Texture2D glowTexture = Texture2D.makePNG(R.drawable.streak);
        glowStreak = MotionStreak.make(0.08f, glowTexture, new WYColor4B(255,
                255, 255, 255), 2);
        glowStreak.autoRelease();
        this.addChild(glowStreak);

        // Start and stop buttons share one position, with stop hidden; the engine calls them back
        // by the method names given as strings, so renaming those methods breaks the buttons.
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

        // Gravity points down the screen's y axis, which is where the player body falls once it is
        // active.
        world.setGravity(0, -10);

        BodyDef groundDef4 = BodyDef.make();
        groundDef4.setPosition(0, 0);
        groundBody4 = world.createBody(groundDef4);
        groundDef4.destroy();

        EdgeShape edgeShape = EdgeShape.make();
        FixtureDef edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        // The bottom and top edges use physics.pixel2Meter while the others use toMeter. toMeter
        // only forwards to pixel2Meter, so the results are the same.
        edgeShape.setEndpoints(0, 0, physics.pixel2Meter(windowSize4.width), 0);
        bottomEdgeFixture = groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        edgeShape = EdgeShape.make();
        edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        edgeShape.setEndpoints(0, toMeter(windowSize4.height),
                physics.pixel2Meter(windowSize4.width), toMeter(windowSize4.height));
        groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        edgeShape = EdgeShape.make();
        edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        edgeShape.setEndpoints(0, 0, 0, toMeter(windowSize4.height));
        groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        edgeShape = EdgeShape.make();
        edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        edgeShape.setEndpoints(toMeter(windowSize4.width), 0,
                toMeter(windowSize4.width), toMeter(windowSize4.height));
        groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(windowSize4.width - 100, 50);
        bottleSprite.autoRelease();
        this.addChild(bottleSprite);

        Texture2D bottle7Texture = Texture2D.makePNG(R.drawable.bottle7);
        brokenBottleSprite = Sprite.make(bottle7Texture);
        // Its y places the broken bottle's bottom 10 px above the intact bottle's bottom: 50 -
        // bottleHeight/2 + bottle7Height/2 + 10.
        brokenBottleSprite.setPosition(windowSize4.width - 100,
                50 - bottleTexture.getHeight() / 2 + bottle7Texture.getHeight()
                        / 2 + 10);
        brokenBottleSprite.autoRelease();
        brokenBottleSprite.setVisible(false);
        this.addChild(brokenBottleSprite);

        edgeShape = EdgeShape.make();
        edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        // Vertical wall at the bottle's left side, from its bottom up to 10 px below its top;
        // touching it counts as a loss in preSolve.
        edgeShape.setEndpoints(
                toMeter(windowSize4.width - 100 - bottleTexture.getWidth() / 2),
                toMeter(50 - bottleTexture.getHeight() / 2),
                toMeter(windowSize4.width - 100 - bottleTexture.getWidth() / 2),
                toMeter(bottleTexture.getHeight() / 2 - 10 + 50));
        bottleLeftFixture = groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        edgeShape = EdgeShape.make();
        edgeFixtureDef = FixtureDef.make();
        edgeFixtureDef.setShape(edgeShape);
        edgeFixtureDef.setDensity(0.0f);
        edgeFixtureDef.setRestitution(0.5f);
        // Horizontal edge across the full width of the bottle's top; touching it counts as the win
        // in preSolve.
        edgeShape.setEndpoints(
                toMeter(windowSize4.width - 100 - bottleTexture.getWidth() / 2),
                toMeter(bottleTexture.getHeight() / 2 + 50),
                toMeter(windowSize4.width - 100 + bottleTexture.getWidth() / 2),
                toMeter(bottleTexture.getHeight() / 2 + 50));
        bottleTopFixture = groundBody4.createFixture(edgeFixtureDef);
        edgeFixtureDef.destroy();

        // The body starts at the pen tip converted to meters and stays inactive, so it neither
        // falls nor collides until update activates it.
        BodyDef playerDef = BodyDef.make();
        playerDef.setType(2);
        playerDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
                physics.pixel2Meter(windowSize4.height - penTexture.getHeight()));
        playerBody = world.createBody(playerDef);
        playerBody.setActive(false);
        playerDef.destroy();

        Texture2D playerTexture = Texture2D.makePNG(R.drawable.usual1);
        playerShape = CircleShape.make();
        FixtureDef playFixtureDef = FixtureDef.make();
        playFixtureDef.setShape(playerShape);
        playFixtureDef.setRestitution(0.0f);
        playFixtureDef.setDensity(0.0f);
        playFixtureDef.setFriction(0.0f);
        // Radius is half the idle frame's width, so the physics circle matches the drawn player;
        // zero density, friction and restitution mean it slides without bouncing.
        playerShape.setRadius(physics.pixel2Meter(playerTexture.getWidth() / 2));
        playerFixture = playerBody.createFixture(playFixtureDef);
        playFixtureDef.destroy();

        // Enemies have sprites only and no bodies; update finds them with the collision detector
        // on sprite overlap, not through physics contacts.
        for (int i = 0; i < 5; ++i) {

            enemySprites[i] = Sprite.make(R.drawable.little1);
            this.addChild(enemySprites[i]);
            enemySprites[i].autoRelease();
            enemySprites[i].setPosition(enemyXs[i], enemyYs[i]);
            Animation enemyAnimation = (Animation) new Animation(0.2f,
                    R.drawable.little1, R.drawable.little2, R.drawable.little3,
                    R.drawable.little4, R.drawable.little5, R.drawable.little6)
                    .autoRelease();
            Animate enemyAnim = (Animate) Animate.make(enemyAnimation).autoRelease();
            enemySprites[i].runAction((Action) RepeatForever.make(enemyAnim)
                    .autoRelease());
        }

        Button backButton = Button.make(R.drawable.function,
                R.drawable.function, this, "onBackClicked");
        backButton.setPosition(windowSize4.width - 50,
                windowSize4.height - 40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        this.addChild(backButton);

        // The two nails and the pencil pieces are also sprite-only obstacles that update checks by
        // overlap.
        nailLeftSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        this.addChild(nailLeftSprite);
        nailLeftSprite.autoRelease();
        nailLeftSprite.setPosition(windowSize4.width - 200, 80);

        Texture2D penWhiteTexture = Texture2D.makePNG(R.drawable.bpencialw);
        // The sprite uses the texture with its first 340 * scaleF pixels cut away from the left.
        penWhiteSprite = Sprite.make(penWhiteTexture, WYRect.make(340
                * LevelScale.scaleF, 0, penWhiteTexture.getWidth() - 340
                * LevelScale.scaleF, penWhiteTexture.getHeight()));
        penWhiteSprite.autoRelease();
        this.addChild(penWhiteSprite);
        penWhiteSprite.setPosition(650, 230 * LevelScale.scaleY);
        Texture2D penTopTexture = Texture2D.makePNG(R.drawable.bpencilt);
        penTopSprite = Sprite.make(penTopTexture);
        penTopSprite.autoRelease();
        this.addChild(penTopSprite);
        // Centers the pencil top so its right edge meets the cropped pencil's left edge: with
        // scaleF 1, a 500 px texture and a 40 px top, the cropped part is 160 wide with its left
        // edge at 570, so the top is centered at 550.
        penTopSprite.setPosition(( 650 - (penWhiteTexture.getWidth() - 340*LevelScale.scaleF)/2 -  penTopTexture.getWidth() / 2), 230 * LevelScale.scaleY);
        nailRightSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        this.addChild(nailRightSprite);
        nailRightSprite.autoRelease();
        nailRightSprite.setPosition(450, windowSize4.height / 2 + 50);

        // Routes the engine's virtual calls such as jOnExit and the touch handlers to this object.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);

        // The selector names update(float) by string, so that signature must not change.
        schedule(new TargetSelector(this, "update(float)", new Object[] { 0.0f }));
    }

    @Override
    public final void beginContact(int contact) {
    }

    @Override
    public final void endContact(int contact) {
    }

    /**
     * Alternates on each call: with the flag false it returns the left-bottom style and sets the
     * flag, so the next call returns the bottom style.
     */
    protected final TransitionScene getBackTransition(Scene scene) {
        TransitionScene animationTransition = null;

        if (flipTransition)
            animationTransition = BottomTilesShrinkOutTransition.make_2(2.0F,
                    scene);
        else
            animationTransition = LeftBottomTilesShrinkOutTransition.make_2(
                    2.0F, scene);

        flipTransition = !flipTransition;

        return (TransitionScene) animationTransition.autoRelease();
    }

    /**
     * Uses the same flag but does not toggle it, so its choice follows whatever the last
     * getBackTransition call left.
     */
    protected final TransitionScene getTransition(Scene scene) {
        TransitionScene animationTransition = null;

        if (flipTransition) {
            animationTransition = TopTilesShrinkOutTransition.make_2(2.0F,
                    scene);
        } else {
            animationTransition = RightTopTilesShrinkOutTransition.make_2(2.0F,
                    scene);
        }

        return (TransitionScene) animationTransition.autoRelease();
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
        // Releases the collision detector made in the constructor when the layer leaves the stage.
        collisionDetector.autoRelease();

    }

    public final void onBackClicked() {
        // Opens the game menu on the parent scene at z order 2 and disables this layer while it is
        // shown.
        GameMenuLayer menuLayer = new GameMenuLayer(parentScene, this, 13);
        parentScene.addChild(menuLayer, 2);
        setEnabled(false);
    }

    public final void onButtonClicked() {
        // The intro task runs on the GL thread, where the engine's render-side work happens.
        Director.getInstance().runOnGLThread(new PenIntroTask13(this));
    }

    public final void onStopClicked() {
        // Rebuilding the scene is likewise posted to the GL thread.
        Director.getInstance().runOnGLThread(new ReloadSceneTask13(this));
    }

    @Override
    public final void postSolve(int contact, int impulse) {
    }

    /**
     * Called before each contact is solved; the dying guard means only the first loss or win can
     * fire, and later contacts do nothing.
     */
    @Override
    public final void preSolve(int contact, int manifold) {

        if (dying) {
            return;
        }

        Log.i("pengzhuang", "碰撞");

        // Box2D does not fix which fixture is A and which is B, so each test below checks both
        // orders.
        Contact c = Contact.from(contact);
        Fixture fixA = c.getFixtureA();
        Fixture fixB = c.getFixtureB();

        // 我们的角色碰到底边或瓶子左侧
        if ((fixA.equals(playerFixture) && fixB.equals(bottomEdgeFixture))
                || (fixA.equals(bottomEdgeFixture) && fixB.equals(playerFixture))
                || (fixA.equals(playerFixture) && fixB.equals(bottleLeftFixture))
                || (fixA.equals(bottleLeftFixture) && fixB
                .equals(playerFixture))) {
            // The stop button is disabled so the level cannot be reloaded while the ending runs;
            // the death sprite replaces the player at its last drawn spot, and FailureCallback13
            // is attached to the death animation.
            stopButton.setEnabled(false);

            Animation dieAnim = (Animation) new Animation(0.2f,
                    R.drawable.die2, R.drawable.die3).autoRelease();
            Animate dieAnimate = (Animate) Animate.make(dieAnim).autoRelease();
            dieAnim.setCallback(new FailureCallback13(this));

            dying = true;
            followPlayer = false;

            deathSprite = Sprite.make(R.drawable.die);
            this.addChild(deathSprite);
            deathSprite.setPosition(playerSprite.getPositionX(),
                    playerSprite.getPositionY());
            deathSprite.runAction(dieAnimate);
            deathSprite.autoRelease();
            playerSprite.setVisible(false);
            turnSprite.setVisible(false);
            Log.i("调试", "preSolve");
        }

        // 我们的角色掉进瓶子
        if ((fixA.equals(playerFixture) && fixB.equals(bottleTopFixture))
                || (fixA.equals(bottleTopFixture) && fixB
                .equals(playerFixture))) {
            // A win also disables stop and clears followPlayer, so the body keeps moving while the
            // sprite is fixed at the bottle for the bottle animation with LevelWinCallback13
            // attached.
            stopButton.setEnabled(false);
            Animation levelWinAnim = (Animation) new Animation(0.1f,
                    R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4,
                    R.drawable.bottle5).autoRelease();
            Animate levelWinAnimate = (Animate) Animate.make(levelWinAnim)
                    .autoRelease();
            levelWinAnim.setCallback(new LevelWinCallback13(this));

            dying = true;
            followPlayer = false;
            removeChild(turnSprite, true);
            // x matches the bottle's center column, so the animation plays over the bottle.
            playerSprite.setPosition(windowSize4.width - 100, 100);
            playerSprite.runAction(levelWinAnimate);

        }
    }

    public final float toMeter(float pixel) {
        return physics.pixel2Meter(pixel);
    }

    public final void update(float dt) {
        // Steps with a fixed 1/60 s no matter what dt is, with 10 velocity and 10 position
        // iterations.
        world.step(1.0f / 60.0f, 10, 10);
        world.clearForces();

        // Activation repeats every frame while ballReleased is true; repeating it has no further
        // effect.
        if (ballReleased) {
            if (playerBody != null) {
                playerBody.setActive(true);
            }

        }
        // 我们的角色吃到小怪物
        for (int i = 0; i < 5; ++i) {

            if (contactResults[i].pointCount == 0
                    && collisionDetector.isCollided(playerSprite,
                    enemySprites[i], contactResults[i])) {

                // Removing the sprite does not clean it up, and the pointCount gate keeps the same
                // enemy from being counted again.
                removeChild(enemySprites[i], false);

                Animation eatAnim = (Animation) new Animation(0.1f,
                        R.drawable.eat1, R.drawable.eat2).autoRelease();
                Animate eatAnimate = (Animate) Animate.make(eatAnim)
                        .autoRelease();

                playerSprite.runAction(eatAnimate);
                // Shows the first hidden eaten icon, so with five icons the fifth eaten enemy
                // fills the last slot and any further one adds nothing.
                for (int j = 0; j < 5; ++j) {
                    if (eatenIcons[j].isVisible() == false) {
                        eatenIcons[j].setVisible(true);
                        ++collectedCount;
                        break;
                    }
                }
                SoundManager.collision2();
            }
        }

        // 我们的角色碰到大钉子
        if ((collisionDetector.isCollided(playerSprite, nailRightSprite, null)
                || collisionDetector.isCollided(playerSprite, penWhiteSprite,
                null)
                || collisionDetector
                .isCollided(playerSprite, nailLeftSprite, null) || collisionDetector
                .isCollided(playerSprite, penTopSprite, null) )
                && alive && !dying) {
            alive = false;

            Animation dieAnim = (Animation) new Animation(0.2f,
                    R.drawable.die2, R.drawable.die3).autoRelease();
            Animate dyingAnimation = (Animate) Animate.make(dieAnim)
                    .autoRelease();
            dieAnim.setCallback(new RemoveChildCallback13(this));

            // Background music stops before the failure sound, and turnSprite is removed for good.
            SoundManager.onStop();
            SoundManager.failure2();
            followPlayer = false;
            dying = true;
            removeChild(turnSprite, true);

            playerSprite.runAction(dyingAnimation);

        }
        // Body position is in meters; meter2Pixel maps it back to screen pixels for the sprites.
        WYPoint p = playerBody.getPosition();

        if (followPlayer)
            if (playerSprite != null || turnSprite != null) {

                playerSprite
                        .setPosition(physics.meter2Pixel(p.x), physics.meter2Pixel(p.y));
                turnSprite
                        .setPosition(physics.meter2Pixel(p.x), physics.meter2Pixel(p.y));
            }
    }

    /**
     * A new stroke starts here: the touch point becomes the first point of both streaks and, in
     * meters, the start of the first segment.
     */
    @Override
    public final boolean wyTouchesBegan(MotionEvent event) {
        WYPoint touchLocation = Director.getInstance().convertToGL(
                event.getX(), event.getY());

        if (canDraw) {
            prevMeterX = (toMeter(touchLocation.x));
            prevMeterY = (toMeter(touchLocation.y));
            glowStreak.addPoint(touchLocation.x, touchLocation.y, true);
            lineStreak.addPoint(touchLocation.x, touchLocation.y, true);
        }
        // Returning true claims the touch, so moves for this stroke reach wyTouchesMoved.
        return true;
    }

    @Override
    public final boolean wyTouchesMoved(MotionEvent event) {
        WYPoint touchLocation = Director.getInstance().convertToGL(
                event.getX(), event.getY());

        if (canDraw) {
            // Each move adds a visible streak point and one static edge from the previous point to
            // this one on groundBody4, so the drawn line is a chain of short edges the player can
            // roll on.
            lineStreak.addPoint(touchLocation.x, touchLocation.y);
            glowStreak.addPoint(touchLocation.x, touchLocation.y);

            curMeterX = (toMeter(touchLocation.x));
            curMeterY = (toMeter(touchLocation.y));
            EdgeShape edgeShape = EdgeShape.make();
            FixtureDef edgeFixtureDef = FixtureDef.make();
            edgeFixtureDef.setShape(edgeShape);
            edgeFixtureDef.setDensity(0.0f);
            // Drawn lines bounce less than the border and bottle edges, which use 0.5.
            edgeFixtureDef.setRestitution(0.3f);
            edgeShape.setEndpoints(prevMeterX, prevMeterY, curMeterX,
                    curMeterY);
            groundBody4.createFixture(edgeFixtureDef);
            edgeFixtureDef.destroy();

            // This is the segment length in meters, since both endpoints went through
            // toMeter. It drives both the score and the ink bar, so changing the unit rescales
            // both.
            float segmentLength = (float) Math.sqrt((curMeterX - prevMeterX)
                    * (curMeterX - prevMeterX) + (curMeterY - prevMeterY)
                    * (curMeterY - prevMeterY));
            inkUsed += segmentLength;

            // inkRemaining is an int: 100 less the whole units of the total drawn length, so many
            // short segments together cost their summed length.
            inkRemaining = 100 - (int) inkUsed;

            // At zero or below the bar empties and drawing stops; e.g. inkUsed going from 99.4 to
            // 100.2 takes inkRemaining from 1 to 0. The segment that crossed the limit has already
            // been added as a fixture, and the score is not updated for it.
            if (inkRemaining < 0 || inkRemaining == 0) {
                inkBar.setPercentage(0);
                canDraw = false;
            } else {
                // Score and bar are refreshed only while ink remains.
                score = (int) inkUsed;
                scoreLabels[0].setText(String.format("%d", score));
                inkBar.setPercentage(inkRemaining);
            }

            // Carrying the current point forward makes the next segment start where this one
            // ended, so consecutive edges join without gaps.
            prevMeterX = curMeterX;
            prevMeterY = curMeterY;

        }
        return true;
    }
}
