package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level23Test extends LevelPlay {

	@Test
	public void aCurveBetweenTheNailsEatsAllFiveItemsWinsAndSaves() throws Exception {
		BallRollScene level = open(BallRollScene.class);
		// Over the left red nail and under the right one, off the end over the blue nail and
		// under the other, then onto a second line that leads into the bottle's mouth.
		draw(new float[] { 40, 100, 150, 158, 250, 210, 320, 238, 370, 255.4f, 432, 267.8f },
				new float[] { 560, 328, 610, 337, 672, 348 });
		shown(level.ink, level.score);
		// released turns true only after the pen intro; chubbySprite and turn then follow myBody.
		launch(level.button, level.stopButton, () -> level.released, level.myBody, level.chubbySprite, level.turn);
		until(20, 0.05, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// All five items are eaten, so every icon is lit.
		assertEquals(5, level.eatenCount);
		shown(level.ink, level.score);
		won(level.littleSprites, level.modSprites, 5, 0);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		BallRollScene level = open(BallRollScene.class);
		dry(RIGHT);
		// Touch events are off once the ink is gone.
		assertFalse(level.touchEventEnabled);
		// collided marks the floor death in this level.
		floor(20, 0.05, () -> level.collided, level.chubbySprite, level.stopButton, 0.5);
		assertSame(level, level.dieSprite.getParent());

		BallRollScene fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// The ball rolls off this line onto the red nail at (220, 240).
		game.drag(40, 100, 200, 180);
		game.tap(50, 430);
		// This is the second failure sound; the first came from the floor.
		hazard(20, () -> !fresh.alive, fresh.chubbySprite, 2);
		// No checkp23 is saved after a death.
		assertFalse(game.data().contains("checkp23"));
		menu(fresh);
	}
}
