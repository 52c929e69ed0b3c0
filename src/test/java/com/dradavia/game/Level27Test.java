/*
 * Plays level 27's PenGameScene2. A four-point line and a wall lead the ball under the pencil into
 * the bottle, eating two enemies over an earlier best of 1. With no line the ball dies on the
 * floor, and after the restart a line plus empty ink lead to a second death.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level27Test extends LevelPlay {

	@Test
	public void drawnLineLeadsTheBallUnderThePencilIntoTheBottle() throws Exception {
		PenGameScene2 level = open(1, PenGameScene2.class);
		// The wall stands at x 755 from y 275 to 370.
		draw(new float[] { 50, 180, 240, 265, 470, 310, 640, 340 }, new float[] { 755, 275, 755, 370 });
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.score);
		// The best becomes max(1, 2) = 2.
		won(level.enemySprites, level.lifeIconsLit, 2, 1);
	}

	@Test
	public void theFloorAndTheNailKillAndStopRestarts() throws Exception {
		PenGameScene2 level = open(0, PenGameScene2.class);
		floor(8, 0.1, () -> level.dieSprite != null, level.ballSprite, level.stopButton, 1);
		assertTrue(level.dieSprite.isRunning());
		PenGameScene2 fresh = restart(level, level.stopButton, 0.5, l -> l.enemySprites);
		// The line is drawn before dry, so the scribble spends only the remaining ink.
		game.drag(40, 100, 300, 150);
		dry(BOTTOM);
		gone(10, 0.1, fresh.ballSprite);
		menu(fresh);
	}
}
