package com.dradavia.game;

import org.junit.Test;

public class Level25Test extends Levels25To30 {

	@Test
	public void drawnLinesLeadTheBallOverTheNailsIntoTheBottle() throws Exception {
		// An earlier play ate 3 items: the best is kept over this run's 1.
		PencilPlayScene level = open(25, 3, PencilPlayScene.class);
		draw(new float[] { 40, 135, 700, 162 }, new float[] { 790, 368, 568, 378 });
		startUntil(25, () -> level.winSprite.isVisible());
		ate(1, level.itemSprites, level.collectedSprites);
		wonAndSaved(25, level.inkLeft, level.distanceInt, 1, 3);
	}

	@Test
	public void theFloorAndTheBlackPencilKillAndStopRestarts() throws Exception {
		PencilPlayScene level = open(25, 0, PencilPlayScene.class);
		diesOnTheFloor(level.stopButton, () -> level.deathSprite);
		PencilPlayScene fresh = restarted(level, PencilPlayScene.class);
		itemsBack(fresh.itemSprites);
		game.drag(40, 100, 120, 120);
		inkRunsOut();
		diesOnAHazard(fresh.playerSprite);
		menuOverLevel(fresh);
	}
}
