package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Steps shared by the tests of levels 25 to 30: all taps and drags on the screen (pixels from the top-left). */
abstract class Levels25To30 extends GameTest {
	static final int EAT = R.raw.collision3, VICTORY = R.raw.victory2, FAILURE = R.raw.failure2;

	/** Opens level n from the level select, an earlier best of `best` items stored, as a play would have. */
	<T extends Layer> T open(int n, int best, Class<T> kind) throws Exception {
		start();
		game.data().edit().putInt("countmohigh" + n, best).commit();
		openLevel(n);
		T level = game.first(kind);
		assertNotNull(game.show(), level);
		return level;
	}

	/** Draws the strokes: the ink line follows the finger, the ink bar falls and the score shown rises. */
	void draw(float[]... strokes) {
		for (float[] stroke : strokes) {
			game.drag(stroke);
		}
		assertTrue(game.first(MotionStreak.class).getPointCount() > strokes.length);
		assertTrue(game.first(ProgressTimer.class).getPercentage() < 100);
		assertTrue(Integer.parseInt(game.first(AtlasLabel.class).getText()) > 0);
	}

	/** Scribbles along the bottom until the ink runs out: the bar shows 0 and drawing stops. */
	void inkRunsOut() {
		game.drag(200, 440, 700, 440, 200, 450, 700, 450, 200, 460, 700, 460);
		assertEquals(0, game.first(ProgressTimer.class).getPercentage(), 0);
		MotionStreak line = game.first(MotionStreak.class);
		int points = line.getPointCount();
		String score = game.first(AtlasLabel.class).getText();
		game.drag(200, 430, 700, 430);
		assertEquals(points, line.getPointCount());
		assertEquals(score, game.first(AtlasLabel.class).getText());
	}

	/** Taps start and runs the clock until `done` holds, for at most `seconds`. */
	void startUntil(double seconds, BooleanSupplier done) {
		game.tap(50, 430);
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
			game.waitSeconds(0.1);
		}
		assertTrue(game.show(), done.getAsBoolean());
	}

	/** The items eaten are gone, as many life icons are lit and the eating sound played as often. */
	void ate(int eaten, Sprite[] items, Sprite[] lit) {
		int gone = 0, shown = 0;
		for (int i = 0; i < 5; i++) {
			gone += items[i].getParent() == null ? 1 : 0;
			shown += lit[i].isVisible() ? 1 : 0;
		}
		assertEquals(eaten, gone);
		assertEquals(eaten, shown);
		assertEquals(eaten, Collections.frequency(AudioManager.effectsPlayed, EAT));
	}

	/** The win saved level n's results and opened the next level, played the victory sound, then the result screen came. */
	void wonAndSaved(int n, int inkLeft, int score, int eaten, int best) {
		assertTrue(inkLeft > 0 && inkLeft < 100 && score > 0);
		assertEquals(inkLeft, game.data().getInt("checkp" + n, -1));
		assertEquals(score, game.data().getInt("checkn" + n, -1));
		assertEquals(Math.max(best, eaten), game.data().getInt("countmohigh" + n, -1));
		assertEquals(eaten, game.data().getInt("countmo", -1));
		// The last level has no next one: its win keeps its own checkpoint.
		assertEquals("t", game.data().getString("checkpoint" + Math.min(n + 1, 30), null));
		assertTrue(AudioManager.effectsPlayed.contains(VICTORY));
		game.waitRealSeconds(2.5);
		LevelLayer result = game.first(LevelLayer.class);
		assertNotNull(game.show(), result);
		assertEquals(n, result.level);
	}

	/** Started without a line, the ball falls to the floor: its death shows, stop is held until the failure sound. */
	void diesOnTheFloor(Button stop, Supplier<Node> death) {
		startUntil(8, () -> death.get() != null);
		assertFalse(stop.isEnabled());
		game.waitSeconds(1);
		assertTrue(death.get().isRunning());
		assertTrue(AudioManager.effectsPlayed.contains(FAILURE));
		assertTrue(stop.isEnabled());
	}

	/** The stop button builds a fresh scene of the same level. */
	<T extends Layer> T restarted(T old, Class<T> kind) {
		game.tap(50, 430);
		game.waitSeconds(0.5);
		T fresh = game.first(kind);
		assertNotNull(game.show(), fresh);
		assertNotSame(old, fresh);
		return fresh;
	}

	/** All five items are in the level. */
	static void itemsBack(Sprite[] items) {
		for (Sprite item : items) {
			assertTrue(item.isRunning());
		}
	}

	/** Started, the ball runs into a nail or pencil: the failure sound plays and the player goes. */
	void diesOnAHazard(Node player) {
		int failures = Collections.frequency(AudioManager.effectsPlayed, FAILURE);
		startUntil(10, () -> player.getParent() == null);
		assertEquals(failures + 1, Collections.frequency(AudioManager.effectsPlayed, FAILURE));
	}

	/** The back button opens the in-level menu over the level and disables the level. */
	void menuOverLevel(Layer level) {
		game.tap(750, 40);
		assertNotNull(game.show(), game.first(GameMenuLayer.class));
		assertTrue(level.isRunning());
		assertFalse(level.isEnabled());
	}
}
