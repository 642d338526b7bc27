/*
 * Starts each test in a running game and drives the pause dialog by its button and by focus loss.
 * It then uses the dialog's resume, home and retry buttons and checks the score and the saved
 * best. Scene ids are 0 game, 1 pause, 2 home. The score is read from the GameData singleton, so
 * it always reflects the current run.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolTextAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause by button or focus loss; resume, home and retry, and what they save. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/** HUD pause button (b_pause in hud_pause, bottom right), then the pause dialog's buttons. */
	static final float PAUSE_X = 406, PAUSE_Y = 672, RESUME_X = 240, RESUME_Y = 408;
	static final float HOME_X = 180, RETRY_X = 300, BUTTONS_Y = 462;

	/**
	 * Rebuilt before every test, so each test starts from its own fresh run.
	 */
	private Player player;

	/** A fresh install on its first run: home, play, help, then the game. */
	@Before
	public void startGame() {
		// Called with no numbers, rolls seeds MathUtils with a fixed seed, so random choices
		// repeat from test to test.
		Player.rolls();
		player = new Player();
		player.toHome();
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		player.tap(240, 100);
		assertEquals(0, player.scene());
	}

	static int score() {
		return GameData.getInstance().getScore();
	}

	@Test
	public void pauseButtonOrFocusLossStopsTheRunResumeGoesOn() {
		// Pausing freezes the score: another second leaves it unchanged, while a second after
		// resume raises it.
		player.play(2);
		player.tap(PAUSE_X, PAUSE_Y);
		assertEquals(1, player.scene());
		int score = score();
		player.play(1);
		assertEquals(score, score());

		player.tap(RESUME_X, RESUME_Y);
		assertEquals(0, player.scene());
		player.play(1);
		assertTrue(score() > score);

		// Focus loss pauses the game and stops the music. Regaining focus restarts the music but
		// keeps the pause dialog open.
		player.activity.onWindowFocusChanged(false);
		assertEquals(1, player.scene());
		assertFalse(player.musicPlaying(0));
		player.activity.onWindowFocusChanged(true);
		assertEquals(1, player.scene());
		assertTrue(player.musicPlaying(0));
	}

	@Test
	public void homeAndRetrySaveTheBestRetryStartsAgain() {
		player.play(3);
		player.tap(PAUSE_X, PAUSE_Y);
		int first = score();
		player.tap(HOME_X, BUTTONS_Y);
		assertEquals(2, player.scene());
		// Home stores the current score as the best, and the -1 default would show if nothing had
		// been written.
		assertEquals(first, MenusTest.saved().getInt("key_highscore", -1));

		// A longer run beats it; retry saves it and starts from 0.
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		player.play(4);
		player.tap(PAUSE_X, PAUSE_Y);
		int second = score();
		assertTrue(second > first);
		// Retry stores the higher score, resets the score to 0 and stays in the game.
		player.tap(RETRY_X, BUTTONS_Y);
		assertEquals(0, player.scene());
		assertEquals(0, score());
		assertEquals(second, MenusTest.saved().getInt("key_highscore", -1));

		// A shorter run leaves the best alone.
		player.play(1);
		// One second of play scores less than the four-second run, so the saved best stays at the
		// second score.
		player.tap(PAUSE_X, PAUSE_Y);
		player.tap(HOME_X, BUTTONS_Y);
		assertEquals(second, MenusTest.saved().getInt("key_highscore", -1));
	}

	/** Retry while a score label still animates: it goes back to its pool once. */
	@Test
	@SuppressWarnings("unchecked")
	public void retryWhileAScoreLabelAnimatesFreesItOnce() {
		player.play(1);
		// The label gets 0.2 s of animation before retry, so retry arrives mid-animation, and the
		// 1.5 s after retry lets any pending finish run.
		PoolTextAlert.getInstance().obtain(20, 240, 360, PoolTextAlert.TEXT_0);
		player.play(0.2f);
		player.tap(PAUSE_X, PAUSE_Y);
		player.tap(RETRY_X, BUTTONS_Y);
		player.play(1.5f);

		PoolTextAlert.getInstance().obtain(20, 100, 360, PoolTextAlert.TEXT_0);
		PoolTextAlert.getInstance().obtain(40, 300, 360, PoolTextAlert.TEXT_0);
		Array<Object> labels = (Array<Object>) Player.field(PoolTextAlert.getInstance(), "mInUsedText0");
		// If the label had gone back to its pool twice, the two obtains could return the same
		// object, so the last two in-use entries must differ.
		assertNotSame(labels.get(labels.size - 2), labels.peek());
	}
}
