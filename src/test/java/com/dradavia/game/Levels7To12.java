package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.sound.AudioManager;

import java.util.Collections;

/** The steps that the tests of levels 7 to 12 share, on the screen and in the preferences. */
final class Levels7To12 {
	private Levels7To12() {
	}

	/** Draws the strokes (screen pixels): the streaks take the points, the ink bar falls, the score rises. */
	static void draw(GameDriver game, ProgressTimer ink, AtlasLabel score, float[]... strokes) {
		assertEquals(100, ink.getPercentage(), 0);
		assertEquals("0", score.getText());
		for (float[] stroke : strokes) {
			game.drag(stroke);
		}
		assertTrue(ink.getPercentage() > 0 && ink.getPercentage() < 100);
		assertTrue(Integer.parseInt(score.getText()) > 0);
		for (MotionStreak streak : game.find(MotionStreak.class)) {
			assertTrue(streak.getPointCount() > 0);
		}
	}

	/** Zigzags along the top right until the ink is gone: the bar empties and a further stroke leaves no trace. */
	static void drawOut(GameDriver game, ProgressTimer ink, AtlasLabel score) {
		game.drag(450, 70, 680, 80, 450, 90, 680, 100, 450, 110, 680, 120, 450, 130, 680, 140);
		assertEquals(0, ink.getPercentage(), 0);
		String shown = score.getText();
		assertTrue(Integer.parseInt(shown) > 20);
		MotionStreak line = game.first(MotionStreak.class);
		int points = line.getPointCount();
		game.drag(450, 150, 680, 150);
		assertEquals(points, line.getPointCount());
		assertEquals(shown, score.getText());
	}

	/**
	 * Taps start: the pen intro runs in place of the start button, and its end shows the player,
	 * whose sprite then falls with the ball's body.
	 */
	static void start(GameDriver game, Button start, Button stop, Node pen, Node player, Body body) {
		float y = player.getPositionY();
		game.tap(50, 430);
		game.waitSeconds(0.5);
		assertFalse(start.isVisible());
		assertTrue(stop.isVisible());
		assertTrue(pen.isVisible());
		assertFalse(player.isVisible());
		game.waitSeconds(0.8);
		assertFalse(pen.isVisible());
		assertTrue(player.isVisible());
		assertTrue(player.getPositionY() < y);
		assertEquals(body.getPosition().x * 32, player.getPositionX(), 0.01);
		assertEquals(body.getPosition().y * 32, player.getPositionY(), 0.01);
	}

	/**
	 * After start, the ball rolls into the bottle: the full bottle and the win sprite show, each
	 * eaten item is gone with an icon lit and its sound played, the keys are saved (the best count
	 * kept at its highest), the victory sound plays, and after the delay LevelLayer(level) runs.
	 */
	static void win(GameDriver game, int level, Node win, Node fullBottle, Node[] items, Node[] icons,
			ProgressTimer ink, AtlasLabel score) {
		SharedPreferences data = game.data();
		int best = data.getInt("countmohigh" + level, 0);
		for (int i = 0; i < 200 && !win.isVisible(); i++) {
			game.waitSeconds(0.1);
		}
		assertTrue(win.isVisible());
		assertTrue(fullBottle.isVisible());
		int eaten = 0;
		for (Node item : items) {
			eaten += item.isRunning() ? 0 : 1;
		}
		assertTrue(eaten > 0);
		for (int i = 0; i < icons.length; i++) {
			assertEquals(i < eaten, icons[i].isVisible());
		}
		assertEquals(eaten, Collections.frequency(AudioManager.effectsPlayed, R.raw.collision3));
		assertEquals((int) ink.getPercentage(), data.getInt("checkp" + level, -1));
		assertEquals(score.getText(), "" + data.getInt("checkn" + level, -1));
		assertEquals(Math.max(best, eaten), data.getInt("countmohigh" + level, -1));
		assertEquals(eaten, data.getInt("countmo", -1));
		assertEquals("t", data.getString("checkpoint" + (level + 1), null));
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.victory2));
		assertFalse(AudioManager.effectsPlayed.contains(R.raw.failure2));
		game.waitRealSeconds(2.5);
		assertEquals(level, game.first(LevelLayer.class).level);
	}

	/**
	 * After start without a way out, the ball reaches the floor: the stop button is off while the
	 * die frames play, then the failure sound plays and the stop button is on again.
	 */
	static void fallToTheFloor(GameDriver game, Button stop) {
		boolean off = false;
		for (int i = 0; i < 100 && !AudioManager.effectsPlayed.contains(R.raw.failure2); i++) {
			game.waitSeconds(0.05);
			off |= !stop.isEnabled();
		}
		assertTrue(off);
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.failure2));
		assertTrue(stop.isEnabled());
	}

	/** The player runs into a hazard: the failure sound plays at once, and the die frames take the player off. */
	static void hitAHazard(GameDriver game, Node player) {
		for (int i = 0; i < 100 && !AudioManager.effectsPlayed.contains(R.raw.failure2); i++) {
			game.waitSeconds(0.05);
		}
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.failure2));
		assertTrue(player.isRunning());
		game.waitSeconds(0.5);
		assertFalse(player.isRunning());
	}

	/**
	 * After a death nothing is saved; the stop button builds a fresh layer of the same level, with
	 * all its items, and that layer's back button opens the menu over it and disables it.
	 */
	static <T extends Layer> T restart(GameDriver game, int level, T dead, Button stop) {
		assertFalse(AudioManager.effectsPlayed.contains(R.raw.victory2));
		assertNull(game.data().getString("checkpoint" + (level + 1), null));
		assertTrue(stop.isVisible() && stop.isEnabled());
		game.tap(50, 430);
		game.waitSeconds(0.5);
		@SuppressWarnings("unchecked")
		T fresh = (T) game.first(dead.getClass());
		assertNotNull(fresh);
		assertNotSame(dead, fresh);
		return fresh;
	}

	/** The items of a fresh level are all shown, and its back button opens the menu over it and disables it. */
	static void itemsAndMenu(GameDriver game, int level, Layer layer, Node[] items) {
		for (Node item : items) {
			assertTrue(item.isRunning() && item.isVisible());
		}
		assertTrue(layer.isEnabled());
		game.tap(750, 40);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertNotNull(menu);
		assertEquals(level, menu.fanType);
		assertTrue(menu.parentLayer == layer);
		assertFalse(layer.isEnabled());
	}
}
