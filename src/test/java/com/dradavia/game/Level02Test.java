/*
 * Plays level 2 with LineDrawScene. A line to the bottle wins, and a zigzag uses up the ink before
 * the floor kills and stop restarts.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level02Test extends LevelPlay {

	@Test
	public void aLineDownToTheBottleEatsTheItemsAndWins() throws Exception {
		LineDrawScene level = open(LineDrawScene.class);
		draw(new float[] { 40, 100, 475, 295 });
		start(level.startButton, level.stopButton, level.penSprite, level.ballSprite, level.ballBody);
		until(7, 7, level.winSprite::isVisible);
		won(level.littleSprites, level.eatenIcons, 5, 0);
	}

	@Test
	public void drawingStopsWhenTheInkRunsOutThenTheFloorKillsAndStopRestarts() throws Exception {
		LineDrawScene level = open(LineDrawScene.class);
		float[] zigzag = new float[30];
		// Fifteen points alternating between (200, 440) and (700, 470), giving 14 legs of about
		// 501 px each.
		for (int i = 0; i < 30; i += 2) {
			zigzag[i] = i % 4 == 0 ? 200 : 700;
			zigzag[i + 1] = i % 4 == 0 ? 440 : 470;
		}
		assertEquals(0, drawn(zigzag), 0);
		assertFalse(level.drawEnabled);
		// Once drawing is off, a further stroke leaves no line.
		drawsNothing(300, 300, 400, 300);
		start(level.startButton, level.stopButton, level.penSprite, level.ballSprite, level.ballBody);
		game.waitSeconds(3);
		// With no usable line, 3 s end in the death animation.
		assertTrue(level.dieSprite.isRunning());
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites), 0.3);
	}
}
