/*
 * Plays level 15's PenGameScene. A four-point line between the nails wins with three items eaten.
 * Empty ink drops the ball onto a nail, and stop restarts a layer that shows its play button.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 15, PenGameScene: from the level select, draw, release, win or die on a nail and restart. */
public class Level15Test extends LevelPlay {

	@Test
	public void aLineBetweenTheNailsLeadsTheBallIntoTheBottle() throws Exception {
		PenGameScene level = open(PenGameScene.class);
		draw(new float[] { 40, 150, 230, 230, 470, 285, 665, 345 });
		startUntil(12, 0.25, level.winSprite::isVisible);
		assertTrue(level.bottleHitSprite.isVisible());
		won(level.littleSprites, level.collectedIcons, 3, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsOnTheNailBelowThePenAndDiesAndStopRestarts() throws Exception {
		PenGameScene level = open(PenGameScene.class);
		dry(TOP);
		// gone notes the failure count before tapping start and needs exactly one more once the
		// ball sprite loses its parent.
		gone(6, 0.25, level.ballSprite);
		// The turning sprite is detached along with the ball.
		assertTrue(level.turnSprite.getParent() == null);
		PenGameScene fresh = restart(level, level.stopButton, 1, l -> l.littleSprites);
		// The fresh layer of this scene shows playButton rather than a start button.
		assertTrue(fresh.playButton.isVisible());
		menu(fresh);
	}
}
