package com.dradavia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level23Test extends GameTest {

	@Test
	public void aCurveBetweenTheNailsEatsAllFiveItemsWinsAndSaves() throws Exception {
		openLevel(23);
		BallRollScene level = game.first(BallRollScene.class);
		// Over the left red nail and under the right one, off the end over the blue nail and
		// under the other, then onto a second line that leads into the bottle's mouth.
		game.drag(40, 100, 150, 158, 250, 210, 320, 238, 370, 255.4f, 432, 267.8f);
		game.drag(560, 328, 610, 337, 672, 348);
		Levels19To24.assertDrawn(level.myMotionStreak, level.progress, level.ink, level.labels[0], level.score);
		Levels19To24.start(game, level.button, level.stopButton, () -> level.released);
		game.waitSeconds(1);
		Levels19To24.assertFollows(level.myBody, level.chubbySprite, level.turn);
		Levels19To24.waitUntil(game, () -> level.winSprite.isVisible());
		assertTrue(level.bufBodySprite.isVisible());
		Levels19To24.assertEaten(level.lhb, level.modSprites, level.eatenCount, 5);
		Levels19To24.assertWon(game, 23, level.ink, level.score, 5);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		openLevel(23);
		BallRollScene level = game.first(BallRollScene.class);
		Levels19To24.drawAllInk(game, level.myMotionStreak, level.progress);
		assertFalse(level.touchEventEnabled);
		game.tap(50, 430);
		Levels19To24.assertFloorDeath(game, () -> level.collided, level.chubbySprite, level.stopButton);
		assertSame(level, level.dieSprite.getParent());

		BallRollScene fresh = Levels19To24.restart(game, level, scene -> scene.lhb);
		// The ball rolls off this line onto the red nail at (220, 240).
		game.drag(40, 100, 200, 180);
		game.tap(50, 430);
		Levels19To24.assertNailDeath(game, () -> !fresh.alive, fresh.chubbySprite, 1);
		assertFalse(game.data().contains("checkp23"));
		Levels19To24.assertMenuOpens(game, fresh, 23);
	}
}
