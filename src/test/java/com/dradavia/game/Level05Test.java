package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Level 5 is paid with the second purchase (status2), so it takes two orders. */
public class Level05Test extends LevelPlay {

	private GameScene4 open() throws Exception {
		readySim("46000");
		start();
		// A best of 5 from an earlier play, which a win eating fewer keeps.
		game.data().edit().putInt("countmohigh5", 5).commit();
		// Two orders, since level 5 needs the second purchase.
		return buy(2, GameScene4.class);
	}

	@Test
	public void aLineBelowTheNailsEatsItemsAndWins() throws Exception {
		GameScene4 level = open();
		draw(new float[] { 40, 110, 140, 215, 170, 275, 400, 300, 560, 302, 665, 345 });
		start(level.button, level.button1, level.spPen, level.spplayer, level.ballbody);
		until(7, 7, level.spwin::isVisible);
		won(level.spMods, level.spMod_eat, 2, 5);
	}

	@Test
	public void withoutALineANailKillsAndStopRestarts() throws Exception {
		GameScene4 level = open();
		start(level.button, level.button1, level.spPen, level.spplayer, level.ballbody);
		// With nothing to hold the ball, it reaches the nails within 2 s.
		game.waitSeconds(2);
		assertFalse(level.spplayer.isRunning());
		// A nail death sets no die sprite.
		assertNull(level.spDie);
		menu(restart(level, level.button1, 0.5, l -> l.spMods), 0.3);
	}
}
