package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Level 5 is paid with the second purchase (status2), so it takes two orders. */
public class Level05Test extends GameTest {

	private GameScene4 open() throws Exception {
		readySim("46000");
		start();
		// A best of 5 from an earlier play, which a win eating fewer keeps.
		game.data().edit().putInt("countmohigh5", 5).commit();
		Levels1To6.buyAndOpen(this, 5, 2);
		return game.first(GameScene4.class);
	}

	@Test
	public void aLineBelowTheNailsEatsItemsAndWins() throws Exception {
		GameScene4 level = open();
		Levels1To6.draw(game, new float[] { 40, 110, 140, 215, 170, 275, 400, 300, 560, 302, 665, 345 });
		Levels1To6.start(game, level.button, level.button1, level.spplayer);
		Levels1To6.win(game, 5, level.spwin, level.spMods, level.spMod_eat);
	}

	@Test
	public void withoutALineANailKillsAndStopRestarts() throws Exception {
		GameScene4 level = open();
		Levels1To6.start(game, level.button, level.button1, level.spplayer);
		game.waitSeconds(2);
		assertFalse(level.spplayer.isRunning());
		assertNull(level.spDie);
		GameScene4 fresh = Levels1To6.restart(game, 5, level, level.button1);
		Levels1To6.itemsBackAndMenu(game, 5, fresh, fresh.spMods);
	}
}
