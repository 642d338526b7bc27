/*
 * Walks the scenes with Player.back(), checking the scene id before and after each press. It
 * starts from the scenes before the menu, goes through the menus and dialogs, and ends at scene 2,
 * where back keeps the scene but finishes the activity. back() requires every press to be
 * consumed, even when the scene stays the same.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the back key leads from each scene (JumpActivity.onKeyDown). */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	private Player player;

	private void back(final int pFrom, final int pTo) {
		assertEquals(pFrom, player.scene());
		assertTrue(player.back());
		assertEquals(pTo, player.scene());
	}

	@Test
	public void backLeadsFromEachSceneToItsParentAndHomeFinishes() {
		Player.rolls();
		player = new Player();
		// The first scenes consume back without moving: 4 stays 4, and after 3.1 s scene 5 stays
		// 5.
		back(4, 4);
		player.play(3.1f);
		back(5, 5);
		player.play(4);
		player.tap(400, 670);

		player.tap(MenusTest.SCORE_X, MenusTest.MENU_Y);
		back(9, 2);
		player.tap(MenusTest.CREDIT_X, MenusTest.MENU_Y);
		back(6, 2);
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		back(7, 0);
		back(0, 1);
		back(1, 0);

		// The dialogs over the game-over scene go back to it, and it goes home.
		player.game().setCurrentScene(8);
		back(8, 3);
		player.game().setCurrentScene(10);
		back(10, 3);
		back(3, 2);
		assertFalse(player.activity.isFinishing());
		back(2, 2);
		// Only the press on scene 2 finishes the activity; the press before it left the activity
		// running.
		assertTrue(player.activity.isFinishing());
	}
}
