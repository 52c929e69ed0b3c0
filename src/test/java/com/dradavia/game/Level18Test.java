package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

/** Level 18, FanLayer18: from the level select, draw, release, win or die and restart. */
public class Level18Test extends GameTest {

	@Test
	public void aLineThroughTheGapBetweenTheNailsLeadsTheBallIntoTheBottle() throws Exception {
		openLevel(18);
		FanLayer18 level = game.first(FanLayer18.class);
		Levels13To18.draw(game, level.lineStreak, level.inkBar, level.scoreLabels[0],
				40, 143, 420, 188, 665, 345);
		Levels13To18.startUntil(game, 12, () -> level.winSprite.isVisible());
		assertTrue(level.bottleTopSprite.isVisible());
		Levels13To18.assertWon(game, 18, level.winSprite, level.inkBar, level.scoreLabels[0],
				level.littleSprites, level.lifeIconsLit, 0);
	}

	@Test
	public void aShortLineDropsTheBallOnTheRubberThenOnTheFloorAndStopRestartsWithTheItemsBack()
			throws Exception {
		openLevel(18);
		FanLayer18 level = game.first(FanLayer18.class);
		Levels13To18.draw(game, level.lineStreak, level.inkBar, level.scoreLabels[0], 40, 150, 170, 270);
		Levels13To18.drawUntilDry(game, level.lineStreak, level.inkBar);
		Levels13To18.startUntil(game, 8, () -> level.dieSprite != null && level.stopButton.isEnabled());
		assertTrue(AudioManager.effectsPlayed.contains(R.raw.collision2));
		assertFalse(level.playerSprite.isVisible());
		assertTrue(level.lifeIconsLit[0].isVisible());
		FanLayer18 fresh = Levels13To18.assertDiedAndRestart(game, 18, level, level.stopButton);
		for (int i = 0; i < 5; i++) {
			assertSame(fresh, fresh.littleSprites[i].getParent());
			assertFalse(fresh.lifeIconsLit[i].isVisible());
		}
		Levels13To18.assertMenuOpens(game, 18, fresh);
	}
}
