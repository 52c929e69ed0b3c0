package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level11Test extends GameTest {

	@Test
	public void aLineUnderThePencilRisesToTheBottleMouth() throws Exception {
		openLevel(11);
		PenDrawGame level = game.first(PenDrawGame.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh11", 5).commit();
		Levels7To12.draw(game, level.inkBar, level.scoreLabels[0],
				new float[] { 40, 180, 140, 360, 200, 425, 280, 435, 498, 384 });
		Levels7To12.start(game, level.startButton, level.stopButton, level.penSprite, level.playerSprite,
				level.ballBody);
		Levels7To12.win(game, 11, level.winSprite, level.bottleTopSprite, level.littleSprites, level.usedInkIcons,
				level.inkBar, level.scoreLabels[0]);
	}

	@Test
	public void theBallRollsIntoTheStandingPencilAndStopRestarts() throws Exception {
		openLevel(11);
		PenDrawGame level = game.first(PenDrawGame.class);
		// The pencil stands, turned 270 degrees, from y 155 to 425 at x 250: the ball meets it high up.
		game.drag(40, 105, 300, 140);
		Levels7To12.drawOut(game, level.inkBar, level.scoreLabels[0]);
		Levels7To12.start(game, level.startButton, level.stopButton, level.penSprite, level.playerSprite,
				level.ballBody);
		Levels7To12.hitAHazard(game, level.playerSprite);
		assertTrue(level.playerSprite.getPositionY() > 330);
		PenDrawGame fresh = Levels7To12.restart(game, 11, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 11, fresh, fresh.littleSprites);
	}
}
