package com.dradavia.game;

import org.junit.Test;

public class Level07Test extends GameTest {

	@Test
	public void aLineUnderTheNailsEatsThreeFishAndEndsInTheBottle() throws Exception {
		openLevel(7);
		GameScene6 level = game.first(GameScene6.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh7", 5).commit();
		Levels7To12.draw(game, level.inkBar, level.scoreLabels[0],
				new float[] { 40, 190, 280, 240, 490, 275, 660, 345 });
		Levels7To12.start(game, level.startButton, level.stopButton, level.penHighlight, level.ballSprite,
				level.ballBody);
		Levels7To12.win(game, 7, level.winSprite, level.bottleBonusSprite, level.fishSprites, level.filledIcons,
				level.inkBar, level.scoreLabels[0]);
	}

	@Test
	public void theBallFallsOnANailAndStopRestarts() throws Exception {
		openLevel(7);
		GameScene6 level = game.first(GameScene6.class);
		// With no line the ball falls onto the nail at (60, 210).
		Levels7To12.drawOut(game, level.inkBar, level.scoreLabels[0]);
		Levels7To12.start(game, level.startButton, level.stopButton, level.penHighlight, level.ballSprite,
				level.ballBody);
		Levels7To12.hitAHazard(game, level.ballSprite);
		GameScene6 fresh = Levels7To12.restart(game, 7, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 7, fresh, fresh.fishSprites);
	}
}
