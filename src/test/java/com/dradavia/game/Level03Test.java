package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Level 3 is paid: bought with the first purchase (status1). */
public class Level03Test extends GameTest {

	private InkDrawLayer open() throws Exception {
		readySim("46000");
		start();
		Levels1To6.buyAndOpen(this, 3, 1);
		return game.first(InkDrawLayer.class);
	}

	@Test
	public void aLineOverTheNailEatsItemsAndWins() throws Exception {
		InkDrawLayer level = open();
		Levels1To6.draw(game, new float[] { 40, 110, 185, 191, 460, 200, 600, 280 });
		Levels1To6.start(game, level.playButton, level.stopButton, level.end);
		Levels1To6.win(game, 3, level.winSprite, level.imageView1, level.collectedIcons);
	}

	@Test
	public void theNailKillsAndStopRestarts() throws Exception {
		InkDrawLayer level = open();
		Levels1To6.draw(game, new float[] { 40, 110, 620, 300 });
		Levels1To6.start(game, level.playButton, level.stopButton, level.end);
		game.waitSeconds(5);
		assertFalse(level.end.isRunning());
		assertNull(level.die);
		InkDrawLayer fresh = Levels1To6.restart(game, 3, level, level.stopButton);
		Levels1To6.itemsBackAndMenu(game, 3, fresh, fresh.imageView1);
	}
}
