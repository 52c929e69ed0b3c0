/*
 * Plays level 25's PencilPlayScene through open(best, kind), which starts the game and stores an
 * earlier best before opening the level. One test wins with a single item eaten while a best of 3
 * stays. The other dies on the floor without drawing, restarts, and then dies again with a short
 * line and empty ink.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level25Test extends LevelPlay {

	@Test
	public void drawnLinesLeadTheBallOverTheNailsIntoTheBottle() throws Exception {
		// An earlier play ate 3 items: the best is kept over this run's 1.
		PencilPlayScene level = open(3, PencilPlayScene.class);
		// The second stroke is drawn right to left, from (790, 368) to (568, 378).
		draw(new float[] { 40, 135, 700, 162 }, new float[] { 790, 368, 568, 378 });
		// Polls up to 250 times at 0.1 s.
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.distanceInt);
		// One item is eaten and the stored best stays max(3, 1) = 3.
		won(level.itemSprites, level.collectedSprites, 1, 3);
	}

	@Test
	public void theFloorAndTheBlackPencilKillAndStopRestarts() throws Exception {
		PencilPlayScene level = open(0, PencilPlayScene.class);
		// Nothing is drawn, so start alone sends the ball to the floor. Stop comes on 1 s after
		// deathSprite appears.
		floor(8, 0.1, () -> level.deathSprite != null, level.playerSprite, level.stopButton, 1);
		assertTrue(level.deathSprite.isRunning());
		PencilPlayScene fresh = restart(level, level.stopButton, 0.5, l -> l.itemSprites);
		game.drag(40, 100, 120, 120);
		dry(BOTTOM);
		// Needs the player gone with exactly one more failure sound than before this start.
		gone(10, 0.1, fresh.playerSprite);
		menu(fresh);
	}
}
