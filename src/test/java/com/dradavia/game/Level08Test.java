/*
 * Plays level 8's LevelScene through LevelPlay's helpers. One test draws a ramp and a wall so the
 * ball reaches the bottle, then checks the win and the saved data. The other spends all the ink so
 * the ball falls and dies, and stop rebuilds the level before the menu opens.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level08Test extends LevelPlay {

	@Test
	public void aLineOverThePencilAndAWallPastTheBottleDropTheBallIn() throws Exception {
		LevelScene level = open(LevelScene.class);
		// The first stroke slopes from (40, 150) to (540, 218), and the second stands at x 620
		// from y 150 down to 340.
		draw(new float[] { 40, 150, 540, 218 }, new float[] { 620, 150, 620, 340 });
		start(level.startButton, level.stopButton, level.penOverlay, level.playerSprite, level.playerBody);
		// Polls every 0.1 s for at most 20 s, so at most 200 checks, until the win sprite shows.
		until(20, 0.1, level.winSprite::isVisible);
		assertTrue(level.bottleFullSprite.isVisible());
		// Three items are eaten and the earlier best passed is 0, so the stored best must become
		// 3.
		won(level.littleSprites, level.eatenIcons, 3, 0);
	}

	@Test
	public void theBallFallsToTheFloorAndStopRestarts() throws Exception {
		LevelScene level = open(LevelScene.class);
		dry(TOP_RIGHT);
		start(level.startButton, level.stopButton, level.penOverlay, level.playerSprite, level.playerBody);
		// Expects the stop button to go off while the die frames play, then the single failure
		// sound to play.
		fallsToTheFloor(level.stopButton);
		assertTrue(level.dieSprite.isVisible());
		assertFalse(level.playerSprite.isVisible());
		// The restart waits 0.5 s before the items are checked; the menu then opens with no wait.
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites));
	}
}
