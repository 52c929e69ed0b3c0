package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.sound.AudioManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * The steps that the tests of the levels share, on the screen (pixels from the top-left) and in the
 * preferences. The level is the number in the test class's name, LevelNNTest.
 */
abstract class LevelPlay extends GameTest {
	/**
	 * The failure sound, counted to tell deaths and hazards apart.
	 */
	static final int FAILURE = R.raw.failure2;
	/** Scribbles that use up all the ink (over 100 m), each with a later stroke, where the levels leave room. */
	static final float[][] TOP_RIGHT = { zigzag(450, 680, 70, 145, 15), { 450, 150, 680, 150 } };
	/**
	 * zigzag(200, 700, 30, 94, 8) gives 9 points and 8 rows of 500 px, each row 8 px lower than
	 * the last.
	 */
	static final float[][] TOP = { zigzag(200, 700, 30, 94, 8), { 200, 110, 700, 110 } };
	static final float[][] RIGHT = { zigzag(400, 780, 100, 140, 10), { 400, 200, 780, 200 } };
	static final float[][] BOTTOM = { zigzag(200, 700, 440, 460, 8), { 200, 430, 700, 430 } };

	/**
	 * "Level08Test" gives 8; a class named any other way fails when it is built.
	 */
	final int n = Integer.parseInt(getClass().getSimpleName().substring(5, 7));
	/** The ink bar and score shown when start was tapped. */
	int inkAtStart;
	String scoreAtStart;

	/** A stroke across from left to right and back, rows times, from top down to bottom. */
	static float[] zigzag(float left, float right, float top, float bottom, int rows) {
		// There are rows + 1 points of two floats each: 15 rows give 16 points, or 32 floats.
		float[] points = new float[2 * rows + 2];
		for (int i = 0; i <= rows; i++) {
			points[2 * i] = i % 2 == 0 ? left : right;
			points[2 * i + 1] = top + (bottom - top) * i / rows;
		}
		return points;
	}

	static int played(int sound) {
		// Plays are counted over the whole record, so a second death in one test reads 2.
		return Collections.frequency(AudioManager.effectsPlayed, sound);
	}

	/**
	 * The first ProgressTimer and the first AtlasLabel found are taken as the ink bar and the
	 * score.
	 */
	ProgressTimer bar() {
		return game.first(ProgressTimer.class);
	}

	String score() {
		return game.first(AtlasLabel.class).getText();
	}

	/** Opens the level from the level select, as a player who has reached it. */
	<T> T open(Class<T> kind) throws Exception {
		openLevel(n);
		T level = game.first(kind);
		assertNotNull(game.show(), level);
		return level;
	}

	/** Starts, stores an earlier best of `best` items, as a play would have, and opens the level. */
	<T> T open(int best, Class<T> kind) throws Exception {
		// The best is stored after start and before the level opens, so the level reads it.
		start();
		game.data().edit().putInt("countmohigh" + n, best).commit();
		return open(kind);
	}

	/**
	 * Opens a paid level (the SIM made ready before the start): each tap on its slot orders from the
	 * billing stand-in set to pay and stores the next missing flag; the tap after the last opens it.
	 */
	<T> T buy(int purchases, Class<T> kind) throws Exception {
		game.data().edit().putString("checkpoint" + n, "t").commit();
		toLevelSelect();
		SMSPurchase.setPaying(true);
		for (int i = 1; i <= purchases; i++) {
			tapLevel(n);
			assertNotNull(game.first(LevelSelectLayer.class));
			// Tap i stores status i, and the level select stays on screen.
			assertTrue(game.activity.getSharedPreferences("buy", 0).getBoolean("status" + i, false));
		}
		tapLevel(n);
		// Only the tap after the last purchase leaves the level select.
		assertNull(game.first(LevelSelectLayer.class));
		return game.first(kind);
	}

	/**
	 * Draws the strokes on a fresh level: the ink lines take the points, the ink bar falls from 100
	 * and the score rises from 0; returns the ink left.
	 */
	float drawn(float[]... strokes) {
		// This works on a fresh level only, with a full bar and a score of 0.
		assertEquals(100, bar().getPercentage(), 0);
		assertEquals("0", score());
		for (float[] stroke : strokes) {
			game.drag(stroke);
		}
		for (MotionStreak streak : game.find(MotionStreak.class)) {
			// Each ink line must hold more than 10 points, not be a dot.
			assertTrue(streak.getPointCount() > 10);
		}
		assertTrue(bar().getPercentage() < 100);
		assertTrue(Integer.parseInt(score()) > 0);
		// The ink spent is the length drawn, in whole meters like the score, not a unit a move.
		assertEquals(100 - Integer.parseInt(score()), bar().getPercentage(), 1);
		return bar().getPercentage();
	}

	/** Draws the strokes, and some ink is left. */
	void draw(float[]... strokes) {
		assertTrue(drawn(strokes) > 0);
	}

