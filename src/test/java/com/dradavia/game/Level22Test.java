package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level22Test extends GameTest {

	@Test
	public void aChannelBetweenTheStandingPencilAndTheNailWinsAndSaves() throws Exception {
		openLevel(22);
		GameLayer2 level = game.first(GameLayer2.class);
		// Over the red nail, then down a channel between the standing pencil and the green nail
		// onto the bottle's mouth.
		game.drag(40, 100, 478, 150, 478, 340);
		game.drag(522, 100, 522, 340);
		Levels19To24.assertDrawn(level.lineStreak, level.inkProgressTimer, level.inkLeticlean,
				level.atlasLabels[0], level.score);
		Levels19To24.start(game, level.startButton, level.stopButton, () -> level.ballLaunched);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.ballBody, level.playerSprite, level.playerTurnSprite);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.bottleTopSprite.isVisible());
		Levels19To24.assertEaten(level.littleSprites, level.eatenIcons, level.collectedCount, 2);
		Levels19To24.assertWon(game, 22, level.inkLeticlean, level.score, 2);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(22);
		GameLayer2 level = game.first(GameLayer2.class);
		Levels19To24.drawAllInk(game, level.lineStreak, level.inkProgressTimer);
		assertFalse(level.canDraw);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.gameOver, level.playerSprite, level.stopButton);
		assertSame(level, level.dieSprite.getParent());

		GameLayer2 fresh = Levels19To24.restart(game, level, scene -> scene.littleSprites);
		// The ball rolls off this line onto the red nail at (250, 290).
		game.drag(40, 100, 220, 150);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.playerSprite, 1);
		assertFalse(game.data().contains("checkp22"));
		Levels19To24.assertMenuOpens(game, fresh, 22);
	}
}
