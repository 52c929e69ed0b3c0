/*
 * Runs one physics puzzle level in which touch strokes become solid lines for a ball to land on,
 * drawn from a limited supply of ink. Touch moves add static edge segments to a shared ground body
 * and spend ink by the total length drawn. A scheduled update steps the Box2D world, keeps the
 * ball inactive until ballReleased is set, and tests sprite overlaps for fish to eat, rubber pads
 * and nails. preSolve ends the round when the ball's fixture touches the floor or the bottle's
 * side wall, or the bottle's lip. The shared dead flag is set by any outcome and blocks later
 * outcome handling.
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
 * Acts as its own contact listener and virtual-method target; world and physics are inherited from
 * the superclass.
 */
final class BottleLevelScene extends PhysicsDecorLayer implements World.IContactListener, INodeVirtualMethods {
	
    /**
     * Parent scene; onBackClicked adds the menu layer to it rather than to this layer.
     */
    Scene scene;
	/**
	 * Builds the HUD, the level's physics bodies and the sprites, and only then enables touch, the
	 * contact listener and the update schedule. This way no callback runs before the fields it
	 * reads exist.
	 */
	public BottleLevelScene(Scene scene) {
		this.scene = scene;
		
		SoundManager.onStop();
		SoundManager.onPlayBackground2();
		// Both drawing endpoints start at the origin in meters; wyTouchesBegan overwrites the
		// start point before any segment is built.
		float f = 0.0F;
		startX = f;
		startY = f;
		endX = f;
		endY = f;
		
		checkNailHit = true;
		ballReleased = false;
		score = 0;
		eatenCount = 0;
		// One result per fish, same index. update tests a fish only while its result's pointCount
		// is zero, and passes that same result object to isCollided.
		collisionResults = new CDResult[5];
		// Ink starts at 100, the same constant wyTouchesMoved subtracts the distance from.
		inkLeft = 100;
		dead = false;
		followBall = false;
		gameStarted = true;
		soundOn = true;
		hintVisible = true;
		drawEnabled = true;
		distanceTravelled = 0.0F;
		// The fish, slot and eaten-icon arrays and the fish coordinates all have length five, and
		// the loops below index them together.
		fishSprites = new Sprite[5];
		slotSprites = new Sprite[5];
		eatenIcons = new Sprite[5];
		fishX = new float[5];
		fishY = new float[5];	
		
		collisionDetector = CollisionDetector.make();
		int i = 0;
		// These must exist before the first update, which reads pointCount without a null check.
		while (i < 5)
		{
			collisionResults[i] = new CDResult();
			i++;
		}
		winSize = Director.getInstance().getWindowSize();
		// Most fish y values are measured down from the window top, so they follow screen height;
		// fish 2 sits at a fixed y of 200.
		fishX[0] = 130F;
		fishY[0] = winSize.height - 150F;
        fishX[1] = 260F;
        fishY[1] = winSize.height - 270F;
        fishX[2] = 304F;
        fishY[2] = 200F;
        fishX[3] = 450F;
        fishY[3] = winSize.height - 230F;
        fishX[4] = 562F;
        fishY[4] = winSize.height - 280F;
        i = 0;
        while (i < 5) 
        {
            slotSprites[i] = Sprite.make(R.drawable.modb);
            addChild(slotSprites[i]);
            slotSprites[i].autoRelease();
            // Slots run right to left, 40 px apart, from 110 * scaleY in from the right edge. With
            // width 800 and scaleY 1, slot 0 is at x 690 and slot 4 at x 530.
            slotSprites[i].setPosition(winSize.width - 110F * LevelScale.scaleY - i * 40, winSize.height - 35F);
            i++;
        }
        i = 0;
        while (i < 5)
        {
            // Eaten icons share the slots' positions but start hidden. update reveals the
            // lowest-index hidden one per fish eaten, so they fill from the right.
            eatenIcons[i] = Sprite.make(R.drawable.mod);
            addChild(eatenIcons[i]);
            eatenIcons[i].autoRelease();
            eatenIcons[i].setVisible(false);
            eatenIcons[i].setPosition(winSize.width - 110F * LevelScale.scaleY - i * 40, winSize.height - 35F);
            i++;
        }
        winSprite = Sprite.make(Texture2D.makePNG(R.drawable.win));
        addChild(winSprite);
        winSprite.autoRelease();
        winSprite.setPosition(winSize.width / 2F, winSize.height / 2F);
        winSprite.setVisible(false);
        penTexture = Texture2D.makePNG(R.drawable.pen);
        
        Sprite sprite = Sprite.make(penTexture);
        addChild(sprite);
        sprite.autoRelease();
        // Centering by half the texture size puts the pen's top-left corner at the window's
        // top-left.
        sprite.setPosition(penTexture.getWidth() / 2F, winSize.height - penTexture.getHeight() / 2F);
        penTip = Sprite.make(Texture2D.makePNG(R.drawable.pen1));
        addChild(penTip);
        penTip.setPosition(penTexture.getWidth() / 2F - 20F, winSize.height - penTexture.getHeight() / 2F + 20F);
        penTip.setVisible(false);
        penTip.autoRelease();
        scoreLabel = new AtlasLabel[1];
        CharMap charmap = CharMap.make();
        charmap.autoRelease();
        // Ten glyph cells of 23 by 28 dp lie side by side in the number texture, so digit n starts
        // at n * 23 dp; for example, '4' starts at 92 dp.
        charmap.mapChar(WYRect.make(0.0F, 0.0F, ResolutionIndependent.resolveDp(23F),
            ResolutionIndependent.resolveDp(28F)),'0');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '1');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(46F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '2');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '3');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '4');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(115F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '5');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '6');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '7');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(184F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '8');
        charmap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207F), 0.0F,
            ResolutionIndependent.resolveDp(23F), ResolutionIndependent.resolveDp(28F)), '9');
        Texture2D texture = Texture2D.makePNG(R.drawable.number2);
        // The label is created with "1" and immediately set to "0", so the score shows 0 until the
        // first stroke.
        scoreLabel[0] = AtlasLabel.make("1", texture, charmap);
        scoreLabel[0].setAnchor(0.0F, 0.0F);
        scoreLabel[0].setPosition(100F, winSize.height - 50);
        scoreLabel[0].setText(String.format("%d", new Object[] {
            Integer.valueOf(0)
        }));
        scoreLabel[0].autoRelease();
        addChild(scoreLabel[0]);
        Sprite sprite1 = Sprite.make(R.drawable.mm);
        sprite1.setPosition(190F * LevelScale.scaleY, winSize.height - 42);
        addChild(sprite1);
        sprite1.autoRelease();
        Sprite sprite2 = Sprite.make(R.drawable.tiao);
        addChild(sprite2);
        sprite2.autoRelease();
        sprite2.setPosition(360F * LevelScale.scaleY, winSize.height - 40);
        Sprite sprite3 = Sprite.make(R.drawable.tiaob);
        addChild(sprite3);
        sprite3.autoRelease();
        sprite3.setVisible(false);
        // The ink bar wraps a hidden copy of the bar image and sits on the visible one;
        // wyTouchesMoved sets its percentage directly from inkLeft.
        inkBar = ProgressTimer.make(sprite3);
        inkBar.setStyle(3);
        addChild(inkBar);
        inkBar.autoRelease();
        inkBar.setPosition(360F * LevelScale.scaleY, winSize.height - 40);
        inkBar.setPercentage(100F);
        // Each animation is wrapped in RepeatForever so it loops until the sprite's actions
        // change.
        Animation animation = (Animation)(new Animation(0.2F,
            	R.drawable.usual1, R.drawable.usual2, R.drawable.usual3
            )).autoRelease();
        idleAction = (Action)RepeatForever.make((Animate)Animate.make(animation).autoRelease()).autoRelease();
        animation = (Animation)(new Animation(0.2F,
        	R.drawable.move1, R.drawable.move2
        )).autoRelease();
        moveAction = (Action)RepeatForever.make((Animate)Animate.make(animation).autoRelease()).autoRelease();
        
        animation = (Animation)(new Animation(0.2F,
            	R.drawable.collision1,R.drawable.collision2
            )).autoRelease();
        
        hitAction = (Action)RepeatForever.make((Animate)Animate.make(animation).autoRelease()).autoRelease();
        animation = (Animation)(new Animation(0.1F,
            	R.drawable.player1, R.drawable.plyer2, R.drawable.player3
            )).autoRelease();
        playerAction = (Action)RepeatForever.make((Animate)Animate.make(animation).autoRelease()).autoRelease();
        // turnSprite and blobSprite start hidden at the same point near the pen's lower-right
        // corner; update moves both to the ball while followBall is set.
        turnSprite = Sprite.make(R.drawable.turn1);
        turnSprite.setPosition(penTexture.getWidth() - 10F, winSize.height - penTexture.getHeight() + 10F);
        turnSprite.setScale(0.55F);
        turnSprite.autoRelease();
        turnSprite.runAction(playerAction);
        addChild(turnSprite);
        turnSprite.setVisible(false);
        blobSprite = Sprite.make(R.drawable.usual1);
        blobSprite.setPosition(penTexture.getWidth() - 10F, winSize.height - penTexture.getHeight() + 10F);
        blobSprite.runAction(idleAction);
        blobSprite.autoRelease();
        addChild(blobSprite);
        blobSprite.setVisible(false);
        // Both streaks receive the same touch points: a black line widened to 5 and a white one
        // with a nonzero first argument.
        lineStreak = MotionStreak.make(0.0F, Texture2D.makePNG(R.drawable.line), new WYColor4B(0, 0, 0, 255), 3);
        LineRibbon.from_3(lineStreak.getRibbon()).setLineWidth(5F);
        lineStreak.autoRelease();
        addChild(lineStreak);
        fadeStreak = MotionStreak.make(0.08F, Texture2D.makePNG(R.drawable.streak), new WYColor4B(255, 255, 255, 255), 2);
        fadeStreak.autoRelease();
        addChild(fadeStreak);
        // Start and stop buttons share one position; stop starts hidden.
        startButton = Button.make(R.drawable.button, R.drawable.button, this, "onButtonClicked");
        startButton.setPosition(50F, 50F);
        startButton.setClickScale(1.3F);
        startButton.autoRelease();
        addChild(startButton);
        stopButton = Button.make(R.drawable.stop, R.drawable.stop, this, "onStopClicked");
        stopButton.setPosition(50F, 50F);
        stopButton.setVisible(false);
        stopButton.setClickScale(1.3F);
        stopButton.autoRelease();
        addChild(stopButton);
        // Gravity points straight down at 10 units per second squared in world units.
        world.setGravity(0.0F, -10F);
        BodyDef bodydef = BodyDef.make();
        bodydef.setPosition(0.0F, 0.0F);
        // This body's definition sets no type, and it carries the four screen borders, the
        // bottle's two edges and every drawn segment.
        groundBody = world.createBody(bodydef);
        bodydef.destroy();
        EdgeShape edgeshape = EdgeShape.make();
        FixtureDef fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        // The floor edge is kept in bottomFixture so preSolve can recognize a ball landing on it;
        // the other three borders are not kept.
        edgeshape.setEndpoints(0.0F, 0.0F, physics.pixel2Meter(winSize.width), 0.0F);
        bottomFixture = groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        edgeshape = EdgeShape.make();
        fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        // toMeter delegates to physics.pixel2Meter, so the mixed calls here convert the same way.
        edgeshape.setEndpoints(0.0F, toMeter(winSize.height), physics.pixel2Meter(winSize.width), toMeter(winSize.height));
        groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        edgeshape = EdgeShape.make();
        fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        edgeshape.setEndpoints(0.0F, 0.0F, 0.0F, toMeter(winSize.height));
        groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        edgeshape = EdgeShape.make();
        fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        edgeshape.setEndpoints(toMeter(winSize.width), 0.0F, toMeter(winSize.width), toMeter(winSize.height));
        groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        // The bottle sprite is centered at x 704, while its physics edges below use x 702.
        bottleTexture = Texture2D.makePNG(R.drawable.bottle);
        bottleSprite = Sprite.make(bottleTexture);
        bottleSprite.setPosition(704F, 80F);
        bottleSprite.autoRelease();
        addChild(bottleSprite);
        Texture2D bottleTopTexture = Texture2D.makePNG(R.drawable.bottle7);
        bottleTopSprite = Sprite.make(bottleTopTexture);
        // bottleBottom is the bottle sprite's lower edge in pixels. The top sprite's lower edge
        // then sits 10 px above it: with bottle height 100 and top height 40, bottleBottom is 30
        // and the top's center is 30 + 20 + 10 = 60.
        float bottleBottom = 80F - bottleTexture.getHeight() / 2.0F;
        bottleTopSprite.setPosition(702F, bottleTopTexture.getHeight() / 2.0F + bottleBottom + 10F);
        bottleTopSprite.autoRelease();
        bottleTopSprite.setVisible(false);
        addChild(bottleTopSprite);
        edgeshape = EdgeShape.make();
        fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        // This vertical left wall stops 10 px below the bottle's top. With width 80 and height 100
        // it runs at x 662 from y 30 to y 120.
        edgeshape.setEndpoints(toMeter(702F - bottleTexture.getWidth() / 2.0F), toMeter(80F - bottleTexture.getHeight() / 2.0F), toMeter(702F - bottleTexture.getWidth() / 2.0F), toMeter(bottleTexture.getHeight() / 2.0F - 10F + 80F));
        bottleWallFixture = groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        edgeshape = EdgeShape.make();
        fixturedef = FixtureDef.make();
        fixturedef.setShape(edgeshape);
        fixturedef.setDensity(0.0F);
        fixturedef.setRestitution(0.5F);
        // The lip spans the bottle's full width at its top. With the same sizes it runs from x 662
        // to 742 at y 130, leaving a 10 px gap above the wall.
        edgeshape.setEndpoints(toMeter(702F - bottleTexture.getWidth() / 2.0F), toMeter(bottleTexture.getHeight() / 2.0F + 80F), toMeter(702F + bottleTexture.getWidth() / 2.0F), toMeter(bottleTexture.getHeight() / 2.0F + 80F));
        bottleLipFixture = groundBody.createFixture(fixturedef);
        fixturedef.destroy();
        BodyDef bodydef1 = BodyDef.make();
        bodydef1.setType(2);
        // The ball body starts at the pen's right edge and one pen height below the window top,
        // close to where the hidden blob sprite was placed.
        bodydef1.setPosition(physics.pixel2Meter(penTexture.getWidth()), physics.pixel2Meter(winSize.height - penTexture.getHeight()));
        ballBody = world.createBody(bodydef1);
        // Inactive bodies take no part in simulation, so the ball hangs here until update
        // activates it once ballReleased is true.
        ballBody.setActive(false);
        bodydef1.destroy();
        Texture2D texture2d = Texture2D.makePNG(R.drawable.usual1);
        ballShape = CircleShape.make();
        FixtureDef fixturedef1 = FixtureDef.make();
        fixturedef1.setShape(ballShape);
        fixturedef1.setRestitution(0.0F);
        fixturedef1.setDensity(0.0F);
        fixturedef1.setFriction(0.0F);
        // The radius is half the width of the blob's first idle frame, so the circle matches the
        // drawn blob.
        ballShape.setRadius(physics.pixel2Meter(texture2d.getWidth() / 2.0F));
        ballFixture = ballBody.createFixture(fixturedef1);
        fixturedef1.destroy();
        i = 0;
        while (i < 5) 
        {
            // Each fish gets its own six-frame animation and action objects, and fishSprites[i]
            // takes its position from fishX[i] and fishY[i].
            fishSprites[i] = Sprite.make(R.drawable.little1);
            addChild(fishSprites[i]);
            fishSprites[i].autoRelease();
            fishSprites[i].setPosition(fishX[i], fishY[i]);
            Animation animation1 = new Animation(0.2F,
                              R.drawable.little1,R.drawable.little2,
                                R.drawable.little3,R.drawable.little4,
                                R.drawable.little5,R.drawable.little6
            );
            animation1.autoRelease();
            Animate animate1 = (Animate)Animate.make(animation1).autoRelease();
            RepeatForever repeatforever1 = (RepeatForever)RepeatForever.make(animate1).autoRelease();
            fishSprites[i].runAction(repeatforever1);
            i++;
        }
        Button button = Button.make(R.drawable.function, R.drawable.function, this, "onBackClicked");
        button.setPosition(winSize.width - 50F, winSize.height - 40F);
        button.setClickScale(1.2F);
        button.autoRelease();
        addChild(button);
        // Nails have no physics bodies; they only matter through the sprite overlap test in
        // update. The red and blue textures are each shared by two sprites.
        Texture2D redNailTexture = Texture2D.makePNG(R.drawable.rnail);
        redNailSprite = Sprite.make(redNailTexture);
        addChild(redNailSprite);
        redNailSprite.autoRelease();
        redNailSprite.setPosition(300F, winSize.height - 150F); 
        secondRedNailSprite = Sprite.make(redNailTexture);
        addChild(secondRedNailSprite);
        secondRedNailSprite.autoRelease();
        secondRedNailSprite.setPosition(120F, winSize.height / 2.0F);
        greenNailSprite = Sprite.make(Texture2D.makePNG(R.drawable.gnail));
        addChild(greenNailSprite);
        greenNailSprite.autoRelease();
        greenNailSprite.setPosition(750F, winSize.height / 4F + 10F);
        Texture2D blueNailTexture = Texture2D.makePNG(R.drawable.bnail);
        blueNailSprite = Sprite.make(blueNailTexture);
        addChild(blueNailSprite);
        blueNailSprite.autoRelease();
        blueNailSprite.setPosition(620F, winSize.height / 2.0F + 30F);
        secondBlueNailSprite = Sprite.make(blueNailTexture);
        addChild(secondBlueNailSprite);
        secondBlueNailSprite.autoRelease();
        secondBlueNailSprite.setPosition(winSize.width / 2.0F, winSize.height / 3F - 20F);
        // Both rubber bodies have no type set. Their boxes are 5 px narrower and 3 px shorter than
        // the image on each side; a 100 x 30 texture gives half extents of 45 x 12 px. Restitution
        // 1 returns the full bounce speed.
        BodyDef bodydef2 = BodyDef.make();
        bodydef2.setPosition(toMeter(270F), toMeter(winSize.height / 5F));
        Body body = world.createBody(bodydef2);
        bodydef2.destroy();
        Texture2D texture2d1 = Texture2D.makePNG(R.drawable.rubber);
        PolygonShape polygonshape = PolygonShape.make();
        polygonshape.setAsBox(toMeter(texture2d1.getWidth() / 2.0F - 5F), toMeter(texture2d1.getHeight() / 2.0F - 3F));
        FixtureDef fixturedef2 = FixtureDef.make();
        fixturedef2.setShape(polygonshape);
        fixturedef2.setFriction(0.0F);
        fixturedef2.setRestitution(1.0F);
        body.createFixture(fixturedef2);
        fixturedef2.destroy();
        rubberSpriteLeft = Sprite.make(texture2d1);
        rubberSpriteLeft.setPosition(270F, winSize.height / 5F);
        addChild(rubberSpriteLeft);
        rubberSpriteLeft.autoRelease();
        BodyDef bodydef3 = BodyDef.make();
        bodydef3.setPosition(toMeter(560F), toMeter(winSize.height / 5F));
        Body body1 = world.createBody(bodydef3);
        bodydef3.destroy();
        PolygonShape polygonshape1 = PolygonShape.make();
        polygonshape1.setAsBox(toMeter(texture2d1.getWidth() / 2.0F - 5F), toMeter(texture2d1.getHeight() / 2.0F - 3F));
        FixtureDef fixturedef3 = FixtureDef.make();
        fixturedef3.setShape(polygonshape1);
        fixturedef3.setFriction(0.0F);
        fixturedef3.setRestitution(1.0F);
        body1.createFixture(fixturedef3);
        fixturedef3.destroy();
        rubberSpriteRight = Sprite.make(texture2d1);
        rubberSpriteRight.setPosition(560F, winSize.height / 5F);
        addChild(rubberSpriteRight);
        rubberSpriteRight.autoRelease();
        // Registers this object for the jDraw, jOnEnter and jOnExit hooks.
        this.setJavaVirtualMethods(this);
        setNoDraw(true);
        autoRelease(true);
        setTouchEnabled(true);
        // Contacts in the world now reach preSolve below.
        world.setContactListener(this);
        // update(float) is scheduled with no interval argument besides its float parameter.
        schedule(new TargetSelector(this, "update(float)", new Object[] {
            Float.valueOf(0.0F)
        }));
	
	}
	 /**
	  * Wraps the given scene in a 0.7-second flip transition that is released automatically.
	  */
	 protected final TransitionScene get(Scene scene)
	    {
	    
	        return (TransitionScene)(FlipYTransition.make(0.7F, scene, true)).autoRelease();
	    }
	
	 /**
	  * Wraps the given scene in a one-second page-turn transition that is released automatically.
	  */
	 protected final TransitionScene getTransition(Scene scene)
	    {
	       
	        return (TransitionScene)(PageTurn3DTransition.make_2(1.0F, scene)).autoRelease();
	    }
	 
	/**
	 * Running total, in meters, of all drawn segment lengths; it drives both the ink left and the
	 * score.
	 */
	float distanceTravelled;
	CollisionDetector collisionDetector;
	boolean drawEnabled;
	/**
	 * The start and end points are in meters. After each segment the start moves to the end, so
	 * one stroke forms a connected chain.
	 */
	float startX;
	float startY;
	float endX;
	float endY;
	/**
	 * One-shot gate so a nail overlap starts the death animation only once.
	 */
	boolean checkNailHit;
	WYSize winSize;
	/**
	 * The score is the whole meters drawn, updated only while ink remains.
	 */
	int score;
	int eatenCount;
	/**
	 * Whole units of ink left out of 100; zero or below disables drawing.
	 */
	int inkLeft;
	SharedPreferences prefs;
	Sprite blobSprite;
	Sprite redNailSprite;
	Sprite secondRedNailSprite;
	Sprite greenNailSprite;
	Sprite blueNailSprite;
	Sprite secondBlueNailSprite;
	Sprite rubberSpriteLeft;
	
	Sprite rubberSpriteRight;
	MotionStreak lineStreak;
	MotionStreak fadeStreak;
	Texture2D penTexture;
	Texture2D bottleTexture;
	Sprite bottleSprite;
	/**
	 * Set by the nail, floor or wall death paths and by the lip win path. preSolve and the nail
	 * check do nothing further once it is set.
	 */
	boolean dead;
	/**
	 * While true, update moves the blob and turn sprites to the ball body each frame; every
	 * outcome clears it.
	 */
	boolean followBall;
	boolean gameStarted;
	boolean soundOn;
	boolean hintVisible;
	Sprite deathSprite;    
    Button stopButton;
    Button startButton;
    Body groundBody;
    Body ballBody;
    Sprite winSprite;
    Sprite penTip;
    AtlasLabel scoreLabel[];
    Sprite bottleTopSprite;
    Fixture bottomFixture;
    Fixture bottleWallFixture;
    Fixture bottleLipFixture;
    CircleShape ballShape;
    
    
    Fixture ballFixture;
    boolean ballReleased;
    Sprite turnSprite;
    Sprite fishSprites[];
    Sprite slotSprites[];
    Sprite eatenIcons[];
    ProgressTimer inkBar;
    float fishX[];
    float fishY[];
    CDResult collisionResults[];
    Action hitAction;
    Action moveAction;
    Action idleAction;
    Action playerAction;
 
    /**
     * Converts the touch to GL coordinates with the origin at bottom-left, matching the world's
     * pixel space. It then starts a new stroke point so the next move does not connect to the
     * previous stroke. It returns true to keep receiving the gesture.
     */
    public final boolean wyTouchesBegan(MotionEvent motionevent)
    {
        WYPoint wypoint = Director.getInstance().convertToGL(motionevent.getX(), motionevent.getY());
        if (drawEnabled)
        {
            startX = toMeter(wypoint.x);
            startY = toMeter(wypoint.y);
            fadeStreak.addPoint(wypoint.x, wypoint.y, true);
            lineStreak.addPoint(wypoint.x, wypoint.y, true);
        }
        return true;
    }

    /**
     * Each move event adds one static edge from the previous point to this one. For example, a
     * move from (1,1) to (4,5) meters adds length 5; from zero, that leaves inkLeft 95, a score of
     * 5 and the bar at 95%.
     */
    public final boolean wyTouchesMoved(MotionEvent motionevent)
    {	
    	
        WYPoint wypoint = Director.getInstance().convertToGL(motionevent.getX(), motionevent.getY());
        if (drawEnabled)
        {
            lineStreak.addPoint(wypoint.x, wypoint.y);
            fadeStreak.addPoint(wypoint.x, wypoint.y);
            endX = toMeter(wypoint.x);
            endY = toMeter(wypoint.y);
            // each drag step adds a static edge segment to the ground body
            EdgeShape edgeshape = EdgeShape.make();
            FixtureDef fixturedef = FixtureDef.make();
            fixturedef.setShape(edgeshape);
            fixturedef.setDensity(0.0F);
            fixturedef.setRestitution(0.3F);
            edgeshape.setEndpoints(startX, startY, endX, endY);
            groundBody.createFixture(fixturedef);
            fixturedef.destroy();
            // Straight-line segment length in meters, from the Pythagorean formula.
            float f = (float)Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
            distanceTravelled += f;
            // Ink is the whole meters drawn in all, taken from 100, so short steps add up.
            inkLeft = 100 - (int)distanceTravelled;
            // Once ink is used up, the bar is set to 0 and drawing stops for the rest of the
            // level. The score keeps its last value from before the limit.
            if (inkLeft < 0 || inkLeft == 0)
            {
                inkBar.setPercentage(0.0F);
                drawEnabled = false;
            } else
            {
                score = (int)distanceTravelled;
                scoreLabel[0].setText(String.format("%d", new Object[] {
                    Integer.valueOf(score)
                }));
                inkBar.setPercentage(inkLeft);
            }
            // Chains the next segment onto this one.
            startX = endX;
            startY = endY;
        }
        return true;
    }

    
    public final void jDraw()
    {
    }

    public final void jOnEnter()
    {
    }

    public final void jOnEnterTransitionDidFinish()
    {
    }

    public final void jOnExit()
    {
        // Releases the collision detector made in the constructor when the layer leaves the stage.
        collisionDetector.autoRelease();
    }

    public final void postSolve(int i, int j)
    {
    }

    /**
     * Called for each contact before it is solved; i is a native contact handle that Contact.from
     * wraps. Both fixture orders are checked because Box2D does not fix which fixture is A.
     */
    public final void preSolve(int i, int j)
    {
        if (dead) {
        	return;
        }
        Log.i("pengzhuang", "碰撞");
        Contact contact = Contact.from(i);
        Fixture fixture = contact.getFixtureA();
        Fixture fixture1 = contact.getFixtureB();
        // ball hit the floor or the bottle's side wall: fail
        if (fixture.equals(ballFixture) && fixture1.equals(bottomFixture) || fixture.equals(bottomFixture) && fixture1.equals(ballFixture) || fixture.equals(ballFixture) && fixture1.equals(bottleWallFixture) || fixture.equals(bottleWallFixture) && fixture1.equals(ballFixture))
        {
            Animate animate;
            stopButton.setEnabled(false);
            Animation animation = new Animation(0.2F,
                    R.drawable.die2,R.drawable.die3
            );
            animation.autoRelease();
            animate = (Animate)Animate.make(animation).autoRelease();
            // The failure callback is attached to the animation, so it runs when the two frames
            // finish.
            animation.setCallback(new FailureEndCallbackLevel9(this));
            dead = true;
            followBall = false;
            deathSprite = Sprite.make(R.drawable.die);
            addChild(deathSprite);
            deathSprite.setPosition(blobSprite.getPositionX(), blobSprite.getPositionY());
            deathSprite.runAction(animate);
            deathSprite.autoRelease();
            blobSprite.setVisible(false);
            turnSprite.setVisible(false);
            Log.i("调试", "preSolve");
        }
        // ball reached the bottle's lip: win
        if (fixture.equals(ballFixture) && fixture1.equals(bottleLipFixture) || fixture.equals(bottleLipFixture) && fixture1.equals(ballFixture))
        {
            stopButton.setEnabled(false);
            Animation animation1 = (Animation)new Animation(0.1F,
                 R.drawable.bottle2,
                                R.drawable.bottle3,
                                R.drawable.bottle4,
                                R.drawable.bottle5
            ).autoRelease();
            Animate animate1 = (Animate)Animate.make(animation1).autoRelease();
            // The win callback runs when the four-frame bottle animation ends. Meanwhile the blob
            // is moved over the bottle at (704, 130) to play it.
            animation1.setCallback(new VictoryEndCallbackLevel9(this));
            dead = true;
            followBall = false;
            removeChild(turnSprite, true);
            blobSprite.setPosition(704F, 130F);
            blobSprite.runAction(animate1);
        }
    }

    public final void beginContact(int i)
    {
    }

    public final void endContact(int i)
    {
    }

    /**
     * Pixel-to-meter conversion through the inherited physics helper.
     */
    public final float toMeter(float f)
    {
        return physics.pixel2Meter(f);
    }


    

    /**
     * Adds the menu layer above this one on the parent scene, passing level number 9, then
     * disables this layer.
     */
    public final void onBackClicked()
    {
    	 scene.addChild(new GameMenuLayer(scene, this,9),2);
         setEnabled(false);
    }

    /**
     * The level-start work runs as a runnable posted to the GL thread rather than inside the click
     * callback.
     */
    public final void onButtonClicked()
    {
    	 Director.getInstance().runOnGLThread(new PenIntroStarterLevel9(this));
    }

    /**
     * Restarting goes through the GL thread in the same way as starting.
     */
    public final void onStopClicked()
    {
        Director.getInstance().runOnGLThread(new ReloadSceneRunnableLevel9(this));
    }

    public final void update(float f)
    {	 
        // Steps a fixed 1/60 s whatever f says, with 10 velocity and 10 position iterations, then
        // clears accumulated forces.
        world.step(1.0F / 60F, 10, 10);
        world.clearForces();

        // Activation is reapplied on every frame while ballReleased is true, so the ball begins
        // falling on the first update after it is set.
        if (ballReleased && ballBody != null)
        {
            ballBody.setActive(true);
        }
        int i = 0;
        do
        {
            if (i >= 5)
                break;
            // A fish counts as eaten when the blob sprite overlaps it while its result has no
            // points. The fish is removed without cleanup and the blob plays a short eating
            // animation.
            if (collisionResults[i].pointCount == 0 && collisionDetector.isCollided(blobSprite, fishSprites[i], collisionResults[i]))
            {
                removeChild(fishSprites[i], false);
                Animation animation = (Animation)(new Animation(0.1F,
                    R.drawable.eat1,R.drawable.eat2
                )).autoRelease();
                Animate animate = (Animate)Animate.make(animation).autoRelease();
                blobSprite.runAction(animate);
                // Reveals the first hidden eaten icon and counts it; with five icons and five
                // fish, one is always free.
                int j = 0;
                do
                {
                    if (j >= 5)
                        break;
                    if (!eatenIcons[j].isVisible())
                    {
                        eatenIcons[j].setVisible(true);
                        eatenCount++;
                        break;
                    }
                    j++;
                } while (true);
                SoundManager.collision2();
            }
            i++;
        } while (true);
        // The rubber sound plays on every frame the blob overlaps either pad.
        if (collisionDetector.isCollided(blobSprite, rubberSpriteLeft, null) || collisionDetector.isCollided(blobSprite, rubberSpriteRight, null))
        {
            SoundManager.collision3();
        }
        // Any of the five nails ends the round through the overlap test. checkNailHit and dead
        // keep it to one trigger, even if a contact outcome came first.
        if ((collisionDetector.isCollided(blobSprite, redNailSprite, null) || collisionDetector.isCollided(blobSprite, secondRedNailSprite, null) || collisionDetector.isCollided(blobSprite, greenNailSprite, null) || collisionDetector.isCollided(blobSprite, blueNailSprite, null) || collisionDetector.isCollided(blobSprite, secondBlueNailSprite, null)) && checkNailHit && !dead)
        {
            checkNailHit = false;
            Animation animation2 = (Animation)(new Animation(0.2F,
                R.drawable.die2,R.drawable.die3
            )).autoRelease();
            Animate animate2 = (Animate)Animate.make(animation2).autoRelease();
            animation2.setCallback(new RemoveChildOnEndCallbackLevel9(this));
            SoundManager.onStop();
            SoundManager.failure2();
            followBall = false;
            dead = true;
            removeChild(turnSprite, true);
            blobSprite.runAction(animate2);
        }
        // The body position is in meters and is converted back to pixels for the sprites.
        WYPoint wypoint = ballBody.getPosition();
        if (followBall && (blobSprite != null || turnSprite != null))
        {
            blobSprite.setPosition(physics.meter2Pixel(wypoint.x), physics.meter2Pixel(wypoint.y));
            turnSprite.setPosition(physics.meter2Pixel(wypoint.x), physics.meter2Pixel(wypoint.y));
        }
    
    }
}
