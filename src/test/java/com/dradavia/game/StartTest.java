/*
 * Times the start-up: the loading bar is about half full at 2 seconds and full once the menu has
 * appeared by 4.2 seconds, with music3 playing, and the menu's buttons show only 1.6 seconds after
 * that.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void loadingScreenFillsItsBarThenTheMenuShowsItsButtons() throws Exception {
		start();
		LoadingLayer loading = game.first(LoadingLayer.class);
		assertNotNull(loading);
		game.waitSeconds(2);
		assertEquals(50, loading.progressBar.getPercentage(), 3);
		game.waitSeconds(2.2);
		MainMenuLayer menu = game.first(MainMenuLayer.class);
		assertNotNull(menu);
		assertEquals(100, loading.progressBar.getPercentage(), 0);
		assertEquals(R.raw.music3, AudioManager.backgroundMusic);
		// The start button is still hidden when the menu first appears.
		assertFalse(menu.startButton.isVisible());
		game.waitSeconds(1.6);
		assertTrue(menu.startButton.isVisible());
		assertTrue(menu.exitButton.isVisible());
		assertTrue(menu.functionButton.isVisible());
	}
}
