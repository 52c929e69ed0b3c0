/*
 * Drives level 2's in-game menu by tapping screen points. After each tap it checks which layer is
 * present, which layer takes input and what background music is set.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

public class GameMenuTest extends GameTest {

	/** The menu over level 2: its column at screen x 730 (sound, help, restart, back) and its function button. */
	@Test
	public void menuSwitchesSoundOpensHelpClosesRestartsAndGoesBack() throws Exception {
		openLevel(2);
		LineDrawScene level = game.first(LineDrawScene.class);
		game.tap(750, 40);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		// The menu is added to the level's own scene and disables the level while it is open.
		assertSame(level.scene, menu.getParent());
		assertFalse(level.isEnabled());

		game.tap(730, 120);
		// Sound off clears the background music and swaps the two buttons. Sound on restarts level
		// 2's track.
		assertFalse(SoundManager.soundEnabled);
		assertEquals(0, AudioManager.backgroundMusic);
		assertTrue(menu.soundOffButton.isVisible() && !menu.soundOnButton.isVisible());
		game.tap(730, 120);
		assertTrue(SoundManager.soundEnabled);
		assertEquals(R.raw.music3, AudioManager.backgroundMusic);
		assertTrue(menu.soundOnButton.isVisible() && !menu.soundOffButton.isVisible());

		game.tap(730, 190);
		assertNotNull(game.first(HelpOverlayLayer.class));
		assertFalse(menu.isEnabled());
		game.tap(700, 60); // the overlay's back hands control back to the menu
		assertTrue(menu.isEnabled());

		game.tap(730, 50);
		assertNull(game.first(GameMenuLayer.class));
		assertTrue(level.isEnabled());

		game.tap(750, 40);
		game.tap(730, 260);
		// 1.2 s lets the transition finish, and a restart yields a new LineDrawScene instance.
		game.waitSeconds(1.2);
		LineDrawScene restarted = game.first(LineDrawScene.class);
		assertNotNull(restarted);
		assertNotSame(level, restarted);
		assertNull(game.first(GameMenuLayer.class));

		game.tap(750, 40);
		game.tap(730, 330);
		game.waitSeconds(1.2);
		// Back stops the music and returns to the main menu.
		assertEquals(0, AudioManager.backgroundMusic);
		assertNotNull(game.first(MainMenuLayer.class));
	}
}
