/*
 * Covers both help screens: the page layer reached from the main menu (mode 0) or from level 1's
 * slot (mode 1), and the overlay opened from the in-level menu. Taps at fixed points press next,
 * previous and back, while a tap away from the buttons turns a page. assertPage checks page and
 * button visibility after each step.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.List;

import org.junit.Test;

public class HelpTest extends GameTest {

	@Test
	public void menuHelpTurnsPagesAndBackReturnsToTheMenu() throws Exception {
		toMainMenu();
		// Two taps a second apart reach the help layer from the main menu.
		game.tap(740, 480 - 50);
		game.waitSeconds(1);
		game.tap(580, 480 - 50);
		HelpPageLayer help = game.first(HelpPageLayer.class);
		assertEquals(0, help.mode);
		Sprite[] pages = { help.helpPage1, help.helpPage2, help.helpPage3, help.helpPage4 };
		assertPage(1, pages, help.previousButton, help.nextButton);
		game.tap(640, 480 - 90);
		assertPage(2, pages, help.previousButton, help.nextButton);
		game.tap(540, 480 - 90);
		assertPage(1, pages, help.previousButton, help.nextButton);
		// Four taps from page 1 overrun page 4, and in mode 0 the layer stays there instead of
		// leaving.
		for (int i = 0; i < 4; i++) {
			game.tap(100, 100);
		}
		game.waitSeconds(1.2);
		assertPage(4, pages, help.previousButton, help.nextButton);
		assertSame(help, game.first(HelpPageLayer.class));
		game.tap(700, 480 - 420);
		assertNotNull(game.first(MainMenuLayer.class));
	}

	@Test
	public void levelOneHelpStartsTheLevelOnPageFour() throws Exception {
		toLevelSelect();
		tapLevel(1);
		HelpPageLayer help = game.first(HelpPageLayer.class);
		assertEquals(1, help.mode);
		game.tap(640, 480 - 90);
		game.tap(100, 100);
		game.waitSeconds(1.2);
		// A tap past page 2 still leaves the same help layer up.
		assertSame(help, game.first(HelpPageLayer.class));
		// In mode 1 this next tap starts the level: 1.2 s later the help layer is gone and a
		// GameLayer runs.
		game.tap(100, 100);
		game.waitSeconds(1.2);
		assertNull(game.first(HelpPageLayer.class));
		assertNotNull(game.first(GameLayer.class));
	}

	@Test
	public void inLevelHelpLiesOverTheMenuAndBackEnablesIt() throws Exception {
		openLevel(2);
		game.tap(750, 480 - 440);
		GameMenuLayer menu = game.first(GameMenuLayer.class);
		game.tap(730, 480 - 290);
		HelpOverlayLayer help = game.first(HelpOverlayLayer.class);
		List<Node> layers = Director.getInstance().getRunningScene().getChildren();
		// The overlay is the scene's last child, so it is drawn over the menu.
		assertSame(help, layers.get(layers.size() - 1));
		assertFalse(menu.isEnabled());
		Sprite[] pages = { help.helpPage1, help.helpPage2, help.helpPage3, help.helpPage4 };
		game.tap(640, 480 - 90);
		assertPage(2, pages, help.previousButton, help.nextButton);
		game.tap(540, 480 - 90);
		assertPage(1, pages, help.previousButton, help.nextButton);
		for (int i = 0; i < 4; i++) {
			game.tap(100, 100);
		}
		// No wait is needed here, since extra taps past page 4 leave the overlay on page 4.
		assertPage(4, pages, help.previousButton, help.nextButton);
		game.tap(700, 480 - 420);
		assertNull(game.first(HelpOverlayLayer.class));
		game.tap(730, 480 - 290); // the menu takes taps again
		assertNotNull(game.first(HelpOverlayLayer.class));
	}

	/**
	 * Only the given page shows, each page with its own image, with no previous button on page 1
	 * and no next button on page 4.
	 */
	private static void assertPage(int page, Sprite[] pages, Button previous, Button next) {
		for (int i = 0; i < 4; i++) {
			assertEquals("page " + (i + 1), i + 1 == page, pages[i].isVisible());
			// Each sprite keeps its own texture whether shown or not.
			assertEquals("help" + (i + 1), pages[i].getTexture().getName());
		}
		assertEquals(page > 1, previous.isVisible());
		assertEquals(page < 4, next.isVisible());
	}
}
