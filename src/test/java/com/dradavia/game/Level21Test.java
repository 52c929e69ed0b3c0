package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level21Test extends LevelPlay {

	@Test
	public void aLineOverTheNailsAndAWallBeforeTheBlueOneWinAndSave() throws Exception {
		PenPuzzleScene level = open(PenPuzzleScene.class);
		// Over the red and green nails and down past the blue one; the wall stops the ball over
		// the bottle.
		draw(new float[] { 40, 96, 440, 114, 520, 125, 670, 262 }, new float[] { 745, 190, 745, 320 });
		// The same ink and score are checked again after the win, so the run itself spends no ink.
		shown(level.inkRemaining, level.drawLength);
		launch(level.startButton, level.stopButton, () -> level.bodyActivated, level.ballBody, level.player,
				level.playerTurn);
		until(20, 0.05, level.winSprite::isVisible);
		assertTrue(level.bottleCapSprite.isVisible());
		// Only one item lies on this path.
		assertEquals(1, level.eatCount);
		shown(level.inkRemaining, level.drawLength);
		won(level.littleSprites, level.eatIcons, 1, 0);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		PenPuzzleScene level = open(PenPuzzleScene.class);
		dry(RIGHT);
		// Touch is off once the ink is gone.
		assertFalse(level.touchEnabled);
		floor(20, 0.05, () -> level.gameOver, level.player, level.stopButton, 0.5);
		assertSame(level, level.dieSprite.getParent());

		PenPuzzleScene fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// The ball rolls off this line onto the red nail at (320, 260).
		game.drag(40, 105, 300, 180);
		game.tap(50, 430);
		// The count is 2 because the floor death played the first failure sound.
		hazard(20, () -> !fresh.alive, fresh.player, 2);
		// No checkp21 is saved after a death.
		assertFalse(game.data().contains("checkp21"));
		menu(fresh);
	}
}
