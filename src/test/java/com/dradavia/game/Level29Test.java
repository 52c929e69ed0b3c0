/*
 * Plays level 29's PenGameScene3. One nearly flat line from (40, 220) to (640, 228) wins with two
 * items eaten. With no line the ball dies on the floor, and after the restart a short line and
 * empty ink lead to another death.
 */
package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level29Test extends LevelPlay {

	@Test
	public void ballRollsUnderTheNailsAndFallsPastTheBlueNailIntoTheBottle() throws Exception {
		PenGameScene3 level = open(1, PenGameScene3.class);
		draw(new float[] { 40, 220, 640, 228 });
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.score);
		// The best becomes max(1, 2) = 2.
		won(level.littleSprites, level.lifeIconsLit, 2, 1);
	}

	@Test
	public void theFloorAndTheRedNailKillAndStopRestarts() throws Exception {
		PenGameScene3 level = open(0, PenGameScene3.class);
		// deathSprite stands in for the death check: polling stops once dieSprite is set.
		floor(8, 0.1, () -> level.dieSprite != null, level.playerSprite, level.stopButton, 1);
		assertTrue(level.dieSprite.isRunning());
		PenGameScene3 fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// A line from (40, 130) to (280, 160), drawn before the ink is emptied.
		game.drag(40, 130, 280, 160);
		dry(BOTTOM);
		gone(10, 0.1, fresh.playerSprite);
		menu(fresh);
	}
}
