package com.dradavia.game;

import static org.junit.Assert.assertTrue;

import com.wiyun.engine.sound.AudioManager;

import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests: each starts from a clean host and fails on an error in any game thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	final List<Throwable> threadErrors = new ArrayList<Throwable>();
	GameDriver game;

	@Before
	public void cleanStart() throws Exception {
		SoundManager.soundEnabled = true;
		AudioManager.reset();
		SMSPurchase.setPaying(false);
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> threadErrors.add(error));
		game = GameDriver.start(false);
	}

	@After
	public void noThreadErrors() {
		assertTrue(threadErrors.toString(), threadErrors.isEmpty());
	}

	/** From the start, past the loading screen, to the main menu with its buttons shown. */
	MainMenuLayer toMainMenu() {
		game.waitSeconds(4.2 + 1.6);
		return game.first(MainMenuLayer.class);
	}
}
