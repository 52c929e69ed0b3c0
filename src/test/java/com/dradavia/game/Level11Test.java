package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level11Test extends LevelPlay {

	@Test
	public void aLineUnderThePencilRisesToTheBottleMouth() throws Exception {
		PenDrawGame level = open(PenDrawGame.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh11", 5).commit();
		// Pixels from the top-left: the line passes under the pencil and rises to the bottle's
		// mouth.
		draw(new float[] { 40, 180, 140, 360, 200, 425, 280, 435, 498, 384 });
		start(level.startButton, level.stopButton, level.penSprite, level.playerSprite, level.ballBody);
		until(20, 0.1, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// The stored best of 5 beats this run's 2 and stays.
		won(level.littleSprites, level.usedInkIcons, 2, 5);
	}

	@Test
	public void theBallRollsIntoTheStandingPencilAndStopRestarts() throws Exception {
		PenDrawGame level = open(PenDrawGame.class);
		// The pencil stands, turned 270 degrees, from y 155 to 425 at x 250: the ball meets it high up.
		game.drag(40, 105, 300, 140);
		dry(TOP_RIGHT);
		start(level.startButton, level.stopButton, level.penSprite, level.playerSprite, level.ballBody);
		hazard(5, () -> played(FAILURE) > 0, level.playerSprite, 1);
		// The player died high on the pencil, so its last y is still over 330.
		assertTrue(level.playerSprite.getPositionY() > 330);
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites));
	}
}
