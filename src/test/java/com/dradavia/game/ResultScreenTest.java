/*
 * Drives the game through a level win and then through the result screen's buttons. It checks the
 * stored score and star count shown on the result screen. It checks that the menu disables the
 * result layer while open, and it covers playing again and going on. It also checks a purchase
 * prompt that holds back level 3 until paid. Steps tap fixed screen points and wait game or real
 * time for each scene change.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Sprite;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;

public class ResultScreenTest extends GameTest {

	/** Draws a line in screen pixels, taps the level's start button and waits for the result screen. */
	private LevelLayer win(float... line) {
		game.drag(line);
		game.tap(50, 430);
		// The game-clock wait lets the level play out, and the real-time wait covers the rest; the
		// result layer is looked up only after both.
		game.waitSeconds(5);
		game.waitRealSeconds(2.5);
		return game.first(LevelLayer.class);
	}

	@Test
	public void level1ResultShowsTheStoredScoreOpensTheMenuPlaysAgainAndGoesOn() throws Exception {
		toLevelSelect();
		tapLevel(1);
		game.tap(400, 240);
		game.tap(400, 240);
		game.tap(400, 240);
		game.waitSeconds(1.5);
		// This line eats one of the five items on its way to the bottle.
		LevelLayer result = win(60, 180, 300, 300, 700, 350);
		assertEquals(1, result.level);
		SharedPreferences data = game.data();
		assertEquals(1, data.getInt("countmo", 0));
		assertEquals("" + data.getInt("checkn1", -1), result.scoreLabels[0].getText());
		// The points label shows the stored value times 20, so a stored 7 would read "140".
		assertEquals("" + data.getInt("checkp1", -1) * 20, result.scoreLabels[1].getText());
		int stars = 0;
		for (Sprite star : result.starSprites) {
			stars += star.isVisible() ? 1 : 0;
		}
		// Exactly one star sprite is visible for this win.
		assertEquals(1, stars);

		// Opening the menu attaches it to the result's scene and disables the result layer; the
		// top-right tap removes it and re-enables the layer.
		game.tap(520, 190);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		assertSame(result.scene, menu.getParent());
		assertFalse(result.isEnabled());
		game.tap(730, 50);
		assertNull(game.first(GameMenuLayer.class));
		assertTrue(result.isEnabled());

		game.tap(520, 300);
		game.waitSeconds(1.2);
		assertNotNull(game.first(GameLayer.class));
		// Won again with more ink spent: the high score row keeps the first win's score.
		game.drag(420, 90, 560, 90);
		LevelLayer again = win(60, 180, 300, 300, 700, 350);
		// checkp1 holds the latest score rather than the best: row 1 follows it while row 2 keeps
		// the first win's text.
		assertEquals("" + data.getInt("checkp1", -1) * 20, again.scoreLabels[1].getText());
		assertFalse(again.scoreLabels[1].getText().equals(result.scoreLabels[1].getText()));
		assertEquals(result.scoreLabels[1].getText(), again.scoreLabels[2].getText());
		// The same bottom-right tap acts as "next" in the other test; here it leads to a
		// LineDrawScene.
		game.tap(610, 420);
		game.waitSeconds(1.2);
		assertNotNull(game.first(LineDrawScene.class));
	}

	@Test
	public void nextAfterLevel2AsksToBuyLevel3UntilItIsBought() throws Exception {
		readySim("46000");
		openLevel(2);
		assertNotNull(win(60, 110, 600, 380));
		// The preferences object is fetched once and read after later taps; Android returns one
		// shared instance per name in a process, so it sees those writes.
		SharedPreferences buy = game.activity.getSharedPreferences("buy", 0);
		// Without payment, the next tap leaves the result screen up and status1 stays false.
		game.tap(610, 420);
		game.waitSeconds(1.2);
		assertNotNull(game.first(LevelLayer.class));
		assertFalse(buy.getBoolean("status1", false));

		SMSPurchase.setPaying(true);
		// With paying on, this tap records status1 yet still stays on the result screen; only the
		// third tap opens the next level's drawing layer.
		game.tap(610, 420);
		game.waitSeconds(1.2);
		assertNotNull(game.first(LevelLayer.class));
		assertTrue(buy.getBoolean("status1", false));

		game.tap(610, 420);
		game.waitSeconds(1.2);
		assertNotNull(game.first(InkDrawLayer.class));
	}
}
