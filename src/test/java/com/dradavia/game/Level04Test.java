package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Level04Test extends GameTest {

	@Test
	public void aLineAndAWallLeftOfThePencilDropTheBallIntoTheBottle() throws Exception {
		openLevel(4);
		GameScene3 level = game.first(GameScene3.class);
		Levels1To6.draw(game, new float[] { 40, 110, 300, 240, 420, 250, 500, 255 },
				new float[] { 556, 150, 556, 330 });
		Levels1To6.start(game, level.btn1, level.btn2, level.ball_sprite);
		Levels1To6.win(game, 4, level.play, level.Eat_s, level.eat_hand);
	}

	@Test
	public void thePencilKillsAndStopRestarts() throws Exception {
		openLevel(4);
		GameScene3 level = game.first(GameScene3.class);
		Levels1To6.draw(game, new float[] { 40, 110, 560, 200 });
		Levels1To6.start(game, level.btn1, level.btn2, level.ball_sprite);
		game.waitSeconds(7);
		assertFalse(level.ball_sprite.isRunning());
		assertNull(level.dieSprite);
		GameScene3 fresh = Levels1To6.restart(game, 4, level, level.btn2);
		Levels1To6.itemsBackAndMenu(game, 4, fresh, fresh.Eat_s);
	}
}
