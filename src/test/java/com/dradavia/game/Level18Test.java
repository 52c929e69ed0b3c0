/*
 * Plays level 18's FanLayer18. A line through the gap between the nails wins with four items
 * eaten. A short line drops the ball onto the rubber and then the floor. After it dies, stop
 * restarts with every life icon dark again.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 18, FanLayer18: from the level select, draw, release, win or die and restart. */
public class Level18Test extends LevelPlay {

	@Test
	public void aLineThroughTheGapBetweenTheNailsLeadsTheBallIntoTheBottle() throws Exception {
		FanLayer18 level = open(FanLayer18.class);
		draw(new float[] { 40, 143, 420, 188, 665, 345 });
		startUntil(12, 0.25, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		won(level.littleSprites, level.lifeIconsLit, 4, 0);
	}

	@Test
	public void aShortLineDropsTheBallOnTheRubberThenOnTheFloorAndStopRestartsWithTheItemsBack()
			throws Exception {
		FanLayer18 level = open(FanLayer18.class);
		// This line is drawn first, so dry's scribble must still empty the rest of the ink.
		draw(new float[] { 40, 150, 170, 270 });
		dry(TOP);
		// Polls up to 32 times at 0.25 s.
		startUntil(8, 0.25, () -> level.dieSprite != null && level.stopButton.isEnabled());
		// The rubber hit shows as the collision2 sound having played at least once.
		assertTrue(played(R.raw.collision2) > 0);
		assertFalse(level.playerSprite.isVisible());
		// The dead layer has lit at least its first icon before the restart.
		assertTrue(level.lifeIconsLit[0].isVisible());
		FanLayer18 fresh = restart(level, level.stopButton, 1, l -> l.littleSprites);
		// All five icons of the fresh layer are hidden, so no lit count carries over.
		for (int i = 0; i < 5; i++) {
			assertFalse(fresh.lifeIconsLit[i].isVisible());
		}
		menu(fresh);
	}
}
