package com.dradavia.game;

import org.junit.Test;

public class Level28Test extends Levels25To30 {

	@Test
	public void ballPassesBetweenTheNailsAndDropsOntoALineToTheBottle() throws Exception {
		PenLevelScene level = open(28, 1, PenLevelScene.class);
		draw(new float[] { 40, 164, 440, 174 }, new float[] { 450, 344, 668, 349 });
		startUntil(25, () -> level.winSprite.isVisible());
		ate(3, level.snails, level.eatenIcons);
		wonAndSaved(28, level.inkLeft, level.score, 3, 1);
	}

	@Test
	public void theFloorAndTheUpperNailKillAndStopRestarts() throws Exception {
		PenLevelScene level = open(28, 0, PenLevelScene.class);
		diesOnTheFloor(level.stopButton, () -> level.deathSprite);
		PenLevelScene fresh = restarted(level, PenLevelScene.class);
		itemsBack(fresh.snails);
		game.drag(40, 105, 380, 125);
		inkRunsOut();
		diesOnAHazard(fresh.playerSprite);
		menuOverLevel(fresh);
	}
}
