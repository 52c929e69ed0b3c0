/*
 * Plays level 10's GameScene5, a paid level. Both tests first ready the SIM, start the game and
 * buy the slot with three taps, then open it with a fourth. One test draws a line and a wall to
 * win with two items eaten. The other dries the ink so the ball falls to the floor, dies, and stop
 * restarts the level.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level10Test extends LevelPlay {

	/** Level 10 is the third purchase: each tap on its slot buys the next missing one, the fourth opens it. */
	private GameScene5 buyAndOpen() throws Exception {
		// The SIM must be ready before start(), because buy() relies on the billing path set up
		// then.
		readySim("46000");
		start();
		// buy also stores checkpoint10 as "t" so the slot can be tapped. It then checks that flags
		// status1 to status3 appear one per tap.
		return buy(3, GameScene5.class);
	}

	@Test
	public void boughtALineOverTheNailAndAWallBeyondTheBottleDropTheBallIn() throws Exception {
		GameScene5 level = buyAndOpen();
		// A three-point line ending at (660, 280), then a wall at x 725 from y 190 to 320.
		draw(new float[] { 40, 210, 560, 265, 660, 280 }, new float[] { 725, 190, 725, 320 });
		start(level.playButton, level.stopButton, level.penCursor, level.heroSprite, level.heroBody);
		until(20, 0.1, level.winSprite::isVisible);
		assertTrue(level.bottle7Sprite.isVisible());
		// Two of the five items are eaten, so only lifeIcons 0 and 1 may show.
		won(level.littleSprites, level.lifeIcons, 2, 0);
	}

	@Test
	public void boughtTheBallFallsToTheFloorAndStopRestarts() throws Exception {
		GameScene5 level = buyAndOpen();
		dry(TOP_RIGHT);
		start(level.playButton, level.stopButton, level.penCursor, level.heroSprite, level.heroBody);
		// Waits up to 100 steps of 0.05 s, 5 s in all, for the failure sound.
		fallsToTheFloor(level.stopButton);
		assertTrue(level.dieSprite.isVisible());
		assertFalse(level.heroSprite.isVisible());
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites));
	}
}
