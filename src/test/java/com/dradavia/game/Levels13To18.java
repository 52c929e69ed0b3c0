package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import java.util.function.BooleanSupplier;

/** Steps the tests of levels 13 to 18 share: draw, start, win and save, die and restart, the menu. */
final class Levels13To18 {
	private Levels13To18() {
	}

	/** Draws a line through the given screen points: the streak follows, ink falls, the score rises. */
	static void draw(GameDriver game, MotionStreak streak, ProgressTimer inkBar, AtlasLabel score,
			float... path) {
		game.drag(path);
		assertTrue(streak.getPointCount() > 0);
		assertTrue(inkBar.getPercentage() > 0 && inkBar.getPercentage() < 100);
		assertTrue(Integer.parseInt(score.getText()) > 0);
	}

	/** A long scribble along the top uses up the ink: the bar empties and a further line draws nothing. */
	static void drawUntilDry(GameDriver game, MotionStreak streak, ProgressTimer inkBar) {
		game.drag(200, 30, 700, 30, 200, 60, 700, 60, 200, 90, 700, 90);
		assertEquals(0, inkBar.getPercentage(), 0);
		int points = streak.getPointCount();
		game.drag(200, 110, 700, 110);
		assertEquals(points, streak.getPointCount());
	}

	/** Taps the start button, then lets the game run until done holds (at most the given seconds). */
	static void startUntil(GameDriver game, double seconds, BooleanSupplier done) {
		game.tap(50, 430);
		for (double t = 0; t < seconds && !done.getAsBoolean(); t += 0.25) {
			game.waitSeconds(0.25);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * After the ball reached the bottle: the win sprite, the eaten items gone with as many icons lit,
	 * the level's results (the best count kept at its highest) and the next level's checkpoint in
	 * data, the victory sound, and after the delay thread the result screen of level n.
	 */
	static void assertWon(GameDriver game, int n, Sprite win, ProgressTimer inkBar, AtlasLabel score,
			Sprite[] items, Sprite[] lit, int bestBefore) {
		assertTrue(win.isVisible());
		int eaten = 0, shown = 0;
		for (int i = 0; i < 5; i++) {
			eaten += items[i].getParent() == null ? 1 : 0;
			shown += lit[i].isVisible() ? 1 : 0;
		}
		assertTrue(eaten > 0);
		assertEquals(eaten, shown);
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.collision3));
		SharedPreferences data = game.data();
		assertEquals((int) inkBar.getPercentage(), data.getInt("checkp" + n, -1));
		assertEquals(Integer.parseInt(score.getText()), data.getInt("checkn" + n, -1));
		assertEquals(Math.max(eaten, bestBefore), data.getInt("countmohigh" + n, -1));
		assertEquals(eaten, data.getInt("countmo", -1));
		assertEquals("t", data.getString("checkpoint" + (n + 1), null));
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.victory2));
		game.waitRealSeconds(2.5);
		assertEquals(n, game.first(LevelLayer.class).level);
	}

	/**
	 * After a death in level n: the failure sound, nothing saved, the stop button shown and enabled;
	 * it restarts the level.
	 */
	static <T extends Layer> T assertDiedAndRestart(GameDriver game, int n, T level, Button stop) {
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.failure2));
		assertFalse(AudioManager.effectsPlayed.contains(R.raw.victory2));
		assertFalse(game.data().contains("checkpoint" + (n + 1)));
		assertTrue(stop.isVisible() && stop.isEnabled());
		game.tap(50, 430);
		game.waitSeconds(1);
		@SuppressWarnings("unchecked")
		T fresh = (T) game.first(level.getClass());
		assertNotNull(fresh);
		assertNotSame(level, fresh);
		return fresh;
	}

	/** The back button opens the in-level menu of level n over the level and disables the level. */
	static void assertMenuOpens(GameDriver game, int n, Layer level) {
		game.tap(750, 40);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertNotNull(menu);
		assertSame(level, menu.parentLayer);
		assertEquals(n, menu.fanType);
		assertFalse(level.isEnabled());
	}
}
