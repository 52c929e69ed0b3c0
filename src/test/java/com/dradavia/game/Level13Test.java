package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 13, DrawPhysicsScene: from the level select, draw, release, win or die and restart. */
public class Level13Test extends GameTest {

	@Test
	public void aLineUnderThePencilLeadsTheBallIntoTheBottle() throws Exception {
		openLevel(13);
		DrawPhysicsScene level = game.first(DrawPhysicsScene.class);
		Levels13To18.draw(game, level.lineStreak, level.inkBar, level.scoreLabels[0], 30, 180, 665, 368);
		Levels13To18.startUntil(game, 12, () -> level.winSprite.isVisible());
		assertTrue(level.brokenBottleSprite.isVisible());
		Levels13To18.assertWon(game, 13, level.winSprite, level.inkBar, level.scoreLabels[0],
				level.enemySprites, level.eatenIcons, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		openLevel(13);
		DrawPhysicsScene level = game.first(DrawPhysicsScene.class);
		Levels13To18.drawUntilDry(game, level.lineStreak, level.inkBar);
		Levels13To18.startUntil(game, 6, () -> level.deathSprite != null && level.stopButton.isEnabled());
		assertFalse(level.playerSprite.isVisible());
		DrawPhysicsScene fresh = Levels13To18.assertDiedAndRestart(game, 13, level, level.stopButton);
		assertTrue(fresh.startButton.isVisible());
		Levels13To18.assertMenuOpens(game, 13, fresh);
	}
}
