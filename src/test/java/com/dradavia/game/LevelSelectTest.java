/*
 * Drives the level select screen through GameTest's game driver, checking which of the 30 level
 * slots are open, which medal each shows, and how paid levels react to purchases. Progress is
 * seeded into game.data() and purchase flags into the "buy" preferences before the screen is
 * reached, and the tests expect the screen to reflect them. Each test then taps slots and checks
 * which layer is running.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.transitions.RightTopTilesShrinkOutTransition;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;

public class LevelSelectTest extends GameTest {

	@Test
	public void onAFirstRunOnlyLevelOneIsOpenAndALockedSlotOpensNothing() throws Exception {
		readySim("46000");
		start();
		LevelSelectLayer select = toLevelSelect();
		// A first run saves level 1 as reached, so slot 0 is open with the zero-count medal
		// although nothing was seeded.
		assertEquals("t", game.data().getString("checkpoint1", null));
		assertEquals(R.raw.music1, AudioManager.backgroundMusic);
		assertTrue(select.checkpointButtons[0].isVisible());
		assertFalse(select.lockSprites[0].isVisible());
		assertEquals(R.drawable.mocount0, select.medalSprites[0].getFrame());
		// Slots 1 to 29 (levels 2 to 30) must be hidden and locked, and they get no medal sprite
		// at all rather than a blank one.
		for (int i = 1; i < 30; i++) {
			assertFalse(select.checkpointButtons[i].isVisible());
			assertTrue(select.lockSprites[i].isVisible());
			assertNull(select.medalSprites[i]);
		}
		// Locked slots, a paid one with a paying SDK among them, neither open nor order.
		SMSPurchase.setPaying(true);
		tapLevel(2);
		tapLevel(3);
		assertSame(select, game.first(LevelSelectLayer.class));
		assertFalse(buy().contains("status1"));

		// The y is written as the 480-pixel screen height minus 330; this tap leaves through a
		// tile transition, and 1.3 seconds later the help pages show in mode 1.
		game.tap(60, 480 - 330);
		assertTrue(Director.getInstance().getRunningScene() instanceof RightTopTilesShrinkOutTransition);
		game.waitSeconds(1.3);
		assertEquals(1, game.first(HelpPageLayer.class).mode);
	}

	@Test
	public void savedProgressOpensItsLevelsWithTheirMedals() throws Exception {
		start();
		// Keys use the level number, not the slot index, so checkpoint13 opens slot 12;
		// countmohigh4 without checkpoint4 shows that a medal count alone leaves level 4 locked.
		game.data().edit().putString("checkpoint2", "t").putInt("countmohigh2", 5)
				.putString("checkpoint13", "t").putInt("countmohigh13", 3)
				.putString("checkpoint30", "t").putInt("countmohigh30", 1)
				.putInt("countmohigh4", 2).commit();
		LevelSelectLayer select = toLevelSelect();
		// A nonzero entry marks a slot as open and gives its expected frame; level 1 expects
		// mocount0 with no saved key.
		int[] medals = new int[30];
		medals[0] = R.drawable.mocount0;
		medals[1] = R.drawable.mocount5;
		medals[12] = R.drawable.mocount3;
		medals[29] = R.drawable.mocount1;
		for (int i = 0; i < 30; i++) {
			boolean open = medals[i] != 0;
			assertEquals("level " + (i + 1), open, select.checkpointButtons[i].isVisible());
			assertEquals("level " + (i + 1), !open, select.lockSprites[i].isVisible());
			if (open) {
				assertEquals(medals[i], select.medalSprites[i].getFrame());
				// Each medal sits exactly at its button's x and 50 below its button's y.
				assertEquals(select.checkpointButtons[i].getPositionX(), select.medalSprites[i].getPositionX(), 0);
				assertEquals(select.checkpointButtons[i].getPositionY() - 50, select.medalSprites[i].getPositionY(), 0);
			} else {
				assertNull(select.medalSprites[i]);
			}
		}
		// With no SIM readied and no purchase flag, level 13 still opens into a DrawPhysicsScene.
		tapLevel(13);
		assertTrue(game.first(DrawPhysicsScene.class) != null);
	}

	@Test
	public void aPaidLevelStaysClosedUntilThePurchaseSucceeds() throws Exception {
		readySim("46000");
		start();
		game.data().edit().putString("checkpoint3", "t").commit();
		LevelSelectLayer select = toLevelSelect();
		// Without paying, the tap stays on the select screen; a paying tap stores status1 but
		// still stays, so only the third tap opens level 3.
		tapLevel(3);
		assertSame(select, game.first(LevelSelectLayer.class));
		assertFalse(buy().contains("status1"));
		SMSPurchase.setPaying(true);
		tapLevel(3);
		assertTrue(buy().getBoolean("status1", false));
		assertSame(select, game.first(LevelSelectLayer.class));
		tapLevel(3);
		assertTrue(game.first(InkDrawLayer.class) != null);
	}

	@Test
	public void eachPaidLevelReadsItsOwnFlagAndAPurchaseStoresTheFirstMissingOne() throws Exception {
		readySim("46000");
		start();
		game.data().edit().putString("checkpoint5", "t").putString("checkpoint10", "t").commit();
		buy().edit().putBoolean("status1", true).commit();
		LevelSelectLayer select = toLevelSelect();
		// status1 is already stored, yet level 5 stays closed, so it reads a flag other than
		// status1.
		tapLevel(5);
		assertSame(select, game.first(LevelSelectLayer.class));
		SMSPurchase.setPaying(true);
		// Paying at level 10 stores status2, the first absent flag, not one tied to level 10:
		// after paying stops, level 10 is still closed, while level 5, whose flag that was, opens
		// into GameScene4.
		tapLevel(10);
		assertTrue(buy().getBoolean("status2", false));
		assertFalse(buy().getBoolean("status3", false));
		SMSPurchase.setPaying(false);
		tapLevel(10);
		assertSame(select, game.first(LevelSelectLayer.class));
		tapLevel(5);
		assertTrue(game.first(GameScene4.class) != null);
	}

	/**
	 * Purchase flags are read from the activity's private preferences named buy (mode 0).
	 */
	private SharedPreferences buy() {
		return game.activity.getSharedPreferences("buy", 0);
	}
}
