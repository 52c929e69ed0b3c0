package com.dradavia.game;

import org.junit.Test;

public class Level26Test extends Levels25To30 {

	@Test
	public void drawnLineAndWallDropTheBallIntoTheBottle() throws Exception {
		PenScene level = open(26, 1, PenScene.class);
		draw(new float[] { 40, 140, 700, 162 }, new float[] { 765, 140, 765, 310 });
		startUntil(25, () -> level.water.isVisible());
		ate(2, level.snails, level.activeLifeIcons);
		wonAndSaved(26, level.inkLeft, level.displayLength, 2, 1);
	}

	@Test
	public void theFloorAndTheLeftNailKillAndStopRestarts() throws Exception {
		PenScene level = open(26, 0, PenScene.class);
		// A short line steers the ball left of the nail under the pen.
		game.drag(100, 130, 45, 145);
		diesOnTheFloor(level.stopButton, () -> level.failSprite);
		PenScene fresh = restarted(level, PenScene.class);
		itemsBack(fresh.snails);
		inkRunsOut();
		diesOnAHazard(fresh.catSprite);
		menuOverLevel(fresh);
	}
}
