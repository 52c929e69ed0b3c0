package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 14, BottleGameScene: from the level select, draw, release, win or die and restart. */
public class Level14Test extends GameTest {

	@Test
	public void aLineAlongTheItemsLeadsTheBallIntoTheBottle() throws Exception {
		openLevel(14);
		BottleGameScene level = game.first(BottleGameScene.class);
		Levels13To18.draw(game, level.lineStreak, level.inkBar, level.scoreLabels[0],
				40, 110, 180, 135, 290, 195, 400, 255, 480, 295, 560, 352);
		Levels13To18.startUntil(game, 15, () -> level.winSprite.isVisible());
		assertTrue(level.bottleHiddenSprite.isVisible());
		Levels13To18.assertWon(game, 14, level.winSprite, level.inkBar, level.scoreLabels[0],
				level.itemSprites, level.eatenIcons, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		openLevel(14);
		BottleGameScene level = game.first(BottleGameScene.class);
		Levels13To18.drawUntilDry(game, level.lineStreak, level.inkBar);
		Levels13To18.startUntil(game, 6, () -> level.deathSprite != null && level.stopButton.isEnabled());
		assertFalse(level.playerSprite.isVisible());
		BottleGameScene fresh = Levels13To18.assertDiedAndRestart(game, 14, level, level.stopButton);
		assertTrue(fresh.startButton.isVisible());
		Levels13To18.assertMenuOpens(game, 14, fresh);
	}
}
