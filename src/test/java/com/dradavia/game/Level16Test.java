/*
 * Plays level 16's NailGameScene, whose fields carry short names. A line over the nails plus a
 * wall wins with four items eaten, while an earlier best of 5 stays. Empty ink drops the player on
 * a nail, and stop restarts the scene.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 16, NailGameScene: from the level select, draw, release, win or die on a nail and restart. */
public class Level16Test extends LevelPlay {

	@Test
	public void aLineOverTheNailsAndAWallLeadTheBallIntoTheBottleAndAHigherBestStays() throws Exception {
		NailGameScene level = open(NailGameScene.class);
		// Stored before drawing, so won expects the best to stay at max(5, 4) = 5.
		game.data().edit().putInt("countmohigh16", 5).commit();
		draw(new float[] { 40, 140, 140, 180, 690, 205 });
		// The wall is dragged directly. draw's ink and score checks therefore cover only the first
		// line, since they start from a full bar.
		game.drag(745, 140, 745, 330);
		startUntil(12, 0.25, level.win::isVisible);
		assertTrue(level.over.isVisible());
		// Four items are eaten, so icons 0 to 3 show and icon 4 stays hidden.
		won(level.littleSps, level.lifes2, 4, 5);
	}

	@Test
	public void inkRunsOutThenTheBallFallsOnTheNailBelowThePenAndDiesAndStopRestarts() throws Exception {
		NailGameScene level = open(NailGameScene.class);
		dry(TOP);
		gone(6, 0.25, level.human);
		// The second human sprite also leaves the layer after the death.
		assertTrue(level.human1.getParent() == null);
		NailGameScene fresh = restart(level, level.stopButton, 1, l -> l.littleSps);
		assertTrue(fresh.startButton.isVisible());
		menu(fresh);
	}
}
