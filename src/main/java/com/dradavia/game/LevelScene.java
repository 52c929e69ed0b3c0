/*
 * A single playable level built on a Box2D-backed layer: the player draws lines with the finger,
 * each stroke becomes a static edge in the physics world, and a round player body falls, bounces
 * along them and tries to land on the bottle rim. The constructor builds the HUD, the animations,
 * the world borders, the bottle walls, the player body and the stars, then registers this layer as
 * contact listener and schedules update. Each update steps the world, checks sprite overlaps with
 * stars and obstacles, and moves the player sprites onto the body. preSolve decides failure or
 * victory from fixture pairs, and the ended flag makes each outcome happen once.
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
import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.box2d.dynamics.Fixture;
import com.wiyun.engine.box2d.dynamics.FixtureDef;
import com.wiyun.engine.box2d.dynamics.World;
import com.wiyun.engine.box2d.dynamics.contacts.Contact;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.LineRibbon;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * Handles touch drawing, physics contacts and the per-frame schedule in one object. The flags
 * below are shared between update, preSolve and the touch handlers.
 */
final class LevelScene extends PhysicsDecorLayer implements World.IContactListener, com.wiyun.engine.nodes.INodeVirtualMethods {
    /**
     * Start of the current stroke segment, in meters. wyTouchesMoved replaces it with the current
     * point after each segment.
     */
    float touchStartX;
    float touchStartY;
    /**
     * Latest touch point, in meters. It becomes the far end of the edge added in wyTouchesMoved.
     */
    float touchCurX;
    float touchCurY;
    /**
     * Cleared only by the obstacle check in update. Together with ended, it keeps the death
     * sequence from starting twice.
     */
    boolean alive;
    boolean launched;
    /**
     * Set to the truncated total drawn length while ink remains, and shown in the score label.
     */
    int score;
    /**
     * Counts stars eaten in update. It is raised only when a hidden eaten icon was found, so it
     * stays at most 5.
     */
    int eatenCount;
    /**
     * One detector result per star. update tests a star only while its entry reports zero contact
     * points.
     */
    CDResult[] collisionResults;
    com.wiyun.engine.nodes.AtlasLabel[] scoreLabels;
    Scene parentScene;
    CollisionDetector collisionDetector;
    com.wiyun.engine.types.WYSize winSize;
    Sprite winSprite;
    com.wiyun.engine.opengl.Texture2D penTexture;
    Sprite penOverlay;
    /**
     * Remaining ink on a 0 to 100 scale, recomputed from totalInkLength on every move.
     */
    int inkLeft;
    com.wiyun.engine.nodes.ProgressTimer inkBar;
    /**
     * Set when failure, death or victory starts. preSolve ignores all contacts once it is true,
     * and the obstacle check needs it false.
     */
    boolean ended;
    com.wiyun.engine.actions.Action idleAction;
    com.wiyun.engine.actions.Action moveAction;
    com.wiyun.engine.actions.Action collisionAction;
    Action playerAction;
    Sprite turnSprite;
    Sprite dieSprite;
    /**
     * When true, update copies the player body position onto both player sprites. Every end path
     * sets it false so the sprites stay where the outcome animation runs.
     */
    boolean followPlayer;
    boolean flagReady;
    boolean flagVisible;
    boolean flagActive;
    Sprite playerSprite;
    com.wiyun.engine.nodes.MotionStreak inkStreak;
    com.wiyun.engine.nodes.MotionStreak trailStreak;
    com.wiyun.engine.nodes.Button startButton;
    com.wiyun.engine.nodes.Button stopButton;
    boolean drawEnabled;
    /**
     * Sum of all drawn segment lengths, in meters.
     */
    float totalInkLength;
    Fixture[] fixtureSlots;
    Body[] bodySlots;
    Body groundBody;
    Fixture groundFixture;
    com.wiyun.engine.opengl.Texture2D bottleTexture;
    Sprite bottleSprite;
    Sprite bottleFullSprite;
    Fixture bottleLeftFixture;
    Fixture bottleRimFixture;
    Body playerBody;
    com.wiyun.engine.box2d.collision.CircleShape playerShape;
    Fixture playerFixture;
    Sprite[] littleSprites;
    Sprite[] lifeIconBgs;
    Sprite[] eatenIcons;
    /**
     * Star positions in pixels. Some are absolute and some depend on the window size.
     */
    float[] littleXs;
    float[] littleYs;
    Sprite gnailSprite;
    Sprite pencilBodySprite;
    Sprite pencilTipSprite;
    Sprite rnailSprite;
    SharedPreferences preferences;
    /**
     * Static, so every instance shares it. It flips only inside getBackTransition.
     */
    private static boolean useAltTransition = false;

