package com.dradavia.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.wiyun.engine.sound.AudioManager;

import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: each starts from a clean host and fails on an error in any game thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Filled by the default handler from any thread, so an error off the test thread still fails
	 * the test.
	 */
	final List<Throwable> threadErrors = new ArrayList<Throwable>();
	GameDriver game;

	@Before
	public void cleanHost() {
		SoundManager.soundEnabled = true;
		AudioManager.reset();
		SMSPurchase.setPaying(false);
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> threadErrors.add(error));
	}

	@After
	public void noThreadErrors() {
		SMSPurchase.setPaying(false);
		assertTrue(threadErrors.toString(), threadErrors.isEmpty());
	}

	/** Starts Load, as the launcher does. */
	GameDriver start() throws Exception {
		game = GameDriver.start(false);
		return game;
	}

	/** A ready SIM of the given operator, to be set before the start. */
	static void readySim(String operator) {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setSimOperator(operator);
	}

	/** From the start, past the loading screen, to the main menu with its buttons shown. */
	MainMenuLayer toMainMenu() throws Exception {
		if (game == null) {
			start();
		}
		// 4.2 s of loading screen, then 1.6 s until the menu's buttons show.
		game.waitSeconds(4.2 + 1.6);
		return game.first(MainMenuLayer.class);
	}

	/** From the start to the level select, through the main menu's start button. */
	LevelSelectLayer toLevelSelect() throws Exception {
		toMainMenu();
		// y counts down from the top of a 480-high view, so 480 - 120 lies 120 above the bottom.
		game.tap(400, 480 - 120);
		game.waitSeconds(0.5);
		return game.first(LevelSelectLayer.class);
	}

	/** Taps level n's slot on the level select and lets its transition run. */
	void tapLevel(int n) {
		// Ten slots a row. Level 12 is row 1, column 1, at x 135 and y 480 - 210 = 270.
		int row = (n - 1) / 10, column = (n - 1) % 10;
		game.tap(60 + column * 75, 480 - (240 + 90 - 120 * row));
		game.waitSeconds(2.2);
	}

	/**
	 * Opens level n from the level select, as a player who has reached it: its checkpoint is stored
	 * first, as an earlier play would have. A paid level must have been bought.
	 */
	void openLevel(int n) throws Exception {
		if (game == null) {
			start();
		}
		// Stored before the level select is built, so it shows level n as reached.
		game.data().edit().putString("checkpoint" + n, "t").commit();
		toLevelSelect();
		tapLevel(n);
	}
}
