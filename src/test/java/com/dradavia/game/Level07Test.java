/*
 * Plays level 7 with GameScene6. A line under the nails eats three fish and ends in the bottle,
 * and with no line the ball falls on a nail and stop restarts.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level07Test extends LevelPlay {

	@Test
	public void aLineUnderTheNailsEatsThreeFishAndEndsInTheBottle() throws Exception {
		GameScene6 level = open(GameScene6.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh7", 5).commit();
		// Starts lower, at y 190, than the other levels' lines.
		draw(new float[] { 40, 190, 280, 240, 490, 275, 660, 345 });
		start(level.startButton, level.stopButton, level.penHighlight, level.ballSprite, level.ballBody);
		// Waits up to 20 s, checking every 0.1 s.
		until(20, 0.1, level.winSprite::isVisible);
		// Reaching the bottle also shows the bonus sprite.
		assertTrue(level.bottleBonusSprite.isVisible());
		won(level.fishSprites, level.filledIcons, 3, 5);
	}

	@Test
	public void theBallFallsOnANailAndStopRestarts() throws Exception {
		GameScene6 level = open(GameScene6.class);
		// With no line the ball falls onto the nail at (60, 210).
		dry(TOP_RIGHT);
		start(level.startButton, level.stopButton, level.penHighlight, level.ballSprite, level.ballBody);
		// The death counts once the failure sound has played.
		hazard(5, () -> played(FAILURE) > 0, level.ballSprite, 1);
		menu(restart(level, level.stopButton, 0.5, l -> l.fishSprites));
	}
}
