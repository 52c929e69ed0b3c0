package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.sound.AudioManager;

import java.util.Collections;

import mm.sms.purchasesdk.SMSPurchase;

/** The steps that the tests of levels 1 to 6 share, on the screen and in the preferences. */
final class Levels1To6 {
	private Levels1To6() {
	}

	/**
	 * Opens a paid level from the level select (the SIM made ready before the start): each tap on
	 * its slot orders from the billing stand-in set to pay, until its own flag is stored.
	 */
	static void buyAndOpen(GameTest test, int level, int purchases) throws Exception {
		test.game.data().edit().putString("checkpoint" + level, "t").commit();
		test.toLevelSelect();
		SMSPurchase.setPaying(true);
		for (int i = 1; i <= purchases; i++) {
			test.tapLevel(level);
			assertNotNull(test.game.first(LevelSelectLayer.class));
			assertTrue(test.game.activity.getSharedPreferences("buy", 0).getBoolean("status" + i, false));
		}
		test.tapLevel(level);
	}

	/** Draws the strokes (screen pixels): the streaks follow, the ink bar falls, the score rises. */
	static void draw(GameDriver game, float[]... strokes) {
		ProgressTimer ink = game.first(ProgressTimer.class);
		AtlasLabel score = game.first(AtlasLabel.class);
		assertEquals(100, ink.getPercentage(), 0);
		assertEquals("0", score.getText());
		for (float[] stroke : strokes) {
			game.drag(stroke);
		}
		assertTrue(ink.getPercentage() < 100);
		assertTrue(Integer.parseInt(score.getText()) > 0);
		for (MotionStreak streak : game.find(MotionStreak.class)) {
			assertTrue(streak.getPointCount() > 0);
		}
	}

	/** Taps start: the pen intro hides it and shows stop, then the player shows and falls. */
	static void start(GameDriver game, Button start, Button stop, Node player) {
		float y = player.getPositionY();
		game.tap(50, 430);
		game.waitSeconds(0.5);
		assertFalse(start.isVisible());
		assertTrue(stop.isVisible());
		assertFalse(player.isVisible());
		game.waitSeconds(0.8);
		assertTrue(player.isVisible());
		assertTrue(player.getPositionY() < y);
	}

	/**
	 * After start, the ball rolls into the bottle: the win sprite shows, the eaten items are gone
	 * with as many icons lit, the keys are saved, the victory sound plays, then LevelLayer(level).
	 */
	static void win(GameDriver game, int level, Node winSprite, Node[] items, Node[] icons) {
		int ink = (int) game.first(ProgressTimer.class).getPercentage();
		String score = game.first(AtlasLabel.class).getText();
		SharedPreferences data = game.data();
		int best = data.getInt("countmohigh" + level, 0);
		game.waitSeconds(7);
		assertTrue(winSprite.isVisible());
		int eaten = 0;
		for (Node item : items) {
			eaten += item.isRunning() ? 0 : 1;
		}
		assertTrue(eaten > 0);
		for (int i = 0; i < 5; i++) {
			assertEquals(i < eaten, icons[i].isVisible());
		}
		assertEquals(eaten, Collections.frequency(AudioManager.effectsPlayed, R.raw.collision3));
		assertEquals(ink, data.getInt("checkp" + level, -1));
		assertEquals(score, String.valueOf(data.getInt("checkn" + level, -1)));
		assertEquals(Math.max(best, eaten), data.getInt("countmohigh" + level, -1));
		assertEquals(eaten, data.getInt("countmo", -1));
		assertEquals("t", data.getString("checkpoint" + (level + 1), null));
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.victory2));
		assertFalse(AudioManager.effectsPlayed.contains(R.raw.failure2));
		game.waitRealSeconds(2.5);
		assertEquals(level, game.first(LevelLayer.class).level);
	}

	/**
	 * After a death: the failure sound played, no win was saved, and the stop button, enabled,
	 * builds a fresh layer of the same level, whose items are all back.
	 */
	static <T extends Layer> T restart(GameDriver game, int level, T dead, Button stop) {
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.failure2));
		assertFalse(AudioManager.effectsPlayed.contains(R.raw.victory2));
		assertNull(game.data().getString("checkpoint" + (level + 1), null));
		assertTrue(stop.isVisible());
		assertTrue(stop.isEnabled());
		game.tap(50, 430);
		game.waitSeconds(0.5);
		@SuppressWarnings("unchecked")
		T fresh = (T) game.first(dead.getClass());
		assertNotNull(fresh);
		assertNotSame(dead, fresh);
		return fresh;
	}

	/** The items of a fresh level are all shown, and its back button opens the menu over it. */
	static void itemsBackAndMenu(GameDriver game, int level, Layer layer, Node[] items) {
		for (Node item : items) {
			assertTrue(item.isRunning());
		}
		game.tap(750, 40);
		game.waitSeconds(0.3);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertNotNull(menu);
		assertEquals(level, menu.fanType);
		assertTrue(menu.parentLayer == layer);
		assertFalse(layer.isEnabled());
	}
}
