package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level08Test extends GameTest {

	@Test
	public void aLineOverThePencilAndAWallPastTheBottleDropTheBallIn() throws Exception {
		openLevel(8);
		LevelScene level = game.first(LevelScene.class);
		Levels7To12.draw(game, level.inkBar, level.scoreLabels[0], new float[] { 40, 150, 540, 218 },
				new float[] { 620, 150, 620, 340 });
		Levels7To12.start(game, level.startButton, level.stopButton, level.penOverlay, level.playerSprite,
				level.playerBody);
		Levels7To12.win(game, 8, level.winSprite, level.bottleFullSprite, level.littleSprites, level.eatenIcons,
				level.inkBar, level.scoreLabels[0]);
	}

	@Test
	public void theBallFallsToTheFloorAndStopRestarts() throws Exception {
		openLevel(8);
		LevelScene level = game.first(LevelScene.class);
		Levels7To12.drawOut(game, level.inkBar, level.scoreLabels[0]);
		Levels7To12.start(game, level.startButton, level.stopButton, level.penOverlay, level.playerSprite,
				level.playerBody);
		Levels7To12.fallToTheFloor(game, level.stopButton);
		assertTrue(level.dieSprite.isVisible());
		assertFalse(level.playerSprite.isVisible());
		LevelScene fresh = Levels7To12.restart(game, 8, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 8, fresh, fresh.littleSprites);
	}
}
