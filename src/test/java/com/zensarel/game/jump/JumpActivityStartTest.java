/*
 * Drives a fresh JumpActivity through its start on the game clock and checks which scene id shows.
 * The splash (4) shows for about three seconds, then the promote screen (5). The promote screen's
 * play button ignores taps until loading ends, and then it opens home (2) with the music track
 * playing and the banner visible.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, promote screen, background load, play button, home menu. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityStartTest {
	/** The centre of the promote screen's play button (gfx/apppromote/data.json: 140x80, 10 from the corner). */
	static final float PLAY_X = 400, PLAY_Y = 670;

	@Test
	public void splashThenPromoteThenPlayOpensHomeWithMusic() {
		Player player = new Player();
		assertEquals(480, JumpActivity.CAMERA_WIDTH);
		assertEquals(720, JumpActivity.CAMERA_HEIGHT);
		assertEquals(4, player.scene());
		assertFalse(player.musicPlaying(0));
		assertEquals(View.INVISIBLE, player.banner().getVisibility());

		// At 2.9 s the splash still shows, and 0.2 s more (3.1 s) crosses into promote, so the
		// switch falls between the two.
		player.play(2.9f);
		assertEquals(4, player.scene());
		player.play(0.2f);
		assertEquals(5, player.scene());

		// The play button is not there while the loading animation runs.
		player.tap(PLAY_X, PLAY_Y);
		assertEquals(5, player.scene());

		// A tap advances the clock 0.1 s, so after this the clock stands at 2.9 + 0.2 + 0.1 + 4 =
		// 7.2 s, the same point Player.toHome waits for.
		player.play(4f);
		player.tap(PLAY_X, PLAY_Y);
		assertEquals(2, player.scene());
		assertTrue(player.musicPlaying(0));
		assertEquals(View.VISIBLE, player.banner().getVisibility());
	}
}
