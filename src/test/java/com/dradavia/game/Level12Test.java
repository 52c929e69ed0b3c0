/*
 * Plays level 12's BounceScene. A three-point line under the nails ends at the bottle mouth with
 * three items eaten. A line that stops at x 360 drops the ball onto the nails so it dies, and stop
 * restarts the level.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level12Test extends LevelPlay {

	@Test
	public void aLineUnderTheNailsEndsAtTheBottleMouth() throws Exception {
		BounceScene level = open(BounceScene.class);
		// Runs from (40, 140) to (360, 345) and then almost flat to (680, 355).
		draw(new float[] { 40, 140, 360, 345, 680, 355 });
		start(level.startButton, level.stopButton, level.penHighlightSprite, level.playerSprite, level.ballBody);
		until(20, 0.1, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// won requires icon i visible exactly when i < 3, so the last two lit icons stay hidden.
		won(level.littleSprites, level.lifeIconsLit, 3, 0);
	}

	@Test
	public void aShortLineRollsTheBallOntoTheNailsAndStopRestarts() throws Exception {
		BounceScene level = open(BounceScene.class);
		// The ball leaves this line at x 360 and falls onto the nails at x 400.
		game.drag(40, 150, 360, 200);
		dry(TOP_RIGHT);
		start(level.startButton, level.stopButton, level.penHighlightSprite, level.playerSprite, level.ballBody);
		// One failure sound is expected, the first of this test, before the player is taken off
		// within 0.5 s.
		hazard(5, () -> played(FAILURE) > 0, level.playerSprite, 1);
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites));
	}
}
