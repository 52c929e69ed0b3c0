/*
 * Plays level 13's DrawPhysicsScene with startUntil, which only taps start and polls, in place of
 * start's pen-intro checks. One straight line from (30, 180) to (665, 368) wins with three enemy
 * sprites eaten. Empty ink lets the ball die, and stop rebuilds the scene with its start button
 * shown.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 13, DrawPhysicsScene: from the level select, draw, release, win or die and restart. */
public class Level13Test extends LevelPlay {

	@Test
	public void aLineUnderThePencilLeadsTheBallIntoTheBottle() throws Exception {
		DrawPhysicsScene level = open(DrawPhysicsScene.class);
		draw(new float[] { 30, 180, 665, 368 });
		// Polls every 0.25 s for up to 12 s, 48 checks.
		startUntil(12, 0.25, level.winSprite::isVisible);
		assertTrue(level.brokenBottleSprite.isVisible());
		won(level.enemySprites, level.eatenIcons, 3, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		DrawPhysicsScene level = open(DrawPhysicsScene.class);
		dry(TOP);
		// Death counts once the death sprite exists and stop is enabled again. Restart needs that,
		// because it asserts stop is visible and enabled before tapping it.
		startUntil(6, 0.25, () -> level.deathSprite != null && level.stopButton.isEnabled());
		assertFalse(level.playerSprite.isVisible());
		// This scene needs a 1 s wait after the stop tap before the fresh layer is found.
		DrawPhysicsScene fresh = restart(level, level.stopButton, 1, l -> l.enemySprites);
		assertTrue(fresh.startButton.isVisible());
		menu(fresh);
	}
}
