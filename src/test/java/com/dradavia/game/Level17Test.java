package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 17, BottleGameLayer: from the level select, draw, release, win or die and restart. */
public class Level17Test extends GameTest {

	@Test
	public void aLineUnderTheBlackPencilLeadsTheBallBelowTheGreenOneIntoTheBottle() throws Exception {
		openLevel(17);
		BottleGameLayer level = game.first(BottleGameLayer.class);
		Levels13To18.draw(game, level.inkStreak, level.inkBar, level.scoreLabels[0],
				40, 265, 235, 280, 425, 376, 512, 382);
		Levels13To18.startUntil(game, 15, () -> level.winSprite.isVisible());
		assertTrue(level.bottleTopSprite.isVisible());
		Levels13To18.assertWon(game, 17, level.winSprite, level.inkBar, level.scoreLabels[0],
				level.collectibleSprites, level.filledLifeSprites, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		openLevel(17);
		BottleGameLayer level = game.first(BottleGameLayer.class);
		Levels13To18.drawUntilDry(game, level.inkStreak, level.inkBar);
		Levels13To18.startUntil(game, 6, () -> level.dieSprite != null && level.stopButton.isEnabled());
		assertFalse(level.ballSprite.isVisible());
		BottleGameLayer fresh = Levels13To18.assertDiedAndRestart(game, 17, level, level.stopButton);
		assertTrue(fresh.startButton.isVisible());
		Levels13To18.assertMenuOpens(game, 17, fresh);
	}
}
