package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level21Test extends GameTest {

	@Test
	public void aLineOverTheNailsAndAWallBeforeTheBlueOneWinAndSave() throws Exception {
		openLevel(21);
		PenPuzzleScene level = game.first(PenPuzzleScene.class);
		// Over the red and green nails and down past the blue one; the wall stops the ball over
		// the bottle.
		game.drag(40, 96, 440, 114, 520, 125, 670, 262);
		game.drag(745, 190, 745, 320);
		Levels19To24.assertDrawn(level.blackStreak, level.inkBar, level.inkRemaining, level.scoreLabels[0],
				level.drawLength);
		Levels19To24.start(game, level.startButton, level.stopButton, () -> level.bodyActivated);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.ballBody, level.player, level.playerTurn);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.bottleCapSprite.isVisible());
		Levels19To24.assertEaten(level.littleSprites, level.eatIcons, level.eatCount, 1);
		Levels19To24.assertWon(game, 21, level.inkRemaining, level.drawLength, 1);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(21);
		PenPuzzleScene level = game.first(PenPuzzleScene.class);
		Levels19To24.drawAllInk(game, level.blackStreak, level.inkBar);
		assertFalse(level.touchEnabled);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.gameOver, level.player, level.stopButton);
		assertSame(level, level.dieSprite.getParent());

		PenPuzzleScene fresh = Levels19To24.restart(game, level, scene -> scene.littleSprites);
		// The ball rolls off this line onto the red nail at (320, 260).
		game.drag(40, 105, 300, 180);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.player, 1);
		assertFalse(game.data().contains("checkp21"));
		Levels19To24.assertMenuOpens(game, fresh, 21);
	}
}
