/*
 * Plays level 28's PenLevelScene. Two lines let the ball pass between the nails and drop onto a
 * lower line leading to the bottle, eating three snails. With no line the ball dies on the floor,
 * and after the restart a line toward the upper nail kills it again.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level28Test extends LevelPlay {

	@Test
	public void ballPassesBetweenTheNailsAndDropsOntoALineToTheBottle() throws Exception {
		PenLevelScene level = open(1, PenLevelScene.class);
		// The upper line ends at x 440 and the lower one runs from (450, 344) to (668, 349).
		draw(new float[] { 40, 164, 440, 174 }, new float[] { 450, 344, 668, 349 });
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.score);
		// The best becomes max(1, 3) = 3.
		won(level.snails, level.eatenIcons, 3, 1);
	}

	@Test
	public void theFloorAndTheUpperNailKillAndStopRestarts() throws Exception {
		PenLevelScene level = open(0, PenLevelScene.class);
		floor(8, 0.1, () -> level.deathSprite != null, level.playerSprite, level.stopButton, 1);
		assertTrue(level.deathSprite.isRunning());
		PenLevelScene fresh = restart(level, level.stopButton, 0.5, l -> l.snails);
		// A line from (40, 105) to (380, 125), followed by empty ink.
		game.drag(40, 105, 380, 125);
		dry(BOTTOM);
		gone(10, 0.1, fresh.playerSprite);
		menu(fresh);
	}
}
