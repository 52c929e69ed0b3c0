package com.dradavia.game;

import org.junit.Test;

public class Level12Test extends GameTest {

	@Test
	public void aLineUnderTheNailsEndsAtTheBottleMouth() throws Exception {
		openLevel(12);
		BounceScene level = game.first(BounceScene.class);
		Levels7To12.draw(game, level.inkTimer, level.scoreLabels[0],
				new float[] { 40, 140, 360, 345, 680, 355 });
		Levels7To12.start(game, level.startButton, level.stopButton, level.penHighlightSprite,
				level.playerSprite, level.ballBody);
		Levels7To12.win(game, 12, level.winSprite, level.bottleTopSprite, level.littleSprites,
				level.lifeIconsLit,
				level.inkTimer, level.scoreLabels[0]);
	}

	@Test
	public void aShortLineRollsTheBallOntoTheNailsAndStopRestarts() throws Exception {
		openLevel(12);
		BounceScene level = game.first(BounceScene.class);
		// The ball leaves this line at x 360 and falls onto the nails at x 400.
		game.drag(40, 150, 360, 200);
		Levels7To12.drawOut(game, level.inkTimer, level.scoreLabels[0]);
		Levels7To12.start(game, level.startButton, level.stopButton, level.penHighlightSprite,
				level.playerSprite, level.ballBody);
		Levels7To12.hitAHazard(game, level.playerSprite);
		BounceScene fresh = Levels7To12.restart(game, 12, level, level.stopButton);
		Levels7To12.itemsAndMenu(game, 12, fresh, fresh.littleSprites);
	}
}
