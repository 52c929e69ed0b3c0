/*
 * Runs one drawing-physics level. The user draws lines by touch, and each line becomes static edge
 * fixtures that steer a falling circle body, which the player sprites follow. The constructor
 * builds the HUD, animations, screen bounds, bottle, ball, collectibles and obstacles, then
 * registers the layer as the world's contact listener and schedules update every frame. Touch
 * handlers spend a 100-unit ink budget, and update steps the physics, tests sprite overlaps
 * against collectibles and hazards, and moves the player onto the ball. The level ends in a win
 * when the ball touches the bottle's top edge, or a loss when it touches the bottom screen edge,
 * the bottle's left wall or a hazard sprite; the shared gameOver flag lets only the first outcome
 * take effect.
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

final class GameLayer2 extends PhysicsDecorLayer implements
        World.IContactListener, INodeVirtualMethods {

    Scene scene;
    WYSize screenSize;
    CollisionDetector collisionDetector;
    Texture2D penTexture;
    Texture2D bottleTexture;
    Sprite bottleSprite;
    Sprite bottleTopSprite;
    Fixture bottleLeftFixture;
    Fixture bottleTopFixture;
    /**
     * Touch points are stored in metres via toMeter. After each move the start is advanced to the
     * end, so consecutive segments join into one chain.
     */
    float touchStartX = 0, touchStartY = 0, touchEndX = 0, touchEndY = 0;
    /**
     * Static, so the alternation survives across instances of this layer; only getBackTransition
     * toggles it.
     */
    private static boolean flipTransition;
    Sprite rubberSprite;
    Sprite dieSprite;
    Sprite winSprite;
    Sprite penSprite;
    /**
     * Cleared on the first hazard hit in update, so that branch and its die animation start at
     * most once.
     */
    boolean alive = true;
    /**
     * update activates ballBody only while this is true; until then the inactive ball takes no
     * part in the simulation.
     */
    boolean ballLaunched = false;
    int score = 0;
    int collectedCount = 0;
    AtlasLabel[] atlasLabels;
    /**
     * One result per collectible. update tests index i only while its pointCount is 0, so a
     * collectible that has been hit and filled its result stops being tested.
     */
    CDResult[] cdResults= new CDResult[5];
    /**
     * Remaining ink as 100 minus the whole metres drawn so far; drawing is switched off once it
     * reaches 0 or below.
     */
    int inkLeft = 100;
    Sprite pencilSprite;
    Sprite redNailSprite;
    Sprite greenNailSprite;
    Sprite pencilAltSprite;
    boolean gameOver = false;
    boolean followBall = false;
    boolean ready = true;
    boolean soundOn = true;
    boolean touchable = true;
    boolean canDraw = true;
    /**
     * Running total, in metres, of every segment drawn; kept as a float so fractions of a metre
     * from tiny moves are not lost.
     */
    float distance = 0;
    Fixture fixtures[] = new Fixture[5];
    Body bodies[] = new Body[5];
    Sprite littleSprites[] = new Sprite[5];
    Sprite lifeIcons[] = new Sprite[5];
    Sprite eatenIcons[] = new Sprite[5];
    /**
     * Pixel centres of the five collectibles, filled in the constructor, partly relative to the
     * screen height.
     */
    float[] xPosition = new float[5];
    float[] yPosition = new float[5];
    Action usualAnim;
    Action moveAnim;
    Action collisionAnim;
    Action playerAnim;
    Sprite playerSprite;
    Sprite playerTurnSprite;
    ProgressTimer inkProgressTimer;
    MotionStreak lineStreak;
    MotionStreak trailStreak;
    Button startButton;
    Button stopButton;
    /**
     * Static body that owns the four screen edges, both bottle edges and every segment the user
     * draws.
     */
    Body groundBody13;
    /**
     * Holds only the bottom screen edge, which preSolve treats as a losing contact.
     */
    Fixture groundFixture;
    Body ballBody;
    CircleShape ballShape;
    Fixture ballFixture;
    SharedPreferences prefs;

    /**
     * Setup order matters: cdResults must exist before update reads them, and the contact listener
     * and schedule come last, so callbacks arrive only after every field they read is set.
     */
    public GameLayer2(Scene scene) {
        super();
        this.scene = scene;

        SoundManager.onStop();
        SoundManager.onPlayBackground2();

        // update reads pointCount on the first frame, so each slot needs a fresh CDResult before
        // scheduling.
        for (int i = 0; i < 5; i++) {
            cdResults[i] = new CDResult();
        }
        collisionDetector = CollisionDetector.make();
        screenSize = Director.getInstance().getWindowSize();
        // With a 480 px tall screen the collectibles land at y = 330, 160, 240, 320 and 160, at x
        // = 100, 200, 320, 500 and 523.
        xPosition[0] = 100;
        yPosition[0] = screenSize.height - 150;
        xPosition[1] = 200;
        yPosition[1] = screenSize.height / 3;
        xPosition[2] = 320;
        yPosition[2] = screenSize.height / 2;
        xPosition[3] = 500;
        yPosition[3] = screenSize.height / 3 * 2;
        xPosition[4] = 523;
        yPosition[4] = screenSize.height / 3;

        // Five icons in a row from right to left, 40 px apart, starting 110·scaleY from the right
        // edge; on an 800 px wide screen with scaleY 1 the x values are 690, 650, 610, 570 and
        // 530.
        for (int i = 0; i < 5; i++) {
            lifeIcons[i] = Sprite.make(R.drawable.modb);
            this.addChild(lifeIcons[i]);
            lifeIcons[i].autoRelease();
            lifeIcons[i]
                    .setPosition(
                            screenSize.width - 110
                                    * LevelScale.scaleY - i * 40,
                            screenSize.height - 35);
        }
        // Hidden icons at the same five positions, added after the first row; update reveals the
        // first hidden one each time a collectible is eaten.
        for (int i = 0; i < 5; i++) {
            eatenIcons[i] = Sprite.make(R.drawable.mod);
            this.addChild(eatenIcons[i]);
            eatenIcons[i].autoRelease();
            eatenIcons[i].setVisible(false);
            eatenIcons[i].setPosition(screenSize.width - 110
                    * LevelScale.scaleY - i * 40, screenSize.height - 35);
        }

        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        this.addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(screenSize.width / 2, screenSize.height / 2);
        winSprite.setVisible(false);
        penTexture = Texture2D.makePNG(R.drawable.pen);
        Sprite sprite = Sprite.make(penTexture);
        this.addChild(sprite);
        sprite.autoRelease();
        sprite.setPosition(penTexture.getWidth() / 2, screenSize.height
                - (penTexture.getHeight()) / 2);
        penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        this.addChild(penSprite);
        penSprite.setPosition(penTexture.getWidth() / 2 - 20,
                screenSize.height - (penTexture.getHeight()) / 2 + 20);
        penSprite.setVisible(false);
        penSprite.autoRelease();
        {
            // Each digit glyph is 23 dp wide and 28 dp tall, laid out left to right in one strip,
            // so digit d starts at x = 23·d dp; '4', for example, starts at 92 dp.
            atlasLabels = new AtlasLabel[1];

            CharMap charMap = CharMap.make();
            charMap.autoRelease();
            charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 48); // '0'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 49); // '1'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 50); // '2'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 51); // '3'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 52); // '4'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 53); // '5'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 54); // '6'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 55); // '7'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 56); // '8'
            charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23),
                    ResolutionIndependent.resolveDp(28)), 57); // '9'

            Texture2D texture = Texture2D.makePNG(R.drawable.number2);

            // The label is created with "1" and then immediately set to "0", so the score display
            // starts at zero.
            atlasLabels[0] = AtlasLabel.make("1", texture, charMap);
            atlasLabels[0].setAnchor(0, 0);
            atlasLabels[0].setPosition(100, screenSize.height - 50);
            atlasLabels[0].setText(String.format("%d", 0));
            atlasLabels[0].autoRelease();
            this.addChild(atlasLabels[0]);
        }
        Sprite tiao0Sprite = Sprite.make(R.drawable.mm);
        tiao0Sprite.setPosition(190 * LevelScale.scaleY, screenSize.height - 42);
        this.addChild(tiao0Sprite);
        tiao0Sprite.autoRelease();
        Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
        this.addChild(tiaoSprite);
        tiaoSprite.autoRelease();
        tiaoSprite.setPosition(360 * LevelScale.scaleY, screenSize.height - 40);

        Sprite tiao2Sprite = Sprite.make(R.drawable.tiaob);
        this.addChild(tiao2Sprite);
        tiao2Sprite.autoRelease();
        tiao2Sprite.setVisible(false);
        // The bar sprite is hidden and drawn only through the progress timer, whose percentage
        // tracks inkLeft and starts full at 100.
        inkProgressTimer = ProgressTimer.make(tiao2Sprite);
        inkProgressTimer.setStyle(3);
        this.addChild(inkProgressTimer);
        inkProgressTimer.autoRelease();
        inkProgressTimer.setPosition(360 * LevelScale.scaleY,
                screenSize.height - 40);
        inkProgressTimer.setPercentage(100);

        // Four looping animations are built; usualAnim is run on the player body sprite and
        // playerAnim on the turn sprite below.
        Animation anim1 = (Animation) new Animation(0.2f, R.drawable.usual1, R.drawable.usual2, R.drawable.usual3).autoRelease();

        usualAnim = (Action) RepeatForever.make((Animate) Animate.make(anim1).autoRelease()).autoRelease();
        Animation anim2 = (Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2).autoRelease();

        moveAnim = (Action) RepeatForever.make((Animate) Animate.make(anim2).autoRelease()).autoRelease();
        Animation anim3 = (Animation) new Animation(0.2f, R.drawable.collision1, R.drawable.collision2).autoRelease();
        collisionAnim = (Action) RepeatForever.make((Animate) Animate.make(anim3).autoRelease()).autoRelease();
        Animation anim4 = (Animation) new Animation(0.1f,
                R.drawable.player1, R.drawable.plyer2, R.drawable.player3).autoRelease();
        playerAnim = (Action) RepeatForever.make((Animate) Animate.make(anim4).autoRelease()).autoRelease();
        // Turn and body sprites start hidden at the same spot near the pen; update moves both onto
        // the ball while followBall is set.
        Sprite turnSprite = Sprite.make(R.drawable.turn1);
        playerTurnSprite = turnSprite;
        turnSprite.setPosition(penTexture.getWidth() - 10,
                screenSize.height - penTexture.getHeight() + 10);
        turnSprite.setScale(0.55f);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAnim);
        this.addChild(turnSprite);
        turnSprite.setVisible(false);
        Sprite bodySprite = Sprite.make(R.drawable.usual1);
        playerSprite = bodySprite;
        bodySprite.setPosition(penTexture.getWidth() - 10,
                screenSize.height - penTexture.getHeight() + 10);
        bodySprite.runAction(usualAnim);
        bodySprite.autoRelease();
        this.addChild(bodySprite);
        bodySprite.setVisible(false);

        // Both streaks receive every touch point; the ribbon of lineStreak is widened to 5 so the
        // drawn path stays visible as a solid black line.
        lineStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line),
                new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon lineRibbon = LineRibbon.from_3(lineStreak.getRibbon());
        lineRibbon.setLineWidth(5);
        lineStreak.autoRelease();
        this.addChild(lineStreak);
        trailStreak = MotionStreak.make(0.08f,
                Texture2D.makePNG(R.drawable.streak),
                new WYColor4B(255, 255, 255, 255), 2);
        trailStreak.autoRelease();
        this.addChild(trailStreak);
        // Start and stop buttons share the position (50, 50); stop starts hidden, so only one is
        // visible at first.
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

        {
            // Gravity pulls along negative y at 10 m/s².
            world.setGravity(0.0f, -10.0f);
            {
                // Static body at the origin carrying four edges around the screen, each with
                // restitution 0.5. toMeter and physics.pixel2Meter are used interchangeably
                // because toMeter just delegates.
                BodyDef bodyDef = BodyDef.make();
                bodyDef.setPosition(0.0f, 0.0f);
                groundBody13 = world.createBody(bodyDef);
                bodyDef.destroy();

                {
                    EdgeShape edgeShape = EdgeShape.make();
                    FixtureDef fixtureDef = FixtureDef.make();
                    fixtureDef.setShape(edgeShape);
                    fixtureDef.setDensity(0.0f);
                    fixtureDef.setRestitution(0.5f);
                    edgeShape
                            .setEndpoints(0.0f, 0.0f, physics.pixel2Meter(screenSize.width), 0.0f);
                    // Only the bottom edge's fixture is kept, because preSolve compares against it
                    // to detect a loss.
                    groundFixture = groundBody13.createFixture(fixtureDef);
                    fixtureDef.destroy();
                }
                {
                    EdgeShape edgeShape = EdgeShape.make();
                    FixtureDef fixtureDef = FixtureDef.make();
                    fixtureDef.setShape(edgeShape);
                    fixtureDef.setDensity(0.0f);
                    fixtureDef.setRestitution(0.5f);
                    edgeShape.setEndpoints(0.0f, toMeter(screenSize.height),
                            physics.pixel2Meter(screenSize.width), toMeter(screenSize.height));
                    groundBody13.createFixture(fixtureDef);
                    fixtureDef.destroy();
                }
                {
                    EdgeShape edgeShape = EdgeShape.make();
                    FixtureDef fixtureDef = FixtureDef.make();
                    fixtureDef.setShape(edgeShape);
                    fixtureDef.setDensity(0.0f);
                    fixtureDef.setRestitution(0.5f);
                    edgeShape.setEndpoints(0.0f, 0.0f, 0.0f,
                            toMeter(screenSize.height));
                    groundBody13.createFixture(fixtureDef);
                    fixtureDef.destroy();
                }
                {
                    EdgeShape edgeShape = EdgeShape.make();
                    FixtureDef fixtureDef = FixtureDef.make();
                    fixtureDef.setShape(edgeShape);
                    fixtureDef.setDensity(0.0f);
                    fixtureDef.setRestitution(0.5f);
                    edgeShape.setEndpoints(toMeter(screenSize.width), 0.0f,
                            toMeter(screenSize.width), toMeter(screenSize.height));
                    groundBody13.createFixture(fixtureDef);
                    fixtureDef.destroy();
                }
            }
        }
        // The bottle is centred at (534, 50). Its top sprite is placed at the bottle's bottom plus
        // half the top image's height plus 10, and starts hidden.
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(534, 50);
        bottleSprite.autoRelease();
        this.addChild(bottleSprite);
        Texture2D bottletop = Texture2D.makePNG(R.drawable.bottle7);
        bottleTopSprite = Sprite.make(bottletop);
        bottleTopSprite.setPosition(
                534,
                (50 - bottleTexture.getHeight() / 2) + (bottletop.getHeight())
                        / 2 + 10);
        bottleTopSprite.autoRelease();
        bottleTopSprite.setVisible(false);
        this.addChild(bottleTopSprite);
        {
            // Vertical left wall of the bottle, running from the bottle's bottom to 10 px below
            // its top. For a 100×120 texture it runs at x = 484 from y = −10 to 100, while the top
            // edge sits at y = 110.
            EdgeShape edgeShape = EdgeShape.make();
            FixtureDef fixtureDef = FixtureDef.make();
            fixtureDef.setShape(edgeShape);
            fixtureDef.setDensity(0.0f);
            fixtureDef.setRestitution(0.5f);
            edgeShape.setEndpoints(
                    toMeter(534 - bottleTexture.getWidth() / 2),
                    toMeter(50 - (bottleTexture.getHeight()) / 2),
                    toMeter(534 - bottleTexture.getWidth() / 2),
                    toMeter((bottleTexture.getHeight()) / 2 - 10 + 50));
            bottleLeftFixture = groundBody13.createFixture(fixtureDef);
            fixtureDef.destroy();
        }
        {
            EdgeShape edgeShape1 = EdgeShape.make();
            FixtureDef fixtureDef1 = FixtureDef.make();
            fixtureDef1.setShape(edgeShape1);
            fixtureDef1.setDensity(0.0f);
            fixtureDef1.setRestitution(0.5f);
            // Top edge of the bottle spanning its full width at y = 50 + half its height; its
            // fixture is the winning contact.
            edgeShape1.setEndpoints(
                    toMeter(534 - bottleTexture.getWidth() / 2),
                    toMeter((bottleTexture.getHeight()) / 2 + 50),
                    toMeter(534 + bottleTexture.getWidth() / 2),
                    toMeter((bottleTexture.getHeight()) / 2 + 50));
            bottleTopFixture = groundBody13.createFixture(fixtureDef1);
            fixtureDef1.destroy();
        }

        {
            // The ball is a dynamic circle starting at (pen width, screen height − pen height) in
            // metres, near the top-left corner.
            BodyDef bodyDef = BodyDef.make();
            // 2 = dynamic body
            bodyDef.setType(2);
            bodyDef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
                    physics.pixel2Meter(screenSize.height - penTexture.getHeight()));
            ballBody = world.createBody(bodyDef);
            // Kept inactive so gravity cannot move it before update sees ballLaunched.
            ballBody.setActive(false);
            bodyDef.destroy();
            Texture2D texture = Texture2D.makePNG(R.drawable.usual1);
            ballShape = CircleShape.make();
            {
                FixtureDef fixtureDef = FixtureDef.make();
                fixtureDef.setShape(ballShape);
                fixtureDef.setRestitution(0.0f);
                fixtureDef.setDensity(0.0f);
                fixtureDef.setFriction(0.0f);
                // The radius comes from half the width of the usual1 player frame, so the physics
                // circle matches the player sprite drawn over it.
                ballShape.setRadius(physics.pixel2Meter(texture.getWidth() / 2));
                ballFixture = ballBody.createFixture(fixtureDef);
                fixtureDef.destroy();
            }
        }

        // Each collectible sits at its xPosition/yPosition entry and loops a six-frame animation
        // at 0.2 s per frame.
        for (int i = 0; i < 5; i++) {
            littleSprites[i] = Sprite.make(R.drawable.little1);
            this.addChild(littleSprites[i]);
            littleSprites[i].autoRelease();
            littleSprites[i].setPosition(xPosition[i], yPosition[i]);
            Animate littleAnimate = (Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.little1,
                    R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5,
                    R.drawable.little6).autoRelease()).autoRelease();
            Action littleAction = (Action) RepeatForever.make(littleAnimate).autoRelease();
            littleSprites[i].runAction(littleAction);
        }

        // The back button sits in the top-right corner, 50 px in from the right and 40 px down
        // from the top.
        Button backButton = Button.make(R.drawable.function,
                R.drawable.function, this, "onBackClicked");
        backButton.setPosition(screenSize.width - 50,
                screenSize.height - 40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        this.addChild(backButton);
        greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        this.addChild(greenNailSprite);
        greenNailSprite.autoRelease();
        greenNailSprite.setPosition(550, screenSize.height / 2 + 20);
        Texture2D pencilTexture = Texture2D.makePNG(R.drawable.rpencilw);
        // The pencil uses a sub-rectangle that skips the first 340·scaleF px of its texture, and
        // it is rotated 270°, so its trimmed length runs vertically.
        pencilSprite = Sprite.make(pencilTexture, WYRect.make(
                340f * LevelScale.scaleF,
                0,
                pencilTexture.getWidth() - 340f * LevelScale.scaleF,
                pencilTexture.getHeight()));
        pencilSprite.autoRelease();
        this.addChild(pencilSprite);
        pencilSprite.setRotation(270f);
        pencilSprite.setPosition(450, screenSize.height / 3);
        redNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.rnail));
        this.addChild(redNailSprite);
        redNailSprite.autoRelease();
        redNailSprite.setPosition(250, screenSize.height / 2 + 50);
        Texture2D altpencilTexture = Texture2D.makePNG(R.drawable.rpencialt);
        pencilAltSprite = Sprite.make(altpencilTexture);
        pencilAltSprite.autoRelease();
        this.addChild(pencilAltSprite);
        pencilAltSprite.setRotation(270f);
        // The alternate pencil is stacked directly below the trimmed pencil: its centre y is h/3
        // minus half the trimmed length minus half its own width, since both are rotated 270°.
        pencilAltSprite
                .setPosition(
                        450,
                        screenSize.height / 3
                                - (pencilTexture.getWidth() - 340 * LevelScale.scaleF)
                                / 2 - altpencilTexture.getWidth() / 2);
        {
            // A static box at (250, 30) px, shrunk by 5 px and 3 px on each half-extent relative
            // to its texture. With restitution 1 and zero friction the ball rebounds off it
            // without losing speed.
            BodyDef bodyDef = BodyDef.make();
            bodyDef.setPosition(toMeter(250), toMeter(30));
            Body rubberBody = world.createBody(bodyDef);
            bodyDef.destroy();
            Texture2D texture = Texture2D.makePNG(R.drawable.rubber);
            PolygonShape polygonShape = PolygonShape.make();
            polygonShape.setAsBox(
                    toMeter(texture.getWidth() / 2 - 5),
                    toMeter(texture.getHeight() / 2 - 3));
            {
                FixtureDef fixtureDef = FixtureDef.make();
                fixtureDef.setShape(polygonShape);
                fixtureDef.setFriction(0.0f);
            fixtureDef.setRestitution(1.0f);
            rubberBody.createFixture(fixtureDef);
            fixtureDef.destroy();
            }
            rubberSprite = Sprite.make(texture);
            rubberSprite.setPosition(250, 30);
            this.addChild(rubberSprite);
            rubberSprite.autoRelease();
        }
        // Routes the j-prefixed node callbacks of INodeVirtualMethods to this object.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);
        // update runs every frame; it ignores the dt it receives because the world step is fixed.
        this.schedule(new TargetSelector(this, "update(float)", new Object[]{0.0f}));

    }

    /**
     * The run is started through a runnable posted to the GL thread, so engine objects are changed
     * on the rendering thread.
     */
    public final void onButtonClicked() {

        Director.getInstance().runOnGLThread(new Level22IntroRunnable(this));
    }

    /**
     * Restarting also goes through the GL thread for the same reason as onButtonClicked.
     */
    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new Level22RestartRunnable(this));
    }

    /**
     * Box2D calls preSolve for each touching contact on every step, so one collision can arrive
     * many times; the gameOver check lets only the first outcome act. Each test checks both
     * fixture orders because A and B are not assigned in a fixed order.
     */
    public final void preSolve(int contactId, int oldManifold) {
        if (!gameOver) {
            Log.i("pengzhuang", "碰撞");
            Contact contact = Contact.from(contactId);
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();
            if (fixtureA.equals(ballFixture) && fixtureB.equals(groundFixture)
                    || fixtureA.equals(groundFixture)
                    && fixtureB.equals(ballFixture)
                    || fixtureA.equals(ballFixture)
                    && fixtureB.equals(bottleLeftFixture)
                    || fixtureA.equals(bottleLeftFixture)
                    && fixtureB.equals(ballFixture)) {
                // Stop is disabled so the level cannot be restarted while the end animation is
                // playing.
                stopButton.setEnabled(false);
                Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3)
                        .autoRelease();
                Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
                // Level22FailCallback is attached to the die animation; a new death sprite takes
                // the player's place while both player sprites are hidden.
                dieAnimation.setCallback(new Level22FailCallback(this));

                gameOver = true;
                followBall = false;
                {
                    Sprite deathSprite = Sprite.make(R.drawable.die);
                    dieSprite = deathSprite;
                    addChild(deathSprite);
                    deathSprite.setPosition(playerSprite.getPositionX(),
                            playerSprite.getPositionY());
                    deathSprite.runAction(dieAnimate);
                    deathSprite.autoRelease();
                    playerSprite.setVisible(false);
                    playerTurnSprite.setVisible(false);
                    Log.i("调试", "preSolve");
                }

            }
            // Win path: the player is moved to (534, 100) above the bottle and plays the bottle
            // animation, whose callback is Level22VictoryCallback.
            if (fixtureA.equals(ballFixture)
                    && fixtureB.equals(bottleTopFixture)
                    || fixtureA.equals(bottleTopFixture)
                    && fixtureB.equals(ballFixture)) {
                stopButton.setEnabled(false);
                Animation bottleAnimation = (Animation) new Animation(0.1f, R.drawable.bottle2, R.drawable.bottle3,
                        R.drawable.bottle4, R.drawable.bottle5).autoRelease();
                Animate bottleAnimate = (Animate) Animate.make(bottleAnimation).autoRelease();
                bottleAnimation.setCallback(new Level22VictoryCallback(this));
                gameOver = true;
                followBall = false;
                // The turn sprite is removed with cleanup, so the later follow code no longer
                // applies to it once followBall is false.
                removeChild(playerTurnSprite, true);
                playerSprite.setPosition(534, 100);
                playerSprite.runAction(bottleAnimate);
            }

        }
    }

    /**
     * Empty hooks that World.IContactListener and INodeVirtualMethods require.
     */
    public final void beginContact(int contactId) {
    }

    public final void jOnEnter() {

    }

    public final void jDraw() {

    }

    /**
     * Starts a new stroke: both streaks get a new first point, and the start is stored in metres
     * for the first segment. Returns true so the touch stays with this layer.
     */
    public final boolean wyTouchesBegan(MotionEvent event) {
        WYPoint point = Director.getInstance().convertToGL(
                event.getX(), event.getY());
        if (canDraw) {
            touchStartX = toMeter(point.x);
            touchStartY = toMeter(point.y);
            trailStreak.addPoint(point.x, point.y, true);
            lineStreak.addPoint(point.x, point.y, true);
        }
        return true;
    }

    /**
     * Each move adds one static edge from the previous point to the current one on groundBody13,
     * so a stroke becomes a chain of short segments the ball collides with.
     */
    public final boolean wyTouchesMoved(MotionEvent event) {

        WYPoint point = Director.getInstance().convertToGL(
                event.getX(), event.getY());

        if (canDraw) {
            lineStreak.addPoint(point.x, point.y);
            trailStreak.addPoint(point.x, point.y);
            touchEndX = toMeter(point.x);
            touchEndY = toMeter(point.y);
            EdgeShape edgeShape = EdgeShape.make();
            FixtureDef fixtureDef = FixtureDef.make();
            fixtureDef.setShape(edgeShape);
            fixtureDef.setDensity(0.0f);
            fixtureDef.setRestitution(0.3f);
            edgeShape.setEndpoints(touchStartX, touchStartY, touchEndX, touchEndY);
            groundBody13.createFixture(fixtureDef);
            fixtureDef.destroy();

            float segmentLength = (float) Math.sqrt((touchEndX - touchStartX)
                    * (touchEndX - touchStartX) + (touchEndY - touchStartY)
                    * (touchEndY - touchStartY));

            distance = distance + segmentLength;
            // Ink falls by the whole metres drawn in all, so many tiny moves add up.
            inkLeft = 100 - (int) distance;
            if ((inkLeft < 0) || (inkLeft == 0)) {
                inkProgressTimer.setPercentage(0);
                canDraw = false;
            } else {
                score = (int) distance;
                atlasLabels[0].setText(String.format("%d", score));
                inkProgressTimer.setPercentage(inkLeft);
            }
            // Advancing the start makes the next segment begin where this one ended, leaving no
            // gaps in the chain.
            touchStartX = touchEndX;
            touchStartY = touchEndY;
        }
        return true;
    }

    public final void endContact(int contactId) {

    }

    public final void jOnEnterTransitionDidFinish() {

    }

    /**
     * Steps the world by a fixed 1/60 s with 10 velocity and 10 position iterations whatever dt
     * is, then clears forces before the sprite tests.
     */
    public final void update(float dt) {
        world.step(0.016666668f, 10, 10);
        world.clearForces();
        if (this.ballLaunched) {
            if (ballBody != null) {
                ballBody.setActive(true);
            }
        }
        // Eating a collectible removes its sprite, plays a short eat animation, reveals the next
        // hidden eaten icon and counts it; once all five icons are visible, no further icon is
        // revealed or counted.
        for (int i = 0; i < 5; i++) {
            if (0 == cdResults[i].pointCount) {
                if (collisionDetector.isCollided(playerSprite,
                        littleSprites[i], cdResults[i])) {
                    removeChild(littleSprites[i], false);
                    Animate animate = (Animate) Animate.make((Animation) new Animation(0.1f,
                            R.drawable.eat1, R.drawable.eat2).autoRelease()).autoRelease();
                    playerSprite.runAction(animate);
                    for (int j = 0; j < 5; j++) {
                        if (eatenIcons[j].isVisible()) {
                            continue;
                        }
                        eatenIcons[j].setVisible(true);
                        collectedCount++;
                        break;
                    }
                    SoundManager.collision2();
                }
            }
        }
        // Hazards are tested by sprite overlap, not physics contacts. alive and gameOver make this
        // branch fire once and not after a preSolve outcome.
        if ((collisionDetector.isCollided(playerSprite, redNailSprite, null)
                || collisionDetector.isCollided(playerSprite, pencilSprite,
                        null)
                || collisionDetector.isCollided(playerSprite, greenNailSprite,
                        null) || collisionDetector.isCollided(playerSprite,
                pencilAltSprite, null)) && alive == true && !gameOver) {
            alive = false;
            Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3)
                    .autoRelease();
            Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
            // The loss here uses GameSceneRemoveCallback, a different callback from the preSolve
            // loss path.
            dieAnimation.setCallback(new GameSceneRemoveCallback(this));
            SoundManager.onStop();
            SoundManager.failure2();
            this.followBall = false;
            this.gameOver = true;
            removeChild(playerTurnSprite, true);
            playerSprite.runAction(dieAnimate);
        }
        // The ball position is converted from metres to pixels so both player sprites are drawn
        // where the physics body is.
        WYPoint place = ballBody.getPosition();
        if ((followBall) && ((playerSprite != null)|| (playerTurnSprite != null))) {
            playerSprite.setPosition(physics.meter2Pixel(place.x),
                    physics.meter2Pixel(place.y));
            playerTurnSprite.setPosition(physics.meter2Pixel(place.x),
                    physics.meter2Pixel(place.y));
        }
    }

    /**
     * Converts a pixel length to metres using the physics helper.
     */
    public final float toMeter(float n) {
        return physics.pixel2Meter(n);
    }

    /**
     * Alternates between two 2 s tile transitions on successive calls by flipping the static flag.
     */
    protected final TransitionScene getBackTransition(Scene scene) {

        TransitionScene transition = flipTransition ? BottomTilesShrinkOutTransition
                .make_2(2.0f, scene) : LeftBottomTilesShrinkOutTransition
                .make_2(2.0f, scene);
        flipTransition = !flipTransition;
        return (TransitionScene) transition.autoRelease();
    }

    /**
     * Reads the same static flag without changing it, so the choice follows whatever
     * getBackTransition last left.
     */
    protected final TransitionScene getTransition(Scene scene) {
        TransitionScene transition = flipTransition ? TopTilesShrinkOutTransition
                .make_2(2.0f, scene) : RightTopTilesShrinkOutTransition
                .make_2(2.0f, scene);
        return (TransitionScene) transition.autoRelease();
    }

    /**
     * Overlays the menu at z-order 2, passing this layer and level number 22, then disables this
     * layer underneath it.
     */
    public final void onBackClicked() {

        scene.addChild(new GameMenuLayer(scene, this, 22), 2);
        setEnabled(false);
    }

    /**
     * Releases the collision detector created in the constructor when the node leaves the scene.
     */
    public final void jOnExit() {
        collisionDetector.autoRelease();
    }
    
    public final void postSolve(int contactId, int impulse) {}
}
