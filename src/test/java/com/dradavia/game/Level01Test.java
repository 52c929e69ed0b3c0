package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level01Test extends GameTest {

	/** Level 1 opens from its slot through the help pages: a tap on each turns the page. */
	private GameLayer open() throws Exception {
		openLevel(1);
		assertNotNull(game.first(HelpPageLayer.class));
		for (int i = 0; i < 3; i++) {
			game.tap(400, 240);
		}
		game.waitSeconds(2.2);
		return game.first(GameLayer.class);
	}

	@Test
	public void aLineDownToTheBottleEatsTheItemsAndWins() throws Exception {
		GameLayer level = open();
		Levels1To6.draw(game, new float[] { 40, 110, 700, 350 });
		Levels1To6.start(game, level.startButton, level.stopButton, level.playerSprite);
		Levels1To6.win(game, 1, level.winSprite, level.littleSprites, level.activeLifeSprites);
	}

	@Test
	public void withoutALineTheFloorKillsAndStopRestarts() throws Exception {
		GameLayer level = open();
		Levels1To6.start(game, level.startButton, level.stopButton, level.playerSprite);
		game.waitSeconds(3);
		assertTrue(level.dieSprite.isRunning());
		assertFalse(level.playerSprite.isVisible());
		GameLayer fresh = Levels1To6.restart(game, 1, level, level.stopButton);
		Levels1To6.itemsBackAndMenu(game, 1, fresh, fresh.littleSprites);
	}
}
