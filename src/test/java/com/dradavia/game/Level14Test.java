/*
 * Plays level 14's BottleGameScene. A six-point line along the items leads the ball into the
 * bottle. When the ink is gone, the ball falls and dies, and stop rebuilds the scene.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 14, BottleGameScene: from the level select, draw, release, win or die and restart. */
public class Level14Test extends LevelPlay {

	@Test
	public void aLineAlongTheItemsLeadsTheBallIntoTheBottle() throws Exception {
		BottleGameScene level = open(BottleGameScene.class);
		// Steps down from (40, 110) to (560, 352), each point lower and further right.
		draw(new float[] { 40, 110, 180, 135, 290, 195, 400, 255, 480, 295, 560, 352 });
		startUntil(15, 0.25, level.winSprite::isVisible);
		assertTrue(level.bottleHiddenSprite.isVisible());
		// All five items must be eaten: won counts exactly five sprites off their parent and five
		// lit icons.
		won(level.itemSprites, level.eatenIcons, 5, 0);
	}

	@Test
	public void inkRunsOutThenTheBallFallsToTheFloorAndDiesAndStopRestarts() throws Exception {
		BottleGameScene level = open(BottleGameScene.class);
		dry(TOP);
		// Up to 24 checks at 0.25 s, until the death sprite exists and stop is back on.
		startUntil(6, 0.25, () -> level.deathSprite != null && level.stopButton.isEnabled());
		assertFalse(level.playerSprite.isVisible());
		BottleGameScene fresh = restart(level, level.stopButton, 1, l -> l.itemSprites);
		assertTrue(fresh.startButton.isVisible());
		menu(fresh);
	}
}
