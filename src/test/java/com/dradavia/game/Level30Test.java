package com.dradavia.game;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class Level30Test extends Levels25To30 {

	@Test
	public void lastLevelWinsIntoTheBottleAndItsResultLeadsBackToLevel1() throws Exception {
		PencilGameLayer level = open(30, 1, PencilGameLayer.class);
		draw(new float[] { 40, 170, 400, 196, 450, 225, 640, 250 }, new float[] { 752, 190, 752, 350 });
		startUntil(25, () -> level.winSprite.isVisible());
		ate(3, level.littleSprites, level.eatenIcons);
		wonAndSaved(30, level.inkLeft, level.score, 3, 1);
		// The result screen's next has no level 31: it builds level 1's layer.
		game.tap(610, 420);
		game.waitSeconds(1.5);
		assertNotNull(game.show(), game.first(GameLayer.class));
	}

	@Test
	public void theFloorAndTheRedNailKillAndStopRestarts() throws Exception {
		PencilGameLayer level = open(30, 0, PencilGameLayer.class);
		diesOnTheFloor(level.stopButton, () -> level.deathSprite);
		PencilGameLayer fresh = restarted(level, PencilGameLayer.class);
		itemsBack(fresh.littleSprites);
		game.drag(40, 200, 340, 240);
		inkRunsOut();
		diesOnAHazard(fresh.snailSprite);
		menuOverLevel(fresh);
	}
}
