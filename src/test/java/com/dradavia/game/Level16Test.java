package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 16, NailGameScene: from the level select, draw, release, win or die on a nail and restart. */
public class Level16Test extends GameTest {

	@Test
	public void aLineOverTheNailsAndAWallLeadTheBallIntoTheBottleAndAHigherBestStays() throws Exception {
		openLevel(16);
		game.data().edit().putInt("countmohigh16", 5).commit();
		NailGameScene level = game.first(NailGameScene.class);
		Levels13To18.draw(game, level.ms, level.inkTimer, level.labels[0], 40, 140, 140, 180, 690, 205);
		game.drag(745, 140, 745, 330);
		Levels13To18.startUntil(game, 12, () -> level.win.isVisible());
		assertTrue(level.over.isVisible());
		Levels13To18.assertWon(game, 16, level.win, level.inkTimer, level.labels[0],
				level.littleSps, level.lifes2, 5);
	}

	@Test
	public void inkRunsOutThenTheBallFallsOnTheNailBelowThePenAndDiesAndStopRestarts() throws Exception {
		openLevel(16);
		NailGameScene level = game.first(NailGameScene.class);
		Levels13To18.drawUntilDry(game, level.ms, level.inkTimer);
		Levels13To18.startUntil(game, 6, () -> level.human.getParent() == null);
		assertTrue(level.human1.getParent() == null);
		NailGameScene fresh = Levels13To18.assertDiedAndRestart(game, 16, level, level.stopButton);
		assertTrue(fresh.startButton.isVisible());
		Levels13To18.assertMenuOpens(game, 16, fresh);
	}
}
