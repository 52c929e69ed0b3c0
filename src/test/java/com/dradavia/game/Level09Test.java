/*
 * Plays level 9's BottleLevelScene. A four-point line past the nails eats three fish and ends on
 * the bottle, while an earlier best of 5 stored first must survive the win. A short line drops the
 * ball on a nail so it dies, and stop restarts the level.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level09Test extends LevelPlay {

	@Test
	public void aLineBetweenTheNailsEatsThreeFishAndEndsOnTheBottle() throws Exception {
		BottleLevelScene level = open(BottleLevelScene.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh9", 5).commit();
		// Four points from (40, 140) down to (690, 350), each segment steeper than the one before.
		draw(new float[] { 40, 140, 270, 230, 450, 255, 690, 350 });
		start(level.startButton, level.stopButton, level.penTip, level.blobSprite, level.ballBody);
		until(20, 0.1, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// The stored best is compared with max(5, 3) = 5, while countmo takes this run's 3.
		won(level.fishSprites, level.eatenIcons, 3, 5);
	}

	@Test
	public void aShortLineDropsTheBallOnANailAndStopRestarts() throws Exception {
		BottleLevelScene level = open(BottleLevelScene.class);
		// The ball rolls off this short line onto the nail at (120, 240).
		game.drag(40, 150, 90, 160);
		dry(TOP_RIGHT);
		start(level.startButton, level.stopButton, level.penTip, level.blobSprite, level.ballBody);
		// Polls every 0.05 s for up to 5 s until a failure sound has played. It expects exactly
		// one failure, then the ball sprite off its parent after 0.5 s.
		hazard(5, () -> played(FAILURE) > 0, level.blobSprite, 1);
		menu(restart(level, level.stopButton, 0.5, l -> l.fishSprites));
	}
}