	/** Scribbles until the ink is gone (scribble[0]): the bar is empty and a later stroke draws nothing. */
	void dry(float[][] scribble) {
		game.drag(scribble[0]);
		// The bar must be exactly empty, not just low.
		assertEquals(0, bar().getPercentage(), 0);
		assertTrue(Integer.parseInt(score()) > 20);
		// Once the ink is dry, a further stroke is refused.
		drawsNothing(scribble[1]);
	}

	/** The stroke leaves no trace: the ink lines keep their points and the score stays. */
	void drawsNothing(float... stroke) {
		List<Integer> points = points();
		String score = score();
		game.drag(stroke);
		assertEquals(points, points());
		assertEquals(score, score());
	}

	private List<Integer> points() {
		List<Integer> points = new ArrayList<Integer>();
		for (MotionStreak streak : game.find(MotionStreak.class)) {
			points.add(streak.getPointCount());
		}
		return points;
	}

	/** The level's own ink and score, as the bar and the label show them. */
	void shown(int ink, int score) {
		assertTrue(ink > 0 && ink < 100 && score > 0);
		assertEquals(ink, bar().getPercentage(), 0);
		assertEquals("" + score, score());
	}

	/** Taps start, the ink bar and score shown noted. */
	void tapStart() {
		// The cast keeps the whole percent, as won compares it.
		inkAtStart = (int) bar().getPercentage();
		scoreAtStart = score();
		// (50, 430) is the start button; restart taps the same place as stop.
		game.tap(50, 430);
	}

	/** Runs the clock in steps until the condition holds, for at most the given seconds. */
	void until(double seconds, double step, BooleanSupplier done) {
		// The loop runs Math.round(seconds / step) steps, so 20 s at 0.1 gives 200. The condition
		// is checked before each step, so once it is met no more clock runs.
		for (long i = Math.round(seconds / step); i > 0 && !done.getAsBoolean(); i--) {
			game.waitSeconds(step);
		}
		assertTrue(game.show(), done.getAsBoolean());
	}

	/** Taps start and runs the clock until the condition holds. */
	void startUntil(double seconds, double step, BooleanSupplier done) {
		tapStart();
		until(seconds, step, done);
	}

	/**
	 * Taps start: the pen intro runs in place of the start button, and its end shows the player,
	 * whose sprite then falls with the ball's body.
	 */
	void start(Button start, Button stop, Node pen, Node player, Body body) {
		// The y is noted before the tap, to show the sprite has moved down once released.
		float y = player.getPositionY();
		tapStart();
		// At 0.5 s the intro is running; at 1.3 s it has ended.
		game.waitSeconds(0.5);
		assertFalse(start.isVisible());
		assertTrue(stop.isVisible());
		assertTrue(pen.isVisible());
		assertFalse(player.isVisible());
		game.waitSeconds(0.8);
		assertFalse(pen.isVisible());
		assertTrue(player.isVisible());
		assertTrue(player.getPositionY() < y);
		// There are 32 pixels to a meter, so a body at 10 m stands at 320 px.
		assertEquals(body.getPosition().x * 32, player.getPositionX(), 0.01);
		assertEquals(body.getPosition().y * 32, player.getPositionY(), 0.01);
	}

	/**
	 * Taps start: the start button hides, the stop button shows, the ball waits for the pen intro to
	 * end; a second on, both player sprites stand where the ball's body is.
	 */
	void launch(Button start, Button stop, BooleanSupplier released, Body body, Node ball, Node turn) {
		tapStart();
		assertFalse(start.isVisible());
		assertTrue(stop.isVisible());
		game.waitSeconds(0.5);
		// The ball is still held at 0.5 s and released by 1.2 s.
		assertFalse(released.getAsBoolean());
		game.waitSeconds(0.7);
		assertTrue(released.getAsBoolean());
		game.waitSeconds(1);
		assertTrue(ball.isVisible() && turn.isVisible());
		assertEquals(body.getPosition().x * 32, ball.getPositionX(), 0.01);
		assertEquals(body.getPosition().y * 32, ball.getPositionY(), 0.01);
		assertEquals(ball.getPositionX(), turn.getPositionX(), 0);
	}

