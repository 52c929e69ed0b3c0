package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;

public class Level10Test extends GameTest {

	/** Level 10 is the third purchase: each tap on its slot buys the next missing one, the fourth opens it. */
	private GameScene5 buyAndOpen() throws Exception {
		readySim("46000");
		start();
		game.data().edit().putString("checkpoint10", "t").commit();
		toLevelSelect();
		SMSPurchase.setPaying(true);
		SharedPreferences buy = game.activity.getSharedPreferences("buy", 0);
		for (int i = 1; i <= 3; i++) {
			tapLevel(10);
			assertNotNull(game.first(LevelSelectLayer.class));
			assertTrue(buy.getBoolean("status" + i, false));
		}
		tapLevel(10);
		assertNull(game.first(LevelSelectLayer.class));
		return game.first(GameScene5.class);
	}

	@Test
	public void boughtALineOverTheNailAndAWallBeyondTheBottleDropTheBallIn() throws Exception {
		GameScene5 level = buyAndOpen();
		Levels7To12.draw(game, level.inkBar, level.scoreLabels[0], new float[] { 40, 210, 560, 265, 660, 280 },
				new float[] { 725, 190, 725, 320 });
		Levels7To12.start(game, level.playButton, level.stopButton, level.penCursor, level.heroSprite,
				level.heroBody);
		Levels7To12.win(game, 10, level.winSprite, level.bottle7Sprite, level.littleSprites, level.lifeIcons,
				level.inkBar, level.scoreLabels[0]);
	}

	@Test
	public void boughtTheBallFallsToTheFloorAndStopRestarts() throws Exception {
		GameScene5 level = buyAndOpen();
		Levels7To12.drawOut(game, level.inkBar, level.scoreLabels[0]);
		Levels7To12.start(game, level.playButton, level.stopButton, level.penCursor, level.heroSprite,
				level.heroBody);
		Levels7To12.fallToTheFloor(game, level.stopButton);
		assertTrue(level.dieSprite.isVisible());
		assertFalse(level.heroSprite.isVisible());
		GameScene5 fresh = Levels7To12.restart(game, 10, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 10, fresh, fresh.littleSprites);
	}
}
