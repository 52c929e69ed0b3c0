/*
 * Runs level 3 after buying it, checking a win by a line over the nail and a death on the nail
 * followed by a restart.
 */
package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Level 3 is paid: bought with the first purchase (status1). */
public class Level03Test extends LevelPlay {

	private InkDrawLayer open() throws Exception {
		// An operator code BillingLauncher orders with; it must be set before the start.
		readySim("46000");
		start();
		return buy(1, InkDrawLayer.class);
	}

	@Test
	public void aLineOverTheNailEatsItemsAndWins() throws Exception {
		InkDrawLayer level = open();
		// Four x, y points that carry the player over the nail.
		draw(new float[] { 40, 110, 185, 191, 460, 200, 600, 280 });
		start(level.playButton, level.stopButton, level.penSelectedSprite, level.playerSprite, level.playerBody);
		until(7, 7, level.winSprite::isVisible);
		won(level.littleSprites, level.collectedIcons, 3, 0);
	}

	@Test
	public void theNailKillsAndStopRestarts() throws Exception {
		InkDrawLayer level = open();
		draw(new float[] { 40, 110, 620, 300 });
		start(level.playButton, level.stopButton, level.penSelectedSprite, level.playerSprite, level.playerBody);
		game.waitSeconds(5);
		assertFalse(level.playerSprite.isRunning());
		// A death on the nail stops the player without creating the die sprite.
		assertNull(level.die);
		menu(restart(level, level.stopButton, 0.5, l -> l.littleSprites), 0.3);
	}
}
