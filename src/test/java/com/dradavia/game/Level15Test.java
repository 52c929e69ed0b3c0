package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 15, PenGameScene: from the level select, draw, release, win or die on a nail and restart. */
public class Level15Test extends GameTest {

	@Test
	public void aLineBetweenTheNailsLeadsTheBallIntoTheBottle() throws Exception {
		openLevel(15);
		PenGameScene level = game.first(PenGameScene.class);
		Levels13To18.draw(game, level.inkStreakBlack, level.inkBar, level.scoreLabels[0],
				40, 150, 230, 230, 470, 285, 665, 345);
		Levels13To18.startUntil(game, 12, () -> level.winSprite.isVisible());
		assertTrue(level.bottleHitSprite.isVisible());
		Levels13To18.assertWon(game, 15, level.winSprite, level.inkBar, level.scoreLabels[0],
				level.littleSprites, level.collectedIcons, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsOnTheNailBelowThePenAndDiesAndStopRestarts() throws Exception {
		openLevel(15);
		PenGameScene level = game.first(PenGameScene.class);
		Levels13To18.drawUntilDry(game, level.inkStreakBlack, level.inkBar);
		Levels13To18.startUntil(game, 6, () -> level.ballSprite.getParent() == null);
		assertTrue(level.turnSprite.getParent() == null);
		PenGameScene fresh = Levels13To18.assertDiedAndRestart(game, 15, level, level.stopButton);
		assertTrue(fresh.playButton.isVisible());
		Levels13To18.assertMenuOpens(game, 15, fresh);
	}
}
