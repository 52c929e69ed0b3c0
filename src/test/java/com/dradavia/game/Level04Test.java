/*
 * Plays level 4 with GameScene3. A line plus a vertical wall wins, and a short line lets the
 * pencil kill, after which btn2 restarts.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Level04Test extends LevelPlay {

	@Test
	public void aLineAndAWallLeftOfThePencilDropTheBallIntoTheBottle() throws Exception {
		GameScene3 level = open(GameScene3.class);
		// The second array is a wall at x 556 from y 150 to 330.
		draw(new float[] { 40, 110, 300, 240, 420, 250, 500, 255 }, new float[] { 556, 150, 556, 330 });
		start(level.btn1, level.btn2, level.pen1, level.ball_sprite, level.body_ball);
		until(7, 7, level.winSprite::isVisible);
		won(level.Eat_s, level.eat_hand, 4, 0);
	}

	@Test
	public void thePencilKillsAndStopRestarts() throws Exception {
		GameScene3 level = open(GameScene3.class);
		draw(new float[] { 40, 110, 560, 200 });
		start(level.btn1, level.btn2, level.pen1, level.ball_sprite, level.body_ball);
		game.waitSeconds(7);
		// After 7 s the ball has stopped and no die sprite exists.
		assertFalse(level.ball_sprite.isRunning());
		assertNull(level.dieSprite);
		menu(restart(level, level.btn2, 0.5, l -> l.Eat_s), 0.3);
	}
}
