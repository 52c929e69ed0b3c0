package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level20Test extends GameTest {

	@Test
	public void aLineOverTheGreenPencilAndAChannelPastTheRedOneWinAndSave() throws Exception {
		openLevel(20);
		PencilMazeScene level = game.first(PencilMazeScene.class);
		// Over the green pencil, then down a channel between the red pencil's end and the green
		// nail onto the bottle's mouth.
		game.drag(40, 95, 130, 180, 300, 189, 553, 196, 553, 340);
		game.drag(597, 150, 597, 340);
		Levels19To24.assertDrawn(level.inkStreak, level.inkBar, level.inkLeft, level.scoreLabels[0],
				level.scoreValue);
		Levels19To24.start(game, level.startButton, level.stopButton, () -> level.ballActive);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.playerBody, level.playerSprite, level.turnSprite);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.bottleTopSprite.isVisible());
		Levels19To24.assertEaten(level.littleSprites, level.eatenIcons, level.eatenCount, 4);
		Levels19To24.assertWon(game, 20, level.inkLeft, level.scoreValue, 4);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(20);
		PencilMazeScene level = game.first(PencilMazeScene.class);
		Levels19To24.drawAllInk(game, level.inkStreak, level.inkBar);
		assertFalse(level.canDraw);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.gameOver, level.playerSprite, level.stopButton);
		assertSame(level, level.die.getParent());

		PencilMazeScene fresh = Levels19To24.restart(game, level, scene -> scene.littleSprites);
		// This line runs the ball down the left side into the red nail at (200, 160).
		game.drag(50, 90, 70, 220, 110, 340, 190, 388, 480, 395);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.playerSprite, 1);
		assertFalse(game.data().contains("checkp20"));
		Levels19To24.assertMenuOpens(game, fresh, 20);
	}
}
