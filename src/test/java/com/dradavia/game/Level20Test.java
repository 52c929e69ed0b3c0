package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level20Test extends LevelPlay {

	@Test
	public void aLineOverTheGreenPencilAndAChannelPastTheRedOneWinAndSave() throws Exception {
		PencilMazeScene level = open(PencilMazeScene.class);
		// Over the green pencil, then down a channel between the red pencil's end and the green
		// nail onto the bottle's mouth.
		draw(new float[] { 40, 95, 130, 180, 300, 189, 553, 196, 553, 340 }, new float[] { 597, 150, 597, 340 });
		shown(level.inkLeft, level.scoreValue);
		launch(level.startButton, level.stopButton, () -> level.ballActive, level.playerBody, level.playerSprite,
				level.turnSprite);
		until(20, 0.05, level.winSprite::isVisible);
		assertTrue(level.bottleTopSprite.isVisible());
		// Four items are eaten on the way, and won checks the same count through the icons.
		assertEquals(4, level.eatenCount);
		shown(level.inkLeft, level.scoreValue);
		won(level.littleSprites, level.eatenIcons, 4, 0);
	}

	@Test
	public void theFloorKillsStopRestartsANailKillsAndTheMenuOpens() throws Exception {
		PencilMazeScene level = open(PencilMazeScene.class);
		dry(RIGHT);
		// Drawing is off once the ink is gone.
		assertFalse(level.canDraw);
		floor(20, 0.05, () -> level.gameOver, level.playerSprite, level.stopButton, 0.5);
		// The die sprite is a child of the level.
		assertSame(level, level.die.getParent());

		PencilMazeScene fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		// This line runs the ball down the left side into the red nail at (200, 160).
		game.drag(50, 90, 70, 220, 110, 340, 190, 388, 480, 395);
		// Start is tapped directly; no fresh ink or score note is needed, as nothing is won.
		game.tap(50, 430);
		// This is the second failure of the test; the first came from the floor.
		hazard(20, () -> !fresh.alive, fresh.playerSprite, 2);
		// Nothing is saved for level 20 after either death.
		assertFalse(game.data().contains("checkp20"));
		menu(fresh);
	}
}