    /**
     * The parent scene is kept so the back button can add the game menu layer to it.
     */
    public LevelScene(Scene parentScene)
    {
        this.touchStartX = 0.0F;
        this.touchStartY = 0.0F;
        this.touchCurX = 0.0F;
        this.touchCurY = 0.0F;
        this.alive = true;
        this.launched = false;
        this.score = 0;
        this.eatenCount = 0;
        // The five detector results are allocated here and filled a few lines below. update reads
        // pointCount from them on the first frame, so they must exist before scheduling.
        this.collisionResults = new CDResult[5];
        this.inkLeft = 100;
        this.ended = false;
        this.followPlayer = false;
        this.flagReady = true;
        this.flagVisible = true;
        this.flagActive = true;
        this.drawEnabled = true;
        this.totalInkLength = 0.0F;
        this.fixtureSlots = new Fixture[5];
        this.bodySlots = new Body[5];
        this.littleSprites = new Sprite[5];
        this.lifeIconBgs = new Sprite[5];
        this.eatenIcons = new Sprite[5];
        this.littleXs = new float[5];
        this.littleYs = new float[5];

        this.parentScene = parentScene;

        // Stops any current sound, then starts this level's background track.
        SoundManager.onStop();
        SoundManager.onPlayBackground2();

        for (int i = 0; i < 5; i++) {
            this.collisionResults[i] = new CDResult();
        }

        this.collisionDetector = CollisionDetector.make();
        this.winSize = Director.getInstance().getWindowSize();

        // Star 0 is at (300, H − 180) and star 2 is at (W/2, H − 300), where W and H are the
        // window size.
        this.littleXs[0] = 300.0F;
        this.littleYs[0] = (this.winSize.height - 180.0F);
        this.littleXs[1] = 500.0F;
        this.littleYs[1] = (this.winSize.height / 2.0F + 50.0F);
        this.littleXs[2] = (this.winSize.width / 2.0F);
        this.littleYs[2] = (this.winSize.height - 300.0F);
        this.littleXs[3] = 220.0F;
        this.littleYs[3] = (this.winSize.height - 210.0F);
        this.littleXs[4] = 550.0F;
        this.littleYs[4] = (this.winSize.height / 3.0F);

        // Five empty icon slots for eaten stars, stepped 40 px leftward. For example, i = 3 places
        // the slot at W − 110·scaleY − 120.
        for (int i = 0; i < 5; i++) {
            this.lifeIconBgs[i] = Sprite.make(R.drawable.modb);
            addChild(this.lifeIconBgs[i]);
            this.lifeIconBgs[i].autoRelease();
            this.lifeIconBgs[i].setPosition(this.winSize.width - 110.0F * LevelScale.scaleY - i * 40, this.winSize.height - 35.0F);

        }

        // Filled icons use exactly the same positions as the slots and start hidden. update
        // reveals the leftmost hidden one, index 0 first, when a star is eaten.
        for (int i = 0; i < 5; i++) {
            this.eatenIcons[i] = Sprite.make(R.drawable.mod);
            addChild(this.eatenIcons[i]);
            this.eatenIcons[i].autoRelease();
            this.eatenIcons[i].setVisible(false);
            this.eatenIcons[i].setPosition(this.winSize.width - 110.0F * LevelScale.scaleY - i * 40, this.winSize.height - 35.0F);

        }

        // The win image is centred on screen and starts hidden.
        this.winSprite = Sprite.make(com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.win));
        addChild(this.winSprite);
        this.winSprite.autoRelease();
        this.winSprite.setPosition(this.winSize.width / 2.0F, this.winSize.height / 2.0F);
        this.winSprite.setVisible(false);

