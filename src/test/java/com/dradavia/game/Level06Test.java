package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Level06Test extends GameTest {

	@Test
	public void aLineBetweenNailAndPencilAndAWallDropTheBallIntoTheBottle() throws Exception {
		openLevel(6);
		GameLayer3 level = game.first(GameLayer3.class);
		Levels1To6.draw(game, new float[] { 40, 110, 300, 165, 400, 222, 480, 222 },
				new float[] { 562, 140, 562, 330 });
		Levels1To6.start(game, level.startButton, level.stopButton, level.mainSprite);
		Levels1To6.win(game, 6, level.winSprite, level.littleSprites, level.slotIcons);
	}

	@Test
	public void theNailKillsAndStopRestarts() throws Exception {
		openLevel(6);
		GameLayer3 level = game.first(GameLayer3.class);
		Levels1To6.draw(game, new float[] { 40, 110, 420, 180 });
		Levels1To6.start(game, level.startButton, level.stopButton, level.mainSprite);
		game.waitSeconds(7);
		assertFalse(level.mainSprite.isRunning());
		assertNull(level.dieSprite);
		GameLayer3 fresh = Levels1To6.restart(game, 6, level, level.stopButton);
		Levels1To6.itemsBackAndMenu(game, 6, fresh, fresh.littleSprites);
	}
}
