package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level24Test extends GameTest {

	@Test
	public void aLineUnderTheRedNailIntoTheBottleEatsThreeItemsWinsAndSaves() throws Exception {
		openLevel(24);
		GameScene2 level = game.first(GameScene2.class);
		game.drag(50, 126, 300, 246, 660, 336);
		Levels19To24.assertDrawn(level.lineStreak, level.inkBar, level.inkLeft, level.scoreLabels[0], level.score);
		Levels19To24.start(game, level.startButton, level.stopButton, () -> level.launched);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.ballBody, level.ballSprite, level.turnSprite);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.bottleTopSprite.isVisible());
		Levels19To24.assertEaten(level.littleSprites, level.lifeIcons, level.eatenCount, 3);
		Levels19To24.assertWon(game, 24, level.inkLeft, level.score, 3);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(24);
		GameScene2 level = game.first(GameScene2.class);
		Levels19To24.drawAllInk(game, level.lineStreak, level.inkBar);
		assertFalse(level.drawEnabled);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.dead, level.ballSprite, level.stopButton);
		assertSame(level, level.deadSprite.getParent());

		GameScene2 fresh = Levels19To24.restart(game, level, scene -> scene.littleSprites);
		// This line runs the ball into the red nail at (300, 330).
		game.drag(50, 110, 300, 220, 660, 320);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.ballSprite, 1);
		assertFalse(game.data().contains("checkp24"));
		Levels19To24.assertMenuOpens(game, fresh, 24);
	}
}