	/**
	 * After the ball reached the bottle: the eaten items are gone with as many icons lit and eating
	 * sounds played; the ink and score shown (as at the start), the best count kept at its highest,
	 * the count and the next level's checkpoint are saved (the last level keeps its own); the victory
	 * sound played once and the failure sound never, and after the delay thread the result screen of the
	 * level runs.
	 */
	void won(Node[] items, Node[] icons, int eaten, int best) {
		int gone = 0;
		// Only the first five items and icons are checked, so both arrays need at least five
		// entries.
		for (int i = 0; i < 5; i++) {
			gone += items[i].getParent() == null ? 1 : 0;
			// An eaten item is both detached and stopped.
			assertEquals(items[i].getParent() == null, !items[i].isRunning());
			assertEquals(i < eaten, icons[i].isVisible());
		}
		assertEquals(eaten, gone);
		assertEquals(eaten, played(R.raw.collision3));
		assertEquals(inkAtStart, (int) bar().getPercentage());
		assertEquals(scoreAtStart, score());
		assertEquals(inkAtStart, game.data().getInt("checkp" + n, -1));
		assertEquals(scoreAtStart, "" + game.data().getInt("checkn" + n, -1));
		assertEquals(Math.max(best, eaten), game.data().getInt("countmohigh" + n, -1));
		assertEquals(eaten, game.data().getInt("countmo", -1));
		// min keeps level 30 on its own checkpoint.
		assertEquals("t", game.data().getString("checkpoint" + Math.min(n + 1, 30), null));
		assertEquals(1, played(R.raw.victory2));
		assertEquals(0, played(FAILURE));
		// This waits in real seconds, because the result screen waits on a delay thread, not the
		// game clock.
		game.waitRealSeconds(2.5);
		LevelLayer result = game.first(LevelLayer.class);
		assertNotNull(game.show(), result);
		assertEquals(n, result.level);
	}

	/**
	 * After start without a way out, the ball reaches the floor: the stop button is off while the
	 * die frames play, then the failure sound plays and the stop button is on again.
	 */
	void fallsToTheFloor(Button stop) {
		boolean off = false;
		// The loop runs at most 100 steps of 0.05 s, or 5 s, and stop must be seen disabled at
		// some step.
		for (int i = 0; i < 100 && played(FAILURE) == 0; i++) {
			game.waitSeconds(0.05);
			off |= !stop.isEnabled();
		}
		assertTrue(off);
		assertEquals(1, played(FAILURE));
		assertTrue(stop.isEnabled());
	}

	/**
	 * Taps start; the floor kills: the player is gone and stop is off with no failure sound until the
	 * death animation ends, then the failure sound plays once and stop is on.
	 */
	void floor(double seconds, double step, BooleanSupplier dying, Node player, Button stop, double end) {
		startUntil(seconds, step, dying);
		assertFalse(player.isVisible());
		assertFalse(stop.isEnabled());
		// The failure sound waits for the death animation to end.
		assertEquals(0, played(FAILURE));
		game.waitSeconds(end);
		assertTrue(stop.isEnabled());
		assertEquals(1, played(FAILURE));
	}

	/**
	 * The player runs into a hazard: the failure sound plays at once (the `failures`th time), and the
	 * die frames take the player off.
	 */
	void hazard(double seconds, BooleanSupplier dead, Node player, int failures) {
		until(seconds, 0.05, dead);
		assertEquals(failures, played(FAILURE));
		assertTrue(player.isRunning());
		assertNotNull(player.getParent());
		game.waitSeconds(0.5);
		assertFalse(player.isRunning());
		assertNull(player.getParent());
	}

	/** Taps start and runs the clock until the player is gone, killed with one failure sound. */
	void gone(double seconds, double step, Node player) {
		// The count is taken first, since an earlier death in the same test may already have
		// played the sound.
		int failures = played(FAILURE);
		startUntil(seconds, step, () -> player.getParent() == null);
		assertEquals(failures + 1, played(FAILURE));
	}

	/**
	 * After a death: the failure sound, no victory, nothing saved, the stop button shown and enabled;
	 * it builds a fresh layer of the same level (after `wait` seconds), whose items are all back.
	 */
	@SuppressWarnings("unchecked")
	<T extends Layer> T restart(T dead, Button stop, double wait, Function<T, Node[]> items) {
		assertTrue(played(FAILURE) > 0);
		assertEquals(0, played(R.raw.victory2));
		// A death never marks the next level reached.
		assertFalse(game.data().contains("checkpoint" + (n + 1)));
		assertTrue(stop.isVisible() && stop.isEnabled());
		game.tap(50, 430);
		game.waitSeconds(wait);
		// The layer is found anew by the dead layer's class, so the cast holds.
		T fresh = (T) game.first(dead.getClass());
		assertNotNull(game.show(), fresh);
		assertNotSame(dead, fresh);
		for (Node item : items.apply(fresh)) {
			assertSame(fresh, item.getParent());
			assertTrue(item.isRunning() && item.isVisible());
		}
		return fresh;
	}

	/** The back button opens the level's menu at once. */
	void menu(Layer level) {
		menu(level, 0);
	}

	/** The back button opens the level's menu over the level (after `wait` seconds), which stops taking input. */
	void menu(Layer level, double wait) {
		assertTrue(level.isEnabled());
		// (750, 40) is the back button.
		game.tap(750, 40);
		game.waitSeconds(wait);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertNotNull(game.show(), menu);
		assertEquals(n, menu.fanType);
		assertSame(level, menu.parentLayer);
		assertSame(level.getParent(), menu.getParent());
		assertTrue(level.isRunning());
		// The level keeps running under the menu but takes no input.
		assertFalse(level.isEnabled());
	}
}
