/*
 * Plays level 19's GameScene with launch, where the ball waits for the pen intro before its
 * release. The first test wins with three items eaten and checks the shown ink and score against
 * the scene's fields. The second dies on the floor, restarts, then dies on a nail, saves nothing,
 * and opens the menu.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level19Test extends LevelPlay {

	@Test
	public void aLineIntoTheBottleEatsThreeItemsWinsAndSaves() throws Exception {
		GameScene level = open(GameScene.class);
		draw(new float[] { 50, 126, 300, 246, 660, 336 });
		// shown needs ink strictly between 0 and 100 and a positive score, both matching the bar
		// and the label.
		shown(level.inkLeft, level.score);
		launch(level.startButton, level.stopButton, () -> level.ballReleased, level.ballBody, level.ballSprite,
				level.turnSprite);
		// Polls up to 400 times at 0.05 s.
		until(20, 0.05, level.winSprite::isVisible);
		assertTrue(level.hiddenBottleSprite.isVisible());
		// The scene's own counter must agree with the three sprites won counts as gone.
		assertEquals(3, level.eatenCount);
		shown(level.inkLeft, level.score);
		won(level.littleSprites, level.slotFills, 3, 0);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		GameScene level = open(GameScene.class);
		dry(RIGHT);
		// With the ink gone, the scene turns its drawing off.
		assertFalse(level.drawEnabled);
		// floor polls gameOver, expects the ball hidden with stop off and silent, then stop on
		// with one failure 0.5 s later.
		floor(20, 0.05, () -> level.gameOver, level.ballSprite, level.stopButton, 0.5);
		assertSame(level, level.dieSprite.getParent());

		GameScene fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// This line runs the ball into the red nail at (300, 330).
		game.drag(50, 110, 300, 220, 660, 320);
		// (50, 430) is the point tapStart and restart also tap, where start and stop sit.
		game.tap(50, 430);
		// Two failures are expected: one from the floor death and one from the nail.
		hazard(20, () -> !fresh.alive, fresh.ballSprite, 2);
		// A death must not save the ink level, so checkp19 stays absent.
		assertFalse(game.data().contains("checkp19"));
		menu(fresh);
	}
}
