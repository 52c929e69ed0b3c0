package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Steps the tests of levels 19 to 24 share; their scenes name their parts apart, so each hands them in. */
final class Levels19To24 {
	/** How often an effect has played since the test began. */
	static int played(int sound) {
		return Collections.frequency(AudioManager.effectsPlayed, sound);
	}

	/** Lets frames run until the condition holds, for at most 20 seconds. */
	static void waitUntil(GameDriver game, BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			game.waitSeconds(0.05);
		}
		assertTrue("waited 20 s in vain", condition.getAsBoolean());
	}

	/** A drawn line: the streak holds its points, the ink bar shows the ink left, the label the score. */
	static void assertDrawn(MotionStreak line, ProgressTimer bar, int ink, AtlasLabel label, int score) {
		assertTrue(line.getPointCount() > 10);
		assertTrue(ink > 0 && ink < 100);
		assertEquals(ink, bar.getPercentage(), 0);
		assertTrue(score > 0);
		assertEquals("" + score, label.getText());
	}

	/** The start button hides, the stop button shows; the ball waits for the pen intro to end. */
	static void start(GameDriver game, Button startButton, Button stopButton, BooleanSupplier released) {
		game.tap(50, 430);
		assertFalse(startButton.isVisible());
		assertTrue(stopButton.isVisible());
		game.waitSeconds(0.5);
		assertFalse(released.getAsBoolean());
		game.waitSeconds(0.7);
		assertTrue(released.getAsBoolean());
	}

	/** Both player sprites stand where the ball's body is. */
	static void assertFollows(Body body, Sprite ball, Sprite turn) {
		assertTrue(ball.isVisible() && turn.isVisible());
		assertEquals(body.getPosition().x * 32, ball.getPositionX(), 0.01);
		assertEquals(body.getPosition().y * 32, ball.getPositionY(), 0.01);
		assertEquals(ball.getPositionX(), turn.getPositionX(), 0);
	}

	/** The eaten items are gone from the level, as many icons lit and eating sounds played. */
	static void assertEaten(Sprite[] items, Sprite[] icons, int count, int eaten) {
		int gone = 0, lit = 0;
		for (int i = 0; i < 5; i++) {
			gone += items[i].getParent() == null ? 1 : 0;
			lit += icons[i].isVisible() ? 1 : 0;
		}
		assertEquals(eaten, count);
		assertEquals(eaten, gone);
		assertEquals(eaten, lit);
		assertEquals(eaten, played(R.raw.collision3));
	}

	/** Level n's win: its keys in data, the victory sound, and after the delay thread its result screen. */
	static void assertWon(GameDriver game, int n, int ink, int score, int eaten) {
		SharedPreferences data = game.data();
		assertEquals(ink, data.getInt("checkp" + n, -1));
		assertEquals(score, data.getInt("checkn" + n, -1));
		assertEquals(eaten, data.getInt("countmohigh" + n, -1));
		assertEquals(eaten, data.getInt("countmo", -1));
		assertEquals("t", data.getString("checkpoint" + (n + 1), null));
		assertEquals(1, played(R.raw.victory2));
		game.waitRealSeconds(2.5);
		LevelLayer result = game.first(LevelLayer.class);
		assertNotNull(result);
		assertEquals(n, result.level);
	}

	/** Scribbles right of the ball's fall until the ink runs out; a later stroke draws nothing. */
	static void drawAllInk(GameDriver game, MotionStreak line, ProgressTimer bar) {
		game.drag(400, 100, 780, 100, 400, 140, 780, 140);
		assertEquals(0, bar.getPercentage(), 0);
		int points = line.getPointCount();
		game.drag(400, 200, 780, 200);
		assertEquals(points, line.getPointCount());
	}

	/** The floor kills: stop stays off until the death animation ends, then the failure sound plays. */
	static void assertFloorDeath(GameDriver game, BooleanSupplier over, Sprite ball, Button stopButton) {
		waitUntil(game, over);
		assertFalse(ball.isVisible());
		assertFalse(stopButton.isEnabled());
		assertEquals(0, played(R.raw.failure2));
		game.waitSeconds(0.5);
		assertTrue(stopButton.isEnabled());
		assertEquals(1, played(R.raw.failure2));
	}

	/** The stop button replaces the level by a fresh one of its kind, with its five items back. */
	@SuppressWarnings("unchecked")
	static <T extends Layer> T restart(GameDriver game, T old, Function<T, Sprite[]> items) {
		game.tap(50, 430);
		game.waitSeconds(0.5);
		T fresh = (T) game.first(old.getClass());
		assertNotSame(old, fresh);
		for (Sprite item : items.apply(fresh)) {
			assertSame(fresh, item.getParent());
		}
		return fresh;
	}

	/** A nail kills at once with the failure sound; the ball leaves when its death animation ends. */
	static void assertNailDeath(GameDriver game, BooleanSupplier dead, Sprite ball, int failures) {
		waitUntil(game, dead);
		assertEquals(failures + 1, played(R.raw.failure2));
		assertNotNull(ball.getParent());
		game.waitSeconds(0.5);
		assertNull(ball.getParent());
	}

	/** The function button opens level n's menu over the level, which stops taking input. */
	static void assertMenuOpens(GameDriver game, Layer level, int n) {
		assertTrue(level.isEnabled());
		game.tap(750, 40);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertNotNull(menu);
		assertSame(level, menu.parentLayer);
		assertSame(level.getParent(), menu.getParent());
		assertEquals(n, menu.fanType);
		assertFalse(level.isEnabled());
	}
}
