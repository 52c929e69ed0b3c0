/*
 * Plays level 30's PencilGameLayer, the last level. A win is checked as on the other levels, and
 * then the result screen's next button must open level 1's GameLayer. With no line the snail dies
 * on the floor, and after the restart a line and empty ink kill it again.
 */
package com.dradavia.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level30Test extends LevelPlay {

	@Test
	public void lastLevelWinsIntoTheBottleAndItsResultLeadsBackToLevel1() throws Exception {
		PencilGameLayer level = open(1, PencilGameLayer.class);
		// Four points down to (640, 250), then a wall at x 752 from y 190 to 350.
		draw(new float[] { 40, 170, 400, 196, 450, 225, 640, 250 }, new float[] { 752, 190, 752, 350 });
		startUntil(25, 0.1, level.winSprite::isVisible);
		shown(level.inkLeft, level.score);
		// won looks for checkpoint min(31, 30) = checkpoint30, so the last level marks its own
		// slot.
		won(level.littleSprites, level.eatenIcons, 3, 1);
		// The result screen's next has no level 31: it builds level 1's layer.
		game.tap(610, 420);
		// Gives the result screen 1.5 s to build the next layer.
		game.waitSeconds(1.5);
		// game.show() is the failure message if no GameLayer is found.
		assertNotNull(game.show(), game.first(GameLayer.class));
	}

	@Test
	public void theFloorAndTheRedNailKillAndStopRestarts() throws Exception {
		PencilGameLayer level = open(0, PencilGameLayer.class);
		// Up to 80 checks at 0.1 s, then 1 s for stop to come back.
		floor(8, 0.1, () -> level.deathSprite != null, level.snailSprite, level.stopButton, 1);
		assertTrue(level.deathSprite.isRunning());
		PencilGameLayer fresh = restart(level, level.stopButton, 0.5, l -> l.littleSprites);
		game.drag(40, 200, 340, 240);
		dry(BOTTOM);
		gone(10, 0.1, fresh.snailSprite);
		menu(fresh);
	}
}
