package com.dradavia.game;

import org.junit.Test;

public class Level27Test extends Levels25To30 {

	@Test
	public void drawnLineLeadsTheBallUnderThePencilIntoTheBottle() throws Exception {
		PenGameScene2 level = open(27, 1, PenGameScene2.class);
		draw(new float[] { 50, 180, 240, 265, 470, 310, 640, 340 }, new float[] { 755, 275, 755, 370 });
		startUntil(25, () -> level.winSprite.isVisible());
		ate(2, level.enemySprites, level.lifeIconsLit);
		wonAndSaved(27, level.inkLeft, level.score, 2, 1);
	}

	@Test
	public void theFloorAndTheNailKillAndStopRestarts() throws Exception {
		PenGameScene2 level = open(27, 0, PenGameScene2.class);
		diesOnTheFloor(level.stopButton, () -> level.dieSprite);
		PenGameScene2 fresh = restarted(level, PenGameScene2.class);
		itemsBack(fresh.enemySprites);
		game.drag(40, 100, 300, 150);
		inkRunsOut();
		diesOnAHazard(fresh.ballSprite);
		menuOverLevel(fresh);
	}
}
