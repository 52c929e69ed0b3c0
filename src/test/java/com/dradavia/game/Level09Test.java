package com.dradavia.game;

import org.junit.Test;

public class Level09Test extends GameTest {

	@Test
	public void aLineBetweenTheNailsEatsThreeFishAndEndsOnTheBottle() throws Exception {
		openLevel(9);
		BottleLevelScene level = game.first(BottleLevelScene.class);
		// A better count from an earlier win stays the best.
		game.data().edit().putInt("countmohigh9", 5).commit();
		Levels7To12.draw(game, level.inkBar, level.scoreLabel[0],
				new float[] { 40, 140, 270, 230, 450, 255, 690, 350 });
		Levels7To12.start(game, level.restartButton, level.stopButton, level.penTip, level.blobSprite,
				level.ballBody);
		Levels7To12.win(game, 9, level.winSprite, level.bottleTopSprite, level.fishSprites, level.eatenIcons,
				level.inkBar, level.scoreLabel[0]);
	}

	@Test
	public void aShortLineDropsTheBallOnANailAndStopRestarts() throws Exception {
		openLevel(9);
		BottleLevelScene level = game.first(BottleLevelScene.class);
		// The ball rolls off this short line onto the nail at (120, 240).
		game.drag(40, 150, 90, 160);
		Levels7To12.drawOut(game, level.inkBar, level.scoreLabel[0]);
		Levels7To12.start(game, level.restartButton, level.stopButton, level.penTip, level.blobSprite,
				level.ballBody);
		Levels7To12.hitAHazard(game, level.blobSprite);
		BottleLevelScene fresh = Levels7To12.restart(game, 9, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 9, fresh, fresh.fishSprites);
	}
}
