/*
 * Plays level 6 with GameLayer3. A line plus a wall at x 562 wins, and a line ending at (420, 180)
 * leads onto the nail, after which stop restarts.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Level06Test extends LevelPlay {

	@Test
	public void aLineBetweenNailAndPencilAndAWallDropTheBallIntoTheBottle() throws Exception {
		GameLayer3 level = open(GameLayer3.class);
		// The wall is vertical, from y 140 to 330, beside the pencil.
		draw(new float[] { 40, 110, 300, 165, 400, 222, 480, 222 }, new float[] { 562, 140, 562, 330 });
		start(level.startButton, level.stopButton, level.penTipSprite, level.mainSprite, level.playerBody);
		until(7, 7, level.winSprite::isVisible);
		won(level.littleSprites, level.slotIcons, 4, 0);
	}

	@Test
	public void theNailKillsAndStopRestarts() throws Exception {
		GameLayer3 level = open(GameLayer3.class);
		draw(new float[] { 40, 110, 420, 180 });
		start(level.startButton, level.stopButton, level.penTipSprite, level.mainSprite, level.playerBody);
		game.waitSeconds(7);
		// After 7 s the player has stopped and no die sprite exists.
		assertFalse(level.mainSprite.isRunning());
		assertNull(level.dieSprite);
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites), 0.3);
	}
}
