package com.dradavia.game;

import org.junit.Test;

public class Level29Test extends Levels25To30 {

	@Test
	public void ballRollsUnderTheNailsAndFallsPastTheBlueNailIntoTheBottle() throws Exception {
		PenGameScene3 level = open(29, 1, PenGameScene3.class);
		draw(new float[] { 40, 220, 640, 228 });
		startUntil(25, () -> level.winSprite.isVisible());
		ate(2, level.littleSprites, level.lifeIconsLit);
		wonAndSaved(29, level.inkLeft, level.score, 2, 1);
	}

	@Test
	public void theFloorAndTheRedNailKillAndStopRestarts() throws Exception {
		PenGameScene3 level = open(29, 0, PenGameScene3.class);
		diesOnTheFloor(level.stopButton, () -> level.dieSprite);
		PenGameScene3 fresh = restarted(level, PenGameScene3.class);
		itemsBack(fresh.littleSprites);
		game.drag(40, 130, 280, 160);
		inkRunsOut();
		diesOnAHazard(fresh.playerSprite);
		menuOverLevel(fresh);
	}
}
