package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level02Test extends GameTest {

	@Test
	public void aLineDownToTheBottleEatsTheItemsAndWins() throws Exception {
		openLevel(2);
		LineDrawScene level = game.first(LineDrawScene.class);
		Levels1To6.draw(game, new float[] { 40, 100, 475, 295 });
		Levels1To6.start(game, level.startButton, level.stopButton, level.ballSprite);
		Levels1To6.win(game, 2, level.winSprite, level.littleSprites, level.eatenIcons);
	}

	@Test
	public void drawingStopsWhenTheInkRunsOutThenTheFloorKillsAndStopRestarts() throws Exception {
		openLevel(2);
		LineDrawScene level = game.first(LineDrawScene.class);
		float[] zigzag = new float[30];
		for (int i = 0; i < 30; i += 2) {
			zigzag[i] = i % 4 == 0 ? 200 : 700;
			zigzag[i + 1] = i % 4 == 0 ? 440 : 470;
		}
		Levels1To6.draw(game, zigzag);
		assertEquals(0, level.inkBar.getPercentage(), 0);
		assertFalse(level.drawEnabled);
		int points = level.inkStreak.getPointCount();
		game.drag(300, 300, 400, 300);
		assertEquals(points, level.inkStreak.getPointCount());
		Levels1To6.start(game, level.startButton, level.stopButton, level.ballSprite);
		game.waitSeconds(3);
		assertTrue(level.dieSprite.isRunning());
		LineDrawScene fresh = Levels1To6.restart(game, 2, level, level.stopButton);
		Levels1To6.itemsBackAndMenu(game, 2, fresh, fresh.littleSprites);
	}
}
