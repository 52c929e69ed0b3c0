/*
 * Plays level 17's BottleGameLayer. A line under the black pencil takes the ball below the green
 * one into the bottle, eating one collectible. Empty ink lets the ball fall and die, and stop
 * rebuilds the layer with its start button.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 17, BottleGameLayer: from the level select, draw, release, win or die and restart. */
public class Level17Test extends LevelPlay {

	@Test
	public void aLineUnderTheBlackPencilLeadsTheBallBelowTheGreenOneIntoTheBottle() throws Exception {
		BottleGameLayer level = open(BottleGameLayer.class);
		// Four points from (40, 265) to (512, 382); the segment to (425, 376) is the steepest.
		draw(new float[] { 40, 265, 235, 280, 425, 376, 512, 382 });
		startUntil(15, 0.25, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// Only one of the five collectibles is eaten, so only filledLifeSprites[0] may show.
		won(level.collectibleSprites, level.filledLifeSprites, 1, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		BottleGameLayer level = open(BottleGameLayer.class);
		dry(TOP);
		// Polls up to 24 times at 0.25 s, until dieSprite is set and stop is enabled.
		startUntil(6, 0.25, () -> level.dieSprite != null && level.stopButton.isEnabled());
		assertFalse(level.ballSprite.isVisible());
		BottleGameLayer fresh = restart(level, level.stopButton, 1, l -> l.collectibleSprites);
		// The rebuilt layer must show its start button again.
		assertTrue(fresh.startButton.isVisible());
		menu(fresh);
	}
}