        this.penTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.pen);
        Sprite penSprite = Sprite.make(this.penTexture);
        addChild(penSprite);

        penSprite.autoRelease();
        // The pen image is anchored in the top-left corner: its centre is half its width from the
        // left and half its height below the top.
        penSprite.setPosition(this.penTexture.getWidth() / 2.0F, this.winSize.height - this.penTexture.getHeight() / 2.0F);

        this.penOverlay = Sprite.make(com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.pen1));
        addChild(this.penOverlay);

        // The overlay sits 20 px left of and 20 px above the pen centre, and starts hidden.
        this.penOverlay.setPosition(this.penTexture.getWidth() / 2.0F - 20.0F, this.winSize.height - this.penTexture.getHeight() / 2.0F + 20.0F);
        this.penOverlay.setVisible(false);
        this.penOverlay.autoRelease();

        this.scoreLabels = new com.wiyun.engine.nodes.AtlasLabel[1];
        com.wiyun.engine.nodes.CharMap scoreCharMap = com.wiyun.engine.nodes.CharMap.make();
        scoreCharMap.autoRelease();

        // 得到10个字符，存放到scoreCharMap
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(0.0F, 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 48);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(23.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 49);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(46.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 50);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(69.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 51);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(92.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 52);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(115.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 53);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(138.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 54);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(161.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 55);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(184.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 56);
        scoreCharMap.mapChar(com.wiyun.engine.types.WYRect.make(ResolutionIndependent.resolveDp(207.0F), 0.0F, ResolutionIndependent.resolveDp(23.0F), ResolutionIndependent.resolveDp(28.0F)), 57);
        // The glyph strip maps ten cells 23 dp wide and 28 dp high, at x = 23·k, to character
        // codes 48–57, the ASCII digits 0–9. The label can therefore show only digits.
        com.wiyun.engine.opengl.Texture2D scoreTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.number2);
        this.scoreLabels[0] = com.wiyun.engine.nodes.AtlasLabel.make("1", scoreTexture, scoreCharMap);
        this.scoreLabels[0].setAnchor(0.0F, 0.0F);
        this.scoreLabels[0].setPosition(100.0F, this.winSize.height - 50.0F);
        // Shows 0 until the first stroke updates the score.
        this.scoreLabels[0].setText(String.format("%d", Integer.valueOf(0)));
        this.scoreLabels[0].autoRelease();
        addChild(this.scoreLabels[0]);

        Sprite mmSprite = Sprite.make(R.drawable.mm);
        mmSprite.setPosition(190.0F *LevelScale.scaleY, this.winSize.height - 42.0F);
        addChild(mmSprite);
        mmSprite.autoRelease();

        Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
        addChild(tiaoSprite);
        tiaoSprite.autoRelease();
        tiaoSprite.setPosition(360.0F*LevelScale.scaleY, this.winSize.height - 40.0F);

        Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
        addChild(tiaobSprite);
        tiaobSprite.autoRelease();
        tiaobSprite.setVisible(false);
        // The ink bar is a progress timer wrapped around a hidden copy of the bar image. It is
        // placed on the visible background bar and starts full at 100 percent.
        this.inkBar = com.wiyun.engine.nodes.ProgressTimer.make(tiaobSprite);
        this.inkBar.setStyle(3);

        addChild(this.inkBar);
        this.inkBar.autoRelease();
        this.inkBar.setPosition(360.0F*LevelScale.scaleY, this.winSize.height - 40.0F);
        this.inkBar.setPercentage(100.0F);

        // Looping actions are built once here. Only idleAction and playerAction are started in the
        // shown code, on playerSprite and turnSprite.
        Animation usualAnimation = (Animation) new Animation(0.2F, new int[]{R.drawable.usual1, R.drawable.usual2, R.drawable.usual3}).autoRelease();
        Animate usualAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(usualAnimation).autoRelease();
        this.idleAction = (com.wiyun.engine.actions.Action) com.wiyun.engine.actions.RepeatForever.make(usualAnimate).autoRelease();

        Animation moveAnimation = (Animation) new Animation(0.2F, new int[]{R.drawable.move1, R.drawable.move2}).autoRelease();
        Animate moveAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(moveAnimation).autoRelease();
        this.moveAction = (Action) com.wiyun.engine.actions.RepeatForever.make(moveAnimate).autoRelease();

        Animation collisionAnimation = (Animation) new Animation(0.2F, new int[]{R.drawable.collision1, R.drawable.collision2}).autoRelease();
        Animate collisionAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(collisionAnimation).autoRelease();
        this.collisionAction = (com.wiyun.engine.actions.Action) com.wiyun.engine.actions.RepeatForever.make(collisionAnimate).autoRelease();
        Animation playerAnimation = (Animation) new Animation(0.1F, new int[]{R.drawable.player1, R.drawable.plyer2, R.drawable.player3}).autoRelease();
        Animate playerAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(playerAnimation).autoRelease();
        this.playerAction = (com.wiyun.engine.actions.Action) com.wiyun.engine.actions.RepeatForever.make(playerAnimate).autoRelease();

        // turnSprite and playerSprite share one spot near the pen tip: the pen width minus 10
        // across and the pen height minus 10 below the top. Both start hidden, each running its
        // own looping animation.
        this.turnSprite = Sprite.make(R.drawable.turn1);
        this.turnSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.winSize.height - this.penTexture.getHeight() + 10.0F);
        this.turnSprite.setScale(0.55F);

        this.turnSprite.autoRelease();
        this.turnSprite.runAction(this.playerAction);
        addChild(this.turnSprite);
        this.turnSprite.setVisible(false);

        this.playerSprite = Sprite.make(R.drawable.usual1);
        this.playerSprite.setPosition(this.penTexture.getWidth() - 10.0F, this.winSize.height - this.penTexture.getHeight() + 10.0F);
        this.playerSprite.runAction(this.idleAction);
        this.playerSprite.autoRelease();
        addChild(this.playerSprite);
        this.playerSprite.setVisible(false);

        // The ink streak is black, has a line width of 5 and a fade time of 0. The trail streak
        // below is white and fades after 0.08 s.
        this.inkStreak = com.wiyun.engine.nodes.MotionStreak.make(0.0F, com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.line), new com.wiyun.engine.types.WYColor4B(0, 0, 0, 255), 3);
        LineRibbon ribbon = LineRibbon.from_3(this.inkStreak.getRibbon());
        ribbon.setLineWidth(5.0F);
        this.inkStreak.autoRelease();
        addChild(this.inkStreak);

        this.trailStreak = com.wiyun.engine.nodes.MotionStreak.make(0.08F, com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.streak), new com.wiyun.engine.types.WYColor4B(255, 255, 255, 255), 2);
        this.trailStreak.autoRelease();
        addChild(this.trailStreak);

        // Start and stop buttons share the position (50, 50). Only the start button is visible at
        // first, and each dispatches by method name to a handler below.
        this.startButton = com.wiyun.engine.nodes.Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
        this.startButton.setPosition(50.0F, 50.0F);
        this.startButton.setClickScale(1.3F);
        this.startButton.autoRelease();
        addChild(this.startButton);

        this.stopButton = com.wiyun.engine.nodes.Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
        this.stopButton.setPosition(50.0F, 50.0F);
        this.stopButton.setVisible(false);
        this.stopButton.setClickScale(1.3F);
        this.stopButton.autoRelease();
        addChild(this.stopButton);

        // Gravity points down at 10 m/s² in world units. It must be set before the first step in
        // update.
        this.world.setGravity(0.0F, -10.0F);

        com.wiyun.engine.box2d.dynamics.BodyDef bDef = com.wiyun.engine.box2d.dynamics.BodyDef.make();
        bDef.setPosition(0.0F, 0.0F);
        // One static ground body carries every static fixture: the borders, the bottle walls and
        // every drawn stroke.
        this.groundBody = this.world.createBody(bDef);
        bDef.destroy();

        com.wiyun.engine.box2d.collision.EdgeShape gs1 = com.wiyun.engine.box2d.collision.EdgeShape.make();
        FixtureDef groundFixDef = FixtureDef.make();
        groundFixDef.setShape(gs1);
        groundFixDef.setDensity(0.0F);
        groundFixDef.setRestitution(0.5F);
        // The bottom border runs the full window width at y = 0. Only its fixture is kept, because
        // preSolve treats touching it as failure.
        gs1.setEndpoints(0.0F, 0.0F, this.physics.pixel2Meter(this.winSize.width), 0.0F);
        this.groundFixture = this.groundBody.createFixture(groundFixDef);
        groundFixDef.destroy();

        com.wiyun.engine.box2d.collision.EdgeShape gs2 = com.wiyun.engine.box2d.collision.EdgeShape.make();
        FixtureDef groundFixDef2 = FixtureDef.make();
        groundFixDef2.setShape(gs2);
        groundFixDef2.setDensity(0.0F);
        groundFixDef2.setRestitution(0.5F);
        // Top, left and right borders enclose the screen so the player cannot leave it. Their
        // fixtures are not kept, so preSolve ignores contact with them.
        gs2.setEndpoints(0.0F, toMeter(this.winSize.height), this.physics.pixel2Meter(this.winSize.width), toMeter(this.winSize.height));
        this.groundBody.createFixture(groundFixDef2);
        groundFixDef2.destroy();

        com.wiyun.engine.box2d.collision.EdgeShape gs3 = com.wiyun.engine.box2d.collision.EdgeShape.make();
        FixtureDef groundFixDef3 = FixtureDef.make();
        groundFixDef3.setShape(gs3);
        groundFixDef3.setDensity(0.0F);
        groundFixDef3.setRestitution(0.5F);
        gs3.setEndpoints(0.0F, 0.0F, 0.0F, toMeter(this.winSize.height));
        this.groundBody.createFixture(groundFixDef3);
        groundFixDef3.destroy();

        com.wiyun.engine.box2d.collision.EdgeShape gs4 = com.wiyun.engine.box2d.collision.EdgeShape.make();
        FixtureDef groundFixDef4 = FixtureDef.make();
        groundFixDef4.setShape(gs4);
        groundFixDef4.setDensity(0.0F);
        groundFixDef4.setRestitution(0.5F);
        gs4.setEndpoints(toMeter(this.winSize.width), 0.0F, toMeter(this.winSize.width), toMeter(this.winSize.height));
        this.groundBody.createFixture(groundFixDef4);
        groundFixDef4.destroy();

        this.bottleTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.bottle);
        this.bottleSprite = Sprite.make(this.bottleTexture);
        this.bottleSprite.setPosition(534.0F, 50.0F);
        this.bottleSprite.autoRelease();
        addChild(this.bottleSprite);
        com.wiyun.engine.opengl.Texture2D tmpTex = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.bottle7);
        this.bottleFullSprite = Sprite.make(tmpTex);
        // Places the full-bottle image so its bottom edge is 10 px above the bottle's bottom edge:
        // centre = 50 − bottleH/2 + fullH/2 + 10.
        this.bottleFullSprite.setPosition(534.0F, 50.0F - this.bottleTexture.getHeight() / 2.0F + tmpTex.getHeight() / 2.0F + 10.0F);
        this.bottleFullSprite.autoRelease();
        this.bottleFullSprite.setVisible(false);
        addChild(this.bottleFullSprite);

        com.wiyun.engine.box2d.collision.EdgeShape bs1 = com.wiyun.engine.box2d.collision.EdgeShape.make();

        FixtureDef bFixDef1 = FixtureDef.make();
        bFixDef1.setShape(bs1);
        bFixDef1.setDensity(0.0F);
        bFixDef1.setRestitution(0.5F);
        // Left wall of the bottle, at its left edge, from the bottle bottom (50 − h/2) up to 10 px
        // below the rim (50 + h/2 − 10). preSolve treats touching it as failure.
        bs1.setEndpoints(toMeter(534.0F - this.bottleTexture.getWidth() / 2.0F), toMeter(50.0F - this.bottleTexture.getHeight() / 2.0F), toMeter(534.0F - this.bottleTexture.getWidth() / 2.0F), toMeter(this.bottleTexture.getHeight() / 2.0F - 10.0F + 50.0F));
        this.bottleLeftFixture = this.groundBody.createFixture(bFixDef1);
        bFixDef1.destroy();

        com.wiyun.engine.box2d.collision.EdgeShape bs2 = com.wiyun.engine.box2d.collision.EdgeShape.make();
        FixtureDef bFixDef2 = FixtureDef.make();
        bFixDef2.setShape(bs2);
        bFixDef2.setDensity(0.0F);
        bFixDef2.setRestitution(0.5F);
        // Rim edge across the full bottle width at its top, y = 50 + h/2. preSolve treats touching
        // it as victory.
        bs2.setEndpoints(toMeter(534.0F - this.bottleTexture.getWidth() / 2.0F), toMeter(this.bottleTexture.getHeight() / 2.0F + 50.0F), toMeter(534.0F + this.bottleTexture.getWidth() / 2.0F), toMeter(this.bottleTexture.getHeight() / 2.0F + 50.0F));
        this.bottleRimFixture = this.groundBody.createFixture(bFixDef2);
        bFixDef2.destroy();

        com.wiyun.engine.box2d.dynamics.BodyDef bdef = com.wiyun.engine.box2d.dynamics.BodyDef.make();
        // Type 2 is Box2D's dynamic body type. The body starts near the pen tip, 10 px right of
        // and 10 px below the sprites' start spot.
        bdef.setType(2);
        bdef.setPosition(this.physics.pixel2Meter(this.penTexture.getWidth()), this.physics.pixel2Meter(this.winSize.height - this.penTexture.getHeight()));
        this.playerBody = this.world.createBody(bdef);
        // The body stays out of the simulation until update sees launched and activates it.
        this.playerBody.setActive(false);
        bdef.destroy();

        com.wiyun.engine.opengl.Texture2D usualTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.usual1);

        this.playerShape = com.wiyun.engine.box2d.collision.CircleShape.make();
        FixtureDef fixDef = FixtureDef.make();
        fixDef.setShape(this.playerShape);
        fixDef.setRestitution(0.0F);
        fixDef.setDensity(0.0F);
        fixDef.setFriction(0.0F);
        // Collision radius is half the idle frame width, converted to meters. Friction and
        // restitution are 0, so the body slides along strokes without bouncing.
        this.playerShape.setRadius(this.physics.pixel2Meter(usualTexture.getWidth() / 2.0F));
        this.playerFixture = this.playerBody.createFixture(fixDef);
        fixDef.destroy();

        // 这里设置小星的位置
        for (int i = 0; i < 5; i++) {
            // Each star gets its own animation and action objects, because a running action
            // belongs to one sprite.
            this.littleSprites[i] = Sprite.make(R.drawable.little1);
            addChild(this.littleSprites[i]);
            this.littleSprites[i].autoRelease();
            this.littleSprites[i].setPosition(this.littleXs[i], this.littleYs[i]);
            Animation littleAnimation = (Animation) new Animation(0.2F, new int[]{
                    R.drawable.little1, R.drawable.little2,
                    R.drawable.little3, R.drawable.little4,
                    R.drawable.little5, R.drawable.little6
            }).autoRelease();
            Animate littleAnimate = (Animate) Animate.make(littleAnimation).autoRelease();
            this.littleSprites[i].runAction((Action) RepeatForever.make(littleAnimate).autoRelease());
        }

        // The function button sits in the top-right corner and opens the game menu through
        // onBackClicked.
        Button functionButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
        functionButton.setPosition(this.winSize.width - 50.0F, this.winSize.height - 40.0F);
        functionButton.setClickScale(1.2F);
        functionButton.autoRelease();
        addChild(functionButton);

        // 钉子
        this.gnailSprite = Sprite.make(com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.gnail));
        addChild(this.gnailSprite);
        this.gnailSprite.autoRelease();
        this.gnailSprite.setPosition(480.0F, 140.0F);

        // 铅笔杆
        com.wiyun.engine.opengl.Texture2D pbodyTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.bpencialw);
        // The pencil body shows only the part of its texture right of x = 340·scaleF, so the drawn
        // width is texW − 340·scaleF.
        this.pencilBodySprite = Sprite.make(pbodyTexture, com.wiyun.engine.types.WYRect.make(340.0F *LevelScale.scaleF, 0.0F,
                pbodyTexture.getWidth() - 340.0F *LevelScale.scaleF, pbodyTexture.getHeight()));
        this.pencilBodySprite.autoRelease();
        addChild(this.pencilBodySprite);
        this.pencilBodySprite.setPosition(300.0F, this.winSize.height - 260.0F);

        // 铅笔尖，接在铅笔杆左端
        com.wiyun.engine.opengl.Texture2D ptipTexture = com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.bpencilt);
        this.pencilTipSprite = Sprite.make(ptipTexture);
        this.pencilTipSprite.autoRelease();
        addChild(this.pencilTipSprite);
        // The tip centre is set half the cropped body width plus half the tip width left of the
        // body centre, so the tip's right edge meets the body's left edge at the same height.
        this.pencilTipSprite.setPosition(300.0F - (pbodyTexture.getWidth() - 340.0F *LevelScale.scaleF) / 2.0F
                - ptipTexture.getWidth() / 2.0F,
                this.winSize.height - 260.0F);

        // 钉子
        this.rnailSprite = Sprite.make(com.wiyun.engine.opengl.Texture2D.makePNG(R.drawable.rnail));
        addChild(this.rnailSprite);
        this.rnailSprite.autoRelease();
        this.rnailSprite.setPosition(300.0F, this.winSize.height - 80.0F);

        // Registers this object for the engine's node callbacks, the j-prefixed methods below.
        setJavaVirtualMethods(this);

        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);

        // Routes the world's contact callbacks to this class. preSolve is the only one with a
        // body.
        this.world.setContactListener(this);

        // Calls update(float) every frame. The Float argument only fixes the signature used for
        // the named-method lookup.
        schedule(new com.wiyun.engine.utils.TargetSelector(this, "update(float)", new Object[]{Float.valueOf(0.0F)}));
    }

    /**
     * Converts pixels to meters with the layer's physics scale. Every physics coordinate in this
     * class goes through it or pixel2Meter.
     */
    public final float toMeter(float value)
    {
        return this.physics.pixel2Meter(value);
    }

    public final void jOnEnter() {
    }

    public final void jOnEnterTransitionDidFinish() {
    }

    public final void jDraw() {
    }

    /**
     * The collision detector was made in the constructor and is handed to autorelease when the
     * layer leaves the stage.
     */
    public final void jOnExit() {
        this.collisionDetector.autoRelease();
    }

    /**
     * Runs once per frame. The order is: physics, star pickup, obstacle death, then sprite follow,
     * so the sprites use the newly stepped position.
     */
    public final void update(float dt) {
        // The step is a fixed 1/60 s with 10 velocity and 10 position iterations. dt is not used,
        // so a slow frame rate slows the simulation instead of making larger steps.
        this.world.step(0.016666668F, 10, 10);
        this.world.clearForces();

        // Activates the body on every frame while launched is true. Repeating the call is harmless
        // once the body is active.
        if ((this.launched) && (this.playerBody != null)) {
            this.playerBody.setActive(true);
        }

        // Star pickup uses sprite overlap rather than physics, so stars never push the body.
        for (int i = 0; i < 5; i++) {
            // A star is tested only while its stored result reports zero contact points. The same
            // result object is passed to isCollided for writing.
            if (this.collisionResults[i].pointCount == 0) {
                if (this.collisionDetector.isCollided(this.playerSprite, this.littleSprites[i], this.collisionResults[i])) {
                    // The star leaves the scene. The eat animation plays once on top of the
                    // player's looping idle animation.
                    removeChild(this.littleSprites[i], false);

                    Animation collisionAnimation = (Animation) new Animation(0.1F, new int[]{R.drawable.eat1, R.drawable.eat2}

                    ).autoRelease();
                    Animate collisionAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(collisionAnimation).autoRelease();
                    this.playerSprite.runAction(collisionAnimate);

                    // Reveals the first hidden icon, scanning from index 0. For example, after two
                    // stars, icons 0 and 1 are shown and the third hit reveals icon 2.
                    for (int j = 0; j < 5; j++) {
                        if (!this.eatenIcons[j].isVisible()) {
                            this.eatenIcons[j].setVisible(true);
                            this.eatenCount += 1;
                            break;
                        }
                    }
                    SoundManager.collision2();
                }

            }

        }

        // Touching either nail or either pencil part, by sprite overlap, kills the player. The
        // check runs every frame, even before launch.
        if ((this.collisionDetector.isCollided(this.playerSprite, this.rnailSprite, null))
                || (this.collisionDetector.isCollided(this.playerSprite, this.pencilBodySprite, null))
                || (this.collisionDetector.isCollided(this.playerSprite, this.gnailSprite, null))
                || (this.collisionDetector.isCollided(this.playerSprite, this.pencilTipSprite, null))) {
            // The check is gated on alive and not ended, so it fires only once and never after a
            // win or a preSolve failure.
            if (this.alive && !this.ended) {
                this.alive = false;

                Animation dieAnimation = (Animation) new Animation(0.2F, new int[]{R.drawable.die2, R.drawable.die3}).autoRelease();
                Animate dieAnimate = (com.wiyun.engine.actions.Animate) com.wiyun.engine.actions.Animate.make(dieAnimation).autoRelease();
                // A callback object holding this layer is attached to the death animation. It is
                // not shown here.
                dieAnimation.setCallback(new RemoveChildOnEndCallbackLevel8(this));

                SoundManager.onStop();
                SoundManager.failure2();
                this.followPlayer = false;
                this.ended = true;

                // The turn sprite is removed with cleanup, and the death animation runs on
                // playerSprite.
                removeChild(this.turnSprite, true);
                this.playerSprite.runAction(dieAnimate);
            }

        }

        // The body position is in meters and is read every frame. It is converted to pixels only
        // when the sprites follow it.
        final com.wiyun.engine.types.WYPoint pos = this.playerBody.getPosition();
        // Both sprites are moved to the body position so the idle and turn looks stay aligned.
        if ((this.followPlayer) && ((this.playerSprite != null) || (this.turnSprite != null))) {
            this.playerSprite.setPosition(this.physics.meter2Pixel(pos.x), this.physics.meter2Pixel(pos.y));
            this.turnSprite.setPosition(this.physics.meter2Pixel(pos.x), this.physics.meter2Pixel(pos.y));
        }
    }

    /**
     * Opens the game menu for level 8 above the parent scene at z-order 2, then disables this
     * layer while the menu is up.
     */
    public final void onBackClicked() {
        GameMenuLayer layer = new GameMenuLayer(this.parentScene, this, 8);
        this.parentScene.addChild(layer, 2);
        setEnabled(false);
    }

    /**
     * The start work is queued to the GL thread through a runnable that holds this layer.
     */
    public final void onButtonClicked() {
        Director.getInstance().runOnGLThread(new PenIntroStarterLevel8(this));
    }

    /**
     * Stop is queued the same way, through a reload runnable for this level.
     */
    public final void onStopClicked() {
        Director.getInstance().runOnGLThread(new ReloadSceneRunnableLevel8(this));
    }

    /**
     * Forward transitions last 2 s. The static flag picks the tile-shrink variant, and this method
     * never changes it.
     */
    protected final com.wiyun.engine.transitions.TransitionScene getTransition(Scene inScene)
    {
        com.wiyun.engine.transitions.TransitionScene transitionScene = null;
        if (useAltTransition)
            transitionScene = com.wiyun.engine.transitions.TopTilesShrinkOutTransition.make_2(2.0F, inScene);
        else
            transitionScene = com.wiyun.engine.transitions.RightTopTilesShrinkOutTransition.make_2(2.0F, inScene);
        return (com.wiyun.engine.transitions.TransitionScene) transitionScene.autoRelease();
    }

    /**
     * Back transitions use the matching variant, then flip the flag for the next pair. Starting
     * from false: forward RightTop, back LeftBottom, flag becomes true; then forward Top, back
     * Bottom, flag becomes false.
     */
    protected final com.wiyun.engine.transitions.TransitionScene getBackTransition(Scene inScene)
    {
        com.wiyun.engine.transitions.TransitionScene transitionScene = null;
        if (useAltTransition)
            transitionScene = com.wiyun.engine.transitions.BottomTilesShrinkOutTransition.make_2(2.0F, inScene);
        else
            transitionScene = com.wiyun.engine.transitions.LeftBottomTilesShrinkOutTransition.make_2(2.0F, inScene);
        useAltTransition = !useAltTransition;
        return (com.wiyun.engine.transitions.TransitionScene) transitionScene.autoRelease();
    }

    public final void beginContact(int bContact)
    {
    }

    public final void endContact(int bContact)
    {
    }

    public final void postSolve(int bContact, int bManifold)
    {
    }

    /**
     * Box2D calls this before resolving each touching contact. Fixture pairs decide the outcome,
     * and either fixture order is accepted.
     */
    public final void preSolve(int bContact, int bManifold) {
        // After any outcome, all later contacts are ignored, so failure and victory cannot both
        // start.
        if (!this.ended) {
            Log.i("pengzhuang", "碰撞");
            // The int is a native contact handle. It is wrapped to read the two fixtures.
            Contact contact = Contact.from(bContact);
            Fixture fa = contact.getFixtureA();
            Fixture fb = contact.getFixtureB();
            // 碰到地面或瓶子左壁：失败
            if (((fa.equals(this.playerFixture)) && (fb.equals(this.groundFixture))) || ((fa.equals(this.groundFixture)) && (fb.equals(this.playerFixture)))
                    || (((fa.equals(this.playerFixture)) && (fb.equals(this.bottleLeftFixture)))) || ((fa.equals(this.bottleLeftFixture)) && (fb.equals(this.playerFixture)))) {

                // Failure covers the bottom border and the bottle's left wall. Drawn strokes and
                // the other borders are not in this test.
                this.stopButton.setEnabled(false);
                Animation dieAnimation = (Animation) new Animation(
                        0.2F, new int[]{R.drawable.die2, R.drawable.die3})
                        .autoRelease();
                Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
                // The failure callback runs when the death animation ends. ended and followPlayer
                // are set right away so the sprites stop tracking the body.
                dieAnimation.setCallback(new FailureEndCallbackLevel8(this));
                this.ended = true;
                this.followPlayer = false;

                // The death animation plays on a new sprite at the player's last pixel position,
                // and the player and turn sprites are hidden.
                this.dieSprite = Sprite.make(R.drawable.die);
                addChild(this.dieSprite);
                this.dieSprite.setPosition(this.playerSprite.getPositionX(),
                        this.playerSprite.getPositionY());
                this.dieSprite.runAction(dieAnimate);
                this.dieSprite.autoRelease();

                this.playerSprite.setVisible(false);
                this.turnSprite.setVisible(false);
                Log.i("调试", "preSolve");

            }

            // 落到瓶口：播放进瓶动画
            if (((fa.equals(this.playerFixture)) && (fb.equals(this.bottleRimFixture)))
                    || ((fa.equals(this.bottleRimFixture)) && (fb.equals(this.playerFixture)))) {
                // Landing on the rim disables stop, so the level cannot be reloaded during the win
                // animation.
                this.stopButton.setEnabled(false);
                Animation bottleAnimation = (Animation) new Animation(
                        0.1F, new int[]{R.drawable.bottle2,
                        R.drawable.bottle3, R.drawable.bottle4,
                        R.drawable.bottle5}).autoRelease();
                Animate bottleAnimate = (Animate) Animate.make(bottleAnimation).autoRelease();
                // The victory callback runs when the bottle animation finishes.
                bottleAnimation.setCallback(new VictoryEndCallbackLevel8(this));
                this.ended = true;
                this.followPlayer = false;

                // The turn sprite is removed, and the player sprite is moved to (534, 100), above
                // the bottle at x = 534, where the bottle animation plays.
                removeChild(this.turnSprite, true);
                this.playerSprite.setPosition(534.0F, 100.0F);
                this.playerSprite.runAction(bottleAnimate);

            }

        }
    }

    /**
     * Starts a stroke: the start is stored in meters for physics, while both streaks get the pixel
     * point.
     */
    public final boolean wyTouchesBegan(MotionEvent event) {
        com.wiyun.engine.types.WYPoint clickPos = Director.getInstance().convertToGL(event.getX(), event.getY());

        if (this.drawEnabled) {
            this.touchStartX = toMeter(clickPos.x);
            this.touchStartY = toMeter(clickPos.y);

            // The third argument true is passed only here, at the start of each touch, not on
            // moves.
            this.trailStreak.addPoint(clickPos.x, clickPos.y, true);
            this.inkStreak.addPoint(clickPos.x, clickPos.y, true);
        }
        // Returns true in every case, including when drawing is disabled.
        return true;
    }

    /**
     * Each move adds the streak points, a physics edge from the previous point to this one, and
     * the ink cost of that segment.
     */
    public final boolean wyTouchesMoved(MotionEvent event) {
        com.wiyun.engine.types.WYPoint clickPos = Director.getInstance().convertToGL(event.getX(), event.getY());

        if (this.drawEnabled) {
            this.inkStreak.addPoint(clickPos.x, clickPos.y);
            this.trailStreak.addPoint(clickPos.x, clickPos.y);

            this.touchCurX = toMeter(clickPos.x);
            this.touchCurY = toMeter(clickPos.y);

            // 沿手指轨迹添加一段边界，长度从墨水中扣除
            com.wiyun.engine.box2d.collision.EdgeShape gshape = com.wiyun.engine.box2d.collision.EdgeShape.make();
            FixtureDef groundFixDef5 = FixtureDef.make();
            groundFixDef5.setShape(gshape);
            groundFixDef5.setDensity(0.0F);
            groundFixDef5.setRestitution(0.3F);
            // The edge runs from the previous point to the current one in meters and has
            // restitution 0.3. It is added to the static ground body, so the player collides with
            // it at once.
            gshape.setEndpoints(this.touchStartX, this.touchStartY, this.touchCurX, this.touchCurY);

            this.groundBody.createFixture(groundFixDef5);

            groundFixDef5.destroy();

            // Straight-line segment length in meters. For example, from (1, 1) to (4, 5) it is 5.
            float length = (float) Math.sqrt((this.touchCurX - this.touchStartX) * (this.touchCurX - this.touchStartX) + (this.touchCurY - this.touchStartY) * (this.touchCurY - this.touchStartY));

            this.totalInkLength += length;

            // The remaining ink is an int, so it is derived from the summed drawn length each
            // time. Truncation then happens once on the total, and many short moves cost the same
            // as one long move of equal length.
            this.inkLeft = ((int) (100.0F - this.totalInkLength));

            // Ink at or below zero empties the bar and stops all further drawing. The segment that
            // used up the last ink has already been added as an edge.
            if ((this.inkLeft < 0) || (this.inkLeft == 0)) {
                this.inkBar.setPercentage(0.0F);
                this.drawEnabled = false;
            } else {
                // While ink remains, the score is the truncated total length. For example, a total
                // of 37.6 gives score 37 and ink 62.
                this.score = ((int) this.totalInkLength);
                this.scoreLabels[0].setText(String.format("%d", Integer.valueOf(this.score)));
                this.inkBar.setPercentage(this.inkLeft);
            }

            // The current point becomes the next segment's start, so consecutive moves form one
            // connected chain of edges.
            this.touchStartX = this.touchCurX;
            this.touchStartY = this.touchCurY;
        }
        // Returns true in every case.
        return true;
    }
}
