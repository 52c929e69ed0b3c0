/*
 * Plays level 1 through LevelPlay's helpers. A line drawn from the start to the bottle wins, and
 * with no line the player dies on the floor and the stop button restarts.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level01Test extends LevelPlay {

	/** Level 1 opens from its slot through the help pages: a tap on each turns the page. */
	private GameLayer open() throws Exception {
		openLevel(1);
		assertNotNull(game.first(HelpPageLayer.class));
		// Three taps from page 1 reach page 4, which in mode 1 starts the level.
		for (int i = 0; i < 3; i++) {
			game.tap(400, 240);
		}
		// Waits out the transition into GameLayer.
		game.waitSeconds(2.2);
		return game.first(GameLayer.class);
	}

	@Test
	public void aLineDownToTheBottleEatsTheItemsAndWins() throws Exception {
		GameLayer level = open();
		draw(new float[] { 40, 110, 700, 350 });
		start(level.startButton, level.stopButton, level.penHighlightSprite, level.playerSprite, level.ballBody);
		until(7, 7, level.winSprite::isVisible);
		won(level.littleSprites, level.activeLifeSprites, 5, 0);
	}

	@Test
	public void withoutALineTheFloorKillsAndStopRestarts() throws Exception {
		GameLayer level = open();
		start(level.startButton, level.stopButton, level.penHighlightSprite, level.playerSprite, level.ballBody);
		game.waitSeconds(3);
		// After 3 s with no line, the death animation runs and the player is hidden.
		assertTrue(level.dieSprite.isRunning());
		assertFalse(level.playerSprite.isVisible());
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites), 0.3);
	}
}
