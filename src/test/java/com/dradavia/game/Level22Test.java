package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level22Test extends LevelPlay {

	@Test
	public void aChannelBetweenTheStandingPencilAndTheNailWinsAndSaves() throws Exception {
		GameLayer2 level = open(GameLayer2.class);
		// Over the red nail, then down a channel between the standing pencil and the green nail
		// onto the bottle's mouth.
		draw(new float[] { 40, 100, 478, 150, 478, 340 }, new float[] { 522, 100, 522, 340 });
		// The same values after the win show that the run spends no ink.
		shown(level.inkLeft, level.score);
		launch(level.startButton, level.stopButton, () -> level.ballLaunched, level.ballBody, level.playerSprite,
				level.playerTurnSprite);
		until(20, 0.05, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// Two items are collected on the way.
		assertEquals(2, level.collectedCount);
		shown(level.inkLeft, level.score);
		won(level.littleSprites, level.eatenIcons, 2, 0);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		GameLayer2 level = open(GameLayer2.class);
		dry(RIGHT);
		// Drawing is off once the ink is gone.
		assertFalse(level.canDraw);
		floor(20, 0.05, () -> level.gameOver, level.playerSprite, level.stopButton, 0.5);
		assertSame(level, level.dieSprite.getParent());

		GameLayer2 fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// The ball rolls off this line onto the red nail at (250, 290).
		game.drag(40, 100, 220, 150);
		// Start is tapped directly; the first run's notes stay unused.
		game.tap(50, 430);
		// The count of 2 includes the floor death's failure sound.
		hazard(20, () -> !fresh.alive, fresh.playerSprite, 2);
		// A death stores no checkp22.
		assertFalse(game.data().contains("checkp22"));
		menu(fresh);
	}
}
