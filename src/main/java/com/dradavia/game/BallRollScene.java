/*
 * Runs one physics puzzle level in which the player draws lines that a falling circle body rolls
 * along, collecting five animated bugs and avoiding nails on its way to a bottle. The constructor
 * builds all sprites, the static edge walls on groundBody14, the bottle edges and the inactive
 * ball body, then registers this object as contact listener and schedules update. Each finger move
 * adds a permanent edge fixture and spends ink; update steps the world, checks sprite overlaps for
 * bugs and nails, and copies the body position onto the player sprites while followBall is set.
 * preSolve decides a loss on the bottom edge or bottle left wall and a win on the bottle mouth,
 * and the collided flag makes only the first outcome count.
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
 * The World.IContactListener methods run during world.step, and INodeVirtualMethods receives the
 * engine's jOnExit and similar calls once setJavaVirtualMethods(this) is called in the
 * constructor.
 */
final class BallRollScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
    Sprite dieSprite;
    SharedPreferences prefs;
    /**
     * Touch coordinates are stored in meters; touchStartX and touchStartY are moved to the latest
     * point after each segment, so consecutive moves chain into one polyline.
     */
    float touchStartX = 0, touchStartY = 0, touchX = 0, touchY = 0;
    /**
     * Cleared on the first nail hit, and together with collided it keeps the nail death from
     * firing twice.
     */
    boolean alive = true;
    /**
     * While true, update sets myBody active on every frame.
     */
    boolean released = false;
    /**
     * Whole meters drawn so far, shown in labels[0]; it is not updated once ink runs out.
     */
    int score = 0;
    /**
     * Counts revealed mod slots, so it can reach at most 5.
     */
    int eatenCount = 0;
    /**
     * One result per bug, pre-allocated in the constructor; a bug is tested only while its
     * result's pointCount is 0, so a result filled with contact points skips that bug afterwards.
     */
    CDResult[] contactResults = new CDResult[5];
    /**
     * Remaining ink as a percentage, fed straight into the progress timer.
     */
    int ink = 100;
    /**
     * Latched true by the first win or loss; preSolve and the nail check both do nothing once it
     * is set.
     */
    boolean collided = false;
    boolean followBall = false;
    boolean isGravity = true, imageChanged = true, gravityChanged = true;
    /**
     * Cleared when ink reaches 0, after which touch moves add no more lines or streak points.
     */
    boolean touchEventEnabled = true;
    /**
     * Running total of drawn line length in meters; ink and score are both derived from it.
     */
    float distance = 0;
    /**
     * littleSprites are the five collectable bugs; modbSprites and modSprites share the same five
     * top-bar slots, with modSprites drawn over them and revealed one per eaten bug.
     */
    Sprite[] littleSprites = new Sprite[5];
    Sprite[] modbSprites = new Sprite[5];
    Sprite[] modSprites = new Sprite[5];
    float[] spawnX = new float[5];
    float[] spawnY = new float[5];
    Scene scene;
    CollisionDetector collisionDetector;
    WYSize screen;
    Sprite winSprite;
    Texture2D penTexture;
    Sprite penSprite;
    AtlasLabel[] labels;
    ProgressTimer progress;
    Action idleAction, moveAction, collisionAction, playerAction;
    Sprite turn, chubbySprite;
    MotionStreak myMotionStreak;
    MotionStreak trailStreak;
    Button button, stopButton;
    /**
     * Static body at the origin that carries the screen edges, the bottle edges and every line the
     * player draws, so all of those share one body.
     */
    Body groundBody14;
    /**
     * Only the bottom edge is kept, because only it ends the level in preSolve; the top, left and
     * right edges merely bounce the ball.
     */
    Fixture groundFix;
    Texture2D bottleTexture;
    Sprite bottleSprite, bottleTopSprite;
    Fixture bottleLeftFixture, bottleTopFixture;
    /**
     * The ball body whose position drives chubbySprite and turn.
     */
    Body myBody;
    CircleShape ballShape;
    /**
     * The ball's only fixture, compared against groundFix, bottleLeftFixture and bottleTopFixture
     * in preSolve.
     */
    Fixture fixture;
    Sprite nailSprite1, nailSprite2, nailSprite3, nailSprite4, nailSprite5;

    /**
     * Setup order matters only at the end: the contact listener and the update schedule are
     * registered last, so update never sees an unset field.
     */
    public BallRollScene(Scene scene) {

        this.scene = scene;

        // The current music is stopped before the level's background track starts.
        SoundManager.onStop();
        SoundManager.onPlayBackground2();
        collisionDetector = CollisionDetector.make();

        // Filled up front so update can pass each result to isCollided without a null check.
        for (int i = 0; i < contactResults.length; i++) {
            contactResults[i] = new CDResult();
        }

        screen = Director.getInstance().getWindowSize();

        // Each spawn point is used by the bug with the same index in littleSprites. Several y values depend
        // on the screen height so the bugs stay in place relative to the top of the screen.
        spawnX[0] = 112;
        spawnY[0] = screen.height - 146;
        spawnX[1] = 360;
        spawnY[1] = screen.height - 254;
        spawnX[2] = 304;
        spawnY[2] = screen.height - 180;
        spawnX[3] = 435;
        spawnY[3] = screen.height / 2;
        spawnX[4] = 650;
        spawnY[4] = screen.height / 3;


        // Slot x is screen.width − 110·scaleY − 40·i; with width 800 and scaleY 1, slot 0 sits at
        // 690 and slot 4 at 530, so slots fill from right to left.
        for (int i = 0; i < 5; i++) {
            modbSprites[i] = Sprite.make(R.drawable.modb);
            addChild(modbSprites[i]);
            modbSprites[i].autoRelease();
            modbSprites[i].setPosition(screen.width - 110 * LevelScale.scaleY - i * 40, screen.height - 35);
        }


        // Placed after the modb sprites at identical positions so that, once visible, each covers
        // its slot.
        for (int i = 0; i < 5; i++) {
            modSprites[i] = Sprite.make(R.drawable.mod);
            addChild(modSprites[i]);
            modSprites[i].autoRelease();
            modSprites[i].setVisible(false);
            modSprites[i].setPosition(screen.width - 110 * LevelScale.scaleY - i * 40, screen.height - 35);
        }


        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(screen.width / 2, screen.height / 2);
        winSprite.setVisible(false);


        penTexture = Texture2D.makePNG(R.drawable.pen);

        final Sprite penHolderSprite = Sprite.make(penTexture);
        addChild(penHolderSprite);
        penHolderSprite.autoRelease();
        // Centred at half the texture size, which puts the holder's top-left corner at the
        // screen's top-left corner.
        penHolderSprite.setPosition(penTexture.getWidth() / 2f, screen.height - penTexture.getHeight() / 2f);


        penSprite = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penSprite);

        // The second pen image sits 20 px left of and 20 px above the holder's centre and starts
        // hidden.
        penSprite.setPosition(penTexture.getWidth() / 2f - 20, screen.height - penTexture.getHeight() / 2f + 20);
        penSprite.setVisible(false);
        penSprite.autoRelease();


        labels = new AtlasLabel[1];

        {
            final CharMap cmap = CharMap.make();
            cmap.autoRelease();

            // Glyphs lie side by side in one row, each 23 dp wide and 28 dp high, so digit d
            // starts at 23·d dp; for example '4' begins at 92 dp.
            cmap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '0');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '1');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '2');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '3');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '4');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '5');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '6');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '7');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '8');
            cmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(23), ResolutionIndependent.resolveDp(28)), '9');


            final Texture2D numberTexture = Texture2D.makePNG(R.drawable.number2);

            // The label is built with "1" and then immediately set to 0, the starting score.
            labels[0] = AtlasLabel.make("1", numberTexture, cmap);
            labels[0].setAnchor(0, 0);
            labels[0].setPosition(100, screen.height - 50);
            labels[0].setText(String.format("%d", 0));
            labels[0].autoRelease();
            addChild(labels[0]);
        }


        final Sprite mmSprite = Sprite.make(R.drawable.mm);
        mmSprite.setPosition(190 * LevelScale.scaleY, screen.height - 42);
        addChild(mmSprite);
        mmSprite.autoRelease();


        final Sprite tiaoSprite = Sprite.make(R.drawable.tiao);
        addChild(tiaoSprite);
        tiaoSprite.autoRelease();
        tiaoSprite.setPosition(360 * LevelScale.scaleY, screen.height - 40);


        final Sprite tiaobSprite = Sprite.make(R.drawable.tiaob);
        addChild(tiaobSprite);
        tiaobSprite.autoRelease();
        tiaobSprite.setVisible(false);


        // The timer uses the hidden tiaob sprite as its image and sits on the same spot as the
        // tiao bar, so the filled part shows the remaining ink, starting at 100.
        progress = ProgressTimer.make(tiaobSprite);
        progress.setStyle(3);
        addChild(progress);
        progress.autoRelease();
        progress.setPosition(360 * LevelScale.scaleY, screen.height - 40);
        progress.setPercentage(100);


        // Each looping animation is built once; idleAction runs on chubbySprite and playerAction
        // on turn.
        idleAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.usual1, R.drawable.usual2, R.drawable.usual3).autoRelease()).autoRelease()).autoRelease();
        moveAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.move1, R.drawable.move2).autoRelease()).autoRelease()).autoRelease();
        collisionAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.collision1, R.drawable.collision2).autoRelease()).autoRelease()).autoRelease();
        playerAction = (Action) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0.1f, R.drawable.player1, R.drawable.plyer2, R.drawable.player3).autoRelease()).autoRelease()).autoRelease();


        //玩家动作精灵

        turn = Sprite.make(R.drawable.turn1);
        // turn and chubbySprite share a point 10 px left of and 10 px above the ball body's start
        // at (pen width, screen height − pen height), and both start hidden.
        turn.setPosition(penTexture.getWidth() - 10, screen.height - penTexture.getHeight() + 10);
        turn.setScale(0.55f);
        turn.autoRelease();
        turn.runAction(playerAction);
        addChild(turn);
        turn.setVisible(false);

        chubbySprite = Sprite.make(R.drawable.usual1);
        chubbySprite.setPosition(penTexture.getWidth() - 10, screen.height - penTexture.getHeight() + 10);
        chubbySprite.runAction(idleAction);
        chubbySprite.autoRelease();
        addChild(chubbySprite);
        chubbySprite.setVisible(false);


        // myMotionStreak draws a black 5-px line with fade 0, while trailStreak adds a white
        // streak with fade 0.08; the touch handlers feed both.
        myMotionStreak = MotionStreak.make(0, Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);

        final LineRibbon ribbon = LineRibbon.from_3(myMotionStreak.getRibbon());
        ribbon.setLineWidth(5);

        myMotionStreak.autoRelease();
        addChild(myMotionStreak);

        trailStreak = MotionStreak.make(0.08f, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
        trailStreak.autoRelease();
        addChild(trailStreak);


        // button and stopButton share the position (50, 50), and stopButton starts hidden.
        button = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
        button.setPosition(50, 50);
        button.setClickScale(1.3f);
        button.autoRelease();
        addChild(button);


        stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
        stopButton.setPosition(50, 50);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3f);
        stopButton.autoRelease();
        addChild(stopButton);


        /////设置环境/////


        world.setGravity(0, -10);

        // A BodyDef with no type set gives a static body; at the origin, the edge coordinates
        // below are world coordinates.
        BodyDef bodydef = BodyDef.make();
        bodydef.setPosition(0, 0);
        groundBody14 = world.createBody(bodydef);
        bodydef.destroy();
        EdgeShape groundShape = EdgeShape.make();
        final FixtureDef groundShapeFD = FixtureDef.make();
        groundShapeFD.setShape(groundShape);
        groundShapeFD.setDensity(0.0f);
        groundShapeFD.setRestitution(0.5f);


        /////底部////////////
        groundShape.setEndpoints(0, 0, physics.pixel2Meter(screen.width), 0);
        // Screen edges use density 0 and restitution 0.5, so the ball keeps half its speed when it
        // bounces off a wall.
        groundFix = groundBody14.createFixture(groundShapeFD);
        groundShapeFD.destroy();


        /////顶部////////////
        EdgeShape groundShape2 = EdgeShape.make();
        final FixtureDef groundShapeFD2 = FixtureDef.make();
        groundShapeFD2.setShape(groundShape2);
        groundShapeFD2.setDensity(0.0f);
        groundShapeFD2.setRestitution(0.5f);
        // toMeter is the same conversion as physics.pixel2Meter, so both spellings give identical
        // values.
        groundShape2.setEndpoints(0, toMeter(screen.height), physics.pixel2Meter(screen.width), toMeter(screen.height));
        groundBody14.createFixture(groundShapeFD2);
        groundShapeFD2.destroy();


        /////左边////////////
        EdgeShape groundShape3 = EdgeShape.make();
        final FixtureDef groundShapeFD3 = FixtureDef.make();
        groundShapeFD3.setShape(groundShape3);
        groundShapeFD3.setDensity(0.0f);
        groundShapeFD3.setRestitution(0.5f);
        groundShape3.setEndpoints(0, 0, 0, toMeter(screen.height));
        groundBody14.createFixture(groundShapeFD3);
        groundShapeFD3.destroy();

        /////右边////////////
        EdgeShape groundShape5 = EdgeShape.make();
        final FixtureDef groundShapeFD5 = FixtureDef.make();
        groundShapeFD5.setShape(groundShape5);
        groundShapeFD5.setDensity(0.0f);
        groundShapeFD5.setRestitution(0.5f);
        groundShape5.setEndpoints(toMeter(screen.width), 0, toMeter(screen.width), toMeter(screen.height));
        groundBody14.createFixture(groundShapeFD5);
        groundShapeFD5.destroy();


        //加载装笔容器
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        // The bottle sprite is centred at (704, 80) in pixels.
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(704, 80);
        bottleSprite.autoRelease();
        addChild(bottleSprite);


        final Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
        bottleTopSprite = Sprite.make(bottleTopTexture);
        // bottleBottom is the pixel y of the bottle's lower edge: the sprite is centred at y 80, so
        // it is 80 minus half the texture height.
        final float bottleBottom = 80 - bottleTexture.getHeight() / 2f;
        // The top image is placed so its lower edge sits 10 px above the bottle's lower edge; with
        // bottle height 100 and top height 40, bottleBottom is 30 and y is 20 + 30 + 10 = 60.
        bottleTopSprite.setPosition(702, bottleTopTexture.getHeight() / 2f + bottleBottom + 10);
        bottleTopSprite.autoRelease();
        bottleTopSprite.setVisible(false);
        addChild(bottleTopSprite);



        /////瓶子左壁/////////
        EdgeShape wallShape = EdgeShape.make();
        final FixtureDef wallShapeFD = FixtureDef.make();
        wallShapeFD.setShape(wallShape);
        wallShapeFD.setDensity(0.0f);
        wallShapeFD.setRestitution(0.5f);
        // The left wall runs up from the bottle's lower edge to 10 px below its top; with height
        // 100 that is y 30 to 120 px, while the mouth lies at 130 px.
        float bottle_x1 = toMeter(702 - bottleTexture.getWidth() / 2f), bottle_y1 = toMeter(80 - bottleTexture.getHeight() / 2f),
                bottle_x2 = toMeter(702 - bottleTexture.getWidth() / 2f), bottle_y2 = toMeter(bottleTexture.getHeight() / 2f - 10 + 80);
        wallShape.setEndpoints(bottle_x1, bottle_y1, bottle_x2, bottle_y2);
        bottleLeftFixture = groundBody14.createFixture(wallShapeFD);
        wallShapeFD.destroy();


        /////瓶口/////////
        EdgeShape wallShape2 = EdgeShape.make();
        final FixtureDef wallShapeFD2 = FixtureDef.make();
        wallShapeFD2.setShape(wallShape2);
        wallShapeFD2.setDensity(0.0f);
        wallShapeFD2.setRestitution(0.5f);
        // The mouth spans the bottle's full width at its top edge, and touching it is the win
        // condition in preSolve.
        float bottle_x_1 = toMeter(702 - bottleTexture.getWidth() / 2f), bottle_y_1 = toMeter(bottleTexture.getHeight() / 2f + 80),
                bottle_x_2 = toMeter(702 + bottleTexture.getWidth() / 2f), bottle_y_2 = toMeter(bottleTexture.getHeight() / 2f + 80);
        wallShape2.setEndpoints(bottle_x_1, bottle_y_1, bottle_x_2, bottle_y_2);
        bottleTopFixture = groundBody14.createFixture(wallShapeFD2);
        wallShapeFD2.destroy();


        BodyDef ballBodydef = BodyDef.make();
        // Type 2 is Box2D's dynamic body, so gravity moves it once it is active.
        ballBodydef.setType(2);
        ballBodydef.setPosition(physics.pixel2Meter(penTexture.getWidth()),
                physics.pixel2Meter(screen.height - penTexture.getHeight()));
        myBody = world.createBody(ballBodydef);

        // Inactive bodies are not simulated, so the ball hangs at its start until update sees
        // released.
        myBody.setActive(false);

        ballBodydef.destroy();

        final Texture2D ballTexture = Texture2D.makePNG(R.drawable.usual1);

        ballShape = CircleShape.make();

        FixtureDef ballFixtureDef = FixtureDef.make();
        ballFixtureDef.setShape(ballShape);
        ballFixtureDef.setRestitution(0);
        ballFixtureDef.setDensity(0.0f);
        ballFixtureDef.setFriction(0);
        // The radius is half the width of the usual1 image, so the circle matches the player
        // sprite.
        ballShape.setRadius(physics.pixel2Meter(ballTexture.getWidth() / 2f));
        fixture = myBody.createFixture(ballFixtureDef);

        ballFixtureDef.destroy();

        //创建五个小蜜蜂
        for (int i = 0; i < 5; i++) {

            littleSprites[i] = Sprite.make(R.drawable.little1);
            addChild(littleSprites[i]);
            littleSprites[i].autoRelease();

            // Bug i uses spawn point i, and each bug gets its own Animate and RepeatForever so
            // every sprite runs a separate action.
            littleSprites[i].setPosition(spawnX[i], spawnY[i]);

            final Animate anim = (Animate) Animate.make((Animation) new Animation(0.2f, R.drawable.little1, R.drawable.little2, R.drawable.little3, R.drawable.little4, R.drawable.little5, R.drawable.little6).autoRelease()).autoRelease();
            littleSprites[i].runAction((Action) RepeatForever.make(anim).autoRelease());

        }


        final Button backButton = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
        backButton.setPosition(screen.width - 50, screen.height - 40);
        backButton.setClickScale(1.2f);
        backButton.autoRelease();
        addChild(backButton);

        // nailSprite1 and 2 share the rnail texture, and nailSprite4 and 5 share bnail; the nails
        // have no physics fixtures, so they are only checked as sprite overlaps in update.
        final Texture2D rnailTexture = Texture2D.makePNG(R.drawable.rnail);
        nailSprite1 = Sprite.make(rnailTexture);
        addChild(nailSprite1);
        nailSprite1.autoRelease();
        nailSprite1.setPosition(400, screen.height - 180);

        nailSprite2 = Sprite.make(rnailTexture);
        addChild(nailSprite2);
        nailSprite2.autoRelease();
        nailSprite2.setPosition(220, screen.height / 2);

        nailSprite3 = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(nailSprite3);
        nailSprite3.autoRelease();
        nailSprite3.setPosition(350, screen.height / 3);

        final Texture2D bnailTexture = Texture2D.makePNG(R.drawable.bnail);
        nailSprite4 = Sprite.make(bnailTexture);
        addChild(nailSprite4);
        nailSprite4.autoRelease();
        nailSprite4.setPosition(screen.width / 2 + 50, screen.height / 2 - 80);

        nailSprite5 = Sprite.make(bnailTexture);
        addChild(nailSprite5);
        nailSprite5.autoRelease();
        nailSprite5.setPosition(600, screen.height / 2);


        // These calls route engine callbacks to this object, keep the layer from drawing itself,
        // enable the wyTouches handlers and send contacts to preSolve.
        setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        world.setContactListener(this);

        // Schedules update every frame, with a float argument.
        schedule(new TargetSelector(this, "update(float)", new Object[]{0f}));

    }

    /**
     * Only preSolve reacts to contacts; beginContact, endContact and postSolve are empty.
     */
    @Override
    public void beginContact(final int contact) {

    }

    @Override
    public void endContact(final int contact) {

    }

    /**
     * A 0.7 s vertical flip transition to the given scene.
     */
    protected TransitionScene get(Scene s) {
        return (TransitionScene) FlipYTransition.make(0.7f, s, true).autoRelease();
    }

    //翻页特效
    protected TransitionScene getTransition(final Scene scene) {
        // A 1 s page-turn transition to the given scene.
        return (TransitionScene) PageTurn3DTransition.make_2(1, scene)
                .autoRelease();
    }

    @Override
    public void jDraw() {

    }

    @Override
    public void jOnEnter() {

    }

    @Override
    public void jOnEnterTransitionDidFinish() {

    }

    @Override
    public void jOnExit() {
        // Releases the detector made in the constructor when the layer leaves the stage.
        collisionDetector.autoRelease();
    }

    public void onBackClicked() {
        // Overlays the menu layer for level 23 on the parent scene at z 2 and disables this layer
        // while it is shown.
        scene.addChild(new GameMenuLayer(scene, this, 23), 2);
        setEnabled(false);
    }

    public void onButtonClicked() {
        // Both buttons hand their work to a runnable on the GL thread, passing this layer.
        Director.getInstance().runOnGLThread(new Level23PenAnimationRunnable(this));
    }

    public void onStopClicked() {
        Director.getInstance().runOnGLThread(new Level23ReplaySceneRunnable(this));
    }

    @Override
    public void postSolve(final int contact, final int impulse) {

    }

    /**
     * 球碰到地面或瓶子左壁则失败，碰到瓶口则进入瓶子。
     */
    @Override
    public void preSolve(final int contact, final int oldManifold) {

        // preSolve runs on every step while two fixtures touch, so the latch lets only the first
        // win or loss act.
        if (collided == false) {
            Log.i("pengzhuang", "碰撞");


            final Contact contactObj = Contact.from(contact);
            final Fixture fixtureA = contactObj.getFixtureA();
            final Fixture fixtureB = contactObj.getFixtureB();

            // Box2D does not fix the order of the two fixtures in a contact, so each pair is
            // tested both ways.
            if ((fixtureA.equals(fixture) && fixtureB.equals(groundFix)) || (fixtureA.equals(groundFix) && fixtureB.equals(fixture)) ||
                    (fixtureA.equals(fixture) && fixtureB.equals(bottleLeftFixture)) || (fixtureA.equals(bottleLeftFixture) && fixtureB.equals(fixture))) {

                // Disabling the stop button keeps a replay from starting during the ending
                // animation.
                stopButton.setEnabled(false);

                Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3).autoRelease();
                Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
                // The loss is handed on through Level23FailCallback, attached to the two-frame die
                // animation.
                dieAnimation.setCallback(new Level23FailCallback(this));

                collided = true;
                followBall = false;

                dieSprite = Sprite.make(R.drawable.die);
                addChild(dieSprite);
                // The die sprite takes the player's current spot, and both player sprites are
                // hidden.
                dieSprite.setPosition(chubbySprite.getPositionX(), chubbySprite.getPositionY());
                dieSprite.runAction(dieAnimate);
                dieSprite.autoRelease();
                chubbySprite.setVisible(false);
                turn.setVisible(false);

                Log.i("调试", "preSolve");
            }

            // A contact holds only two fixtures, so at most one of the two outcome checks can
            // match.
            if ((fixtureA.equals(fixture) && fixtureB.equals(bottleTopFixture)) || (fixtureA.equals(bottleTopFixture) && fixtureB.equals(fixture))) {

                stopButton.setEnabled(false);

                Animation bottleAnimation = (Animation) new Animation(0.1f, R.drawable.bottle2, R.drawable.bottle3, R.drawable.bottle4,
                        R.drawable.bottle5).autoRelease();
                Animate bottleAnimate = (Animate) Animate.make(bottleAnimation).autoRelease();
                bottleAnimation.setCallback(new Level23VictoryCallback(this));

                collided = true;
                followBall = false;

                // turn is removed with cleanup, and chubbySprite is moved above the bottle to play
                // the bottle animation, whose callback is Level23VictoryCallback.
                removeChild(turn, true);
                chubbySprite.setPosition(704, 130);
                chubbySprite.runAction(bottleAnimate);

            }
        }
    }

    /**
     * Converts pixels to meters through the physics helper.
     */
    public float toMeter(float in) {
        return physics.pixel2Meter(in);

    }

    public void update(final float deltaTime) {

        // The world always advances a fixed 1/60 s with 10 velocity and 10 position iterations,
        // whatever deltaTime is, and accumulated forces are then cleared.
        world.step(1 / 60f, 10, 10);
        world.clearForces();


        if (released) {

            if (myBody != null) {
                myBody.setActive(true);
            }

        }

        // An eaten bug is removed from the layer without cleanup and triggers an eat animation and
        // a sound.
        for (int i = 0; i < 5; i++) {
            if (contactResults[i].pointCount == 0 &&
                    collisionDetector.isCollided(chubbySprite, littleSprites[i], contactResults[i])) {

                removeChild(littleSprites[i], false);

                Animate eatAnimate = (Animate) Animate.make((Animation) new Animation(0.1f, R.drawable.eat1, R.drawable.eat2).autoRelease()).autoRelease();
                chubbySprite.runAction(eatAnimate);

                // The first hidden slot is revealed, and the break limits this to one slot per
                // bug; the first bug lights slot 0, the rightmost.
                for (int z = 0; z < 5; z++) {
                    if (modSprites[z].isVisible() == false) {
                        modSprites[z].setVisible(true);
                        eatenCount++;
                        break;

                    }
                }
                SoundManager.collision2();
            }
        }


        //碰到钉子则死亡
        if ((collisionDetector.isCollided(chubbySprite, nailSprite1, null) || collisionDetector.isCollided(chubbySprite, nailSprite2, null) ||
                collisionDetector.isCollided(chubbySprite, nailSprite3, null) || collisionDetector.isCollided(chubbySprite, nailSprite4, null)
                || collisionDetector.isCollided(chubbySprite, nailSprite5, null)) && alive == true && collided == false) {
            // Nail deaths come from sprite overlap, not physics, and need alive and not collided;
            // they stop the music, play the failure sound and end through
            // Level23NodeRemoveCallback.
            alive = false;

            Animation dieAnimation = (Animation) new Animation(0.2f, R.drawable.die2, R.drawable.die3).autoRelease();
            Animate dieAnimate = (Animate) Animate.make(dieAnimation).autoRelease();
            dieAnimation.setCallback(new Level23NodeRemoveCallback(this));
            SoundManager.onStop();
            SoundManager.failure2();

            followBall = false;
            collided = true;


            removeChild(turn, true);
            chubbySprite.runAction(dieAnimate);


        }


        // The body position is read on every frame, but the sprites only follow it while followBall is
        // true. Once a win or loss clears followBall, they stay where they are.
        final WYPoint position = myBody.getPosition();

        // When followBall is false, the player sprites keep their last position.
        if (followBall == true) {

            if (chubbySprite != null || turn != null) {

                chubbySprite.setPosition(
                        physics.meter2Pixel(position.x),
                        physics.meter2Pixel(position.y));

                turn.setPosition(
                        physics.meter2Pixel(position.x),
                        physics.meter2Pixel(position.y));


            }
        }
    }

    /**
     * Touches are converted to GL coordinates, with the origin at the bottom-left, and both
     * handlers return true even after drawing has been disabled.
     */
    @Override
    public boolean wyTouchesBegan(final MotionEvent event) {

        final WYPoint gl = Director.getInstance().convertToGL(event.getX(), event.getY());
        if (touchEventEnabled == true) {

            // The start point is kept in meters to match the edge shape, while the streaks take
            // pixels.
            touchStartX = toMeter(gl.x);
            touchStartY = toMeter(gl.y);
            trailStreak.addPoint(gl.x, gl.y, true);
            myMotionStreak.addPoint(gl.x, gl.y, true);
        }
        return true;
    }

    @Override
    public boolean wyTouchesMoved(final MotionEvent event) {

        final WYPoint gl = Director.getInstance().convertToGL(event.getX(), event.getY());

        if (touchEventEnabled == true) {
            myMotionStreak.addPoint(gl.x, gl.y);
            trailStreak.addPoint(gl.x, gl.y);

            touchX = toMeter(gl.x);
            touchY = toMeter(gl.y);

            // Every move event permanently adds an edge fixture from the previous point to the
            // current one on groundBody14, with restitution 0.3, so the drawn path becomes solid
            // ground for the ball.
            EdgeShape draggerShape = EdgeShape.make();
            final FixtureDef draggerShapeFD = FixtureDef.make();
            draggerShapeFD.setShape(draggerShape);
            draggerShapeFD.setDensity(0.0f);
            draggerShapeFD.setRestitution(0.3f);

            draggerShape.setEndpoints(touchStartX
                    ,
                    touchStartY
                    ,
                    touchX
                    ,
                    touchY
            );
            groundBody14.createFixture(draggerShapeFD);
            draggerShapeFD.destroy();


            // Segment length in meters; a move from (1, 1) to (4, 5) adds 5, so distance goes from
            // 0 to 5 and ink becomes 95.
            float line_length = (float) Math.sqrt((touchX - touchStartX) * (touchX - touchStartX) + (touchY - touchStartY) * (touchY - touchStartY));

            //画线消耗墨水，墨水用完后不能再画
            distance += line_length;
            // ink is an int: 100 less the whole meters of the total distance drawn, so short
            // moves add up instead of each being rounded on its own.
            ink = 100 - (int) distance;

            // At zero or below, the bar empties and drawing stops, but the segment that crossed
            // the limit has already been added as a fixture.
            if (ink < 0 || ink == 0) {
                progress.setPercentage(0);

                touchEventEnabled = false;

            } else {
                score = (int) distance;

                labels[0].setText(String.format("%d", score));
                progress.setPercentage(ink);
            }


            // The current point becomes the start of the next segment.
            touchStartX = touchX;
            touchStartY = touchY;

        }

        return true;
    }
}
