/*
 * Plays level 26's PenScene. A line and a wall drop the ball into the bottle with two snails eaten
 * over an earlier best of 1. A short left-leaning line leads to a floor death, then empty ink
 * kills the ball on the restarted scene.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level26Test extends LevelPlay {

	@Test
	public void drawnLineAndWallDropTheBallIntoTheBottle() throws Exception {
		PenScene level = open(1, PenScene.class);
		// A line to (700, 162), then a wall at x 765 from y 140 to 310.
		draw(new float[] { 40, 140, 700, 162 }, new float[] { 765, 140, 765, 310 });
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.displayLength);
		// The stored best becomes max(1, 2) = 2.
		won(level.snails, level.activeLifeIcons, 2, 1);
	}

	@Test
	public void theFloorAndTheLeftNailKillAndStopRestarts() throws Exception {
		PenScene level = open(0, PenScene.class);
		// A short line steers the ball left of the nail under the pen.
		game.drag(100, 130, 45, 145);
		// Waits up to 8 s in 0.1 s steps for failSprite, then 1 s for stop.
		floor(8, 0.1, () -> level.failSprite != null, level.catSprite, level.stopButton, 1);
		assertTrue(level.failSprite.isRunning());
		PenScene fresh = restart(level, level.stopButton, 0.5, l -> l.snails);
		dry(BOTTOM);
		// The cat sprite must leave its parent, with one new failure sound.
		gone(10, 0.1, fresh.catSprite);
		menu(fresh);
	}
}
