/*
 * Checks the main menu reached through toMainMenu(): the start and exit buttons, the function
 * button that slides the help, about and sound buttons out and back, the about panel, and the
 * sound switch whose flag must still hold inside a level. Buttons are sampled mid-slide and after
 * it, so each waitSeconds decides how far a slide has run.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

public class MainMenuTest extends GameTest {

	@Test
	public void startShowsTheLevelSelect() throws Exception {
		MainMenuLayer menu = toMainMenu();
		game.tap(400, 480 - 120);
		game.waitSeconds(0.5);
		assertNotNull(game.first(LevelSelectLayer.class));
		assertFalse(menu.isRunning());
	}

	@Test
	public void functionSlidesOutTheButtonsMatchingTheSoundFlagAndBack() throws Exception {
		MainMenuLayer menu = toMainMenu();
		// At 0.5 seconds the help button lies between its closed x of 740 and its open x of 580;
		// after a full second it rests at 580, fully opaque.
		game.tap(740, 480 - 50);
		game.waitSeconds(0.5);
		assertTrue(menu.helpButton.getPositionX() > 580 && menu.helpButton.getPositionX() < 740);
		game.waitSeconds(0.5);
		assertAt(580, 255, menu.helpButton);
		assertAt(660, 255, menu.aboutButton);
		assertAt(500, 255, menu.soundOnButton);
		assertFalse(menu.soundOffButton.isVisible());

		// Sound is switched off while the panel is open, so closing must slide the off button, not
		// the on one, back to 740 and fade it to alpha 0.
		game.tap(500, 480 - 50); // sound off, while open
		game.tap(740, 480 - 50);
		game.waitSeconds(1);
		assertAt(740, 0, menu.helpButton);
		assertAt(740, 0, menu.aboutButton);
		assertAt(740, 0, menu.soundOffButton);

		// Reopening shows the off button at 500 and keeps the on button hidden, so the flag
		// survives both slides.
		game.tap(740, 480 - 50);
		game.waitSeconds(1);
		assertAt(500, 255, menu.soundOffButton);
		assertFalse(menu.soundOnButton.isVisible());
	}

	@Test
	public void aboutPanelHidesOnItsButtonOrAnyTouch() throws Exception {
		MainMenuLayer menu = toMainMenu();
		game.tap(740, 480 - 50);
		game.waitSeconds(1);
		game.tap(660, 480 - 50);
		assertTrue(menu.aboutSprite.isVisible());
		game.tap(660, 480 - 50);
		assertFalse(menu.aboutSprite.isVisible());
		// The panel is opened a third time so that the touch at (100, 200), not the about button,
		// is what hides it.
		game.tap(660, 480 - 50);
		game.tap(100, 200);
		assertFalse(menu.aboutSprite.isVisible());
	}

	@Test
	public void soundButtonsSwitchMusicAndTheFlagHoldsInALevel() throws Exception {
		MainMenuLayer menu = toMainMenu();
		game.tap(740, 480 - 50);
		game.waitSeconds(1);
		// Off clears SoundManager.soundEnabled and sets backgroundMusic to 0; on restarts the menu
		// track music3.
		game.tap(500, 480 - 50);
		assertFalse(SoundManager.soundEnabled);
		assertEquals(0, AudioManager.backgroundMusic);
		assertTrue(menu.soundOffButton.isVisible());
		assertFalse(menu.soundOnButton.isVisible());
		game.tap(500, 480 - 50);
		assertTrue(SoundManager.soundEnabled);
		assertEquals(R.raw.music3, AudioManager.backgroundMusic);
		assertTrue(menu.soundOnButton.isVisible());
		assertFalse(menu.soundOffButton.isVisible());

		// Off again, then into level 1 through its help pages.
		game.tap(500, 480 - 50);
		game.tap(400, 480 - 120);
		game.waitSeconds(0.5);
		tapLevel(1);
		for (int i = 0; i < 3; i++) {
			game.tap(100, 100);
		}
		// After 1.2 seconds the top-right tap opens the in-level menu, which must show the off
		// button from the shared flag.
		game.waitSeconds(1.2);
		game.tap(750, 480 - 440);
		GameMenuLayer inLevel = game.first(GameMenuLayer.class);
		assertTrue(inLevel.soundOffButton.isVisible());
		assertFalse(inLevel.soundOnButton.isVisible());
		game.tap(730, 480 - 430); // closes the in-level menu
		game.tap(50, 480 - 50); // releases the ball, which falls to the floor: a loss, silent
		game.waitSeconds(4);
		// Four seconds after release, the in-level menu is gone and the level has ended, yet with
		// sound off no effect was played and no music started.
		assertNull(game.first(GameMenuLayer.class));
		GameLayer level = game.first(GameLayer.class);
		assertTrue(level.gameOver && level.stopButton.isEnabled()); // its failure callback has run
		assertTrue(AudioManager.effectsPlayed.isEmpty());
		assertEquals(0, AudioManager.backgroundMusic);
	}

	@Test
	public void exitPopsTheMenuScene() throws Exception {
		MainMenuLayer menu = toMainMenu();
		game.tap(60, 480 - 50);
		// Exiting leaves the Director with no running scene at all.
		assertNull(Director.getInstance().getRunningScene());
		assertFalse(menu.isRunning());
	}

	/**
	 * A retracted button counts as visible at alpha 0, so the check demands visibility, x within
	 * half a pixel and the exact alpha.
	 */
	private static void assertAt(float x, int alpha, Button button) {
		assertTrue(button.isVisible());
		assertEquals(x, button.getPositionX(), 0.5);
		assertEquals(alpha, button.getAlpha());
	}
}
