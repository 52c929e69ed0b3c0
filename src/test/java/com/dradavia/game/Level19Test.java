package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level19Test extends GameTest {

	@Test
	public void aLineIntoTheBottleEatsThreeItemsWinsAndSaves() throws Exception {
		openLevel(19);
		GameScene level = game.first(GameScene.class);
		game.drag(50, 126, 300, 246, 660, 336);
		Levels19To24.assertDrawn(level.lineStreak, level.inkBar, level.inkLeft, level.scoreLabels[0], level.score);
		Levels19To24.start(game, level.startButton, level.stopButton, () -> level.ballReleased);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.ballBody, level.ballSprite, level.turnSprite);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.hiddenBottleSprite.isVisible());
		Levels19To24.assertEaten(level.littleSprites, level.slotFills, level.eatenCount, 3);
		Levels19To24.assertWon(game, 19, level.inkLeft, level.score, 3);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(19);
		GameScene level = game.first(GameScene.class);
		Levels19To24.drawAllInk(game, level.lineStreak, level.inkBar);
		assertFalse(level.drawEnabled);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.gameOver, level.ballSprite, level.stopButton);
		assertSame(level, level.dieSprite.getParent());

		GameScene fresh = Levels19To24.restart(game, level, scene -> scene.littleSprites);
		// This line runs the ball into the red nail at (300, 330).
		game.drag(50, 110, 300, 220, 660, 320);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.ballSprite, 1);
		assertFalse(game.data().contains("checkp19"));
		Levels19To24.assertMenuOpens(game, fresh, 19);
	}
}
