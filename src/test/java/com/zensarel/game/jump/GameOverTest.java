/*
 * Plays runs to game over through Player and checks what may follow. The game-over scene counts up
 * its score and best, the review prompt appears from the fifth play until answered No or Yes, and
 * a promotion overlay picks a banner by data weights. Rolls are fixed through Player.rolls or
 * playToGameOver's arguments and used in order; the review takes a roll only when the saved play
 * count allows it, otherwise the promotion takes it. startGame seeds the play count in saved
 * preferences before the activity is built.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zensarel.game.jump.scene.PromotionScene;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-over dialog, the review prompt and the promotion overlay. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	/** Review buttons (dialog.png centred, buttons at y 262 in it); promotion banner and close. */
	static final float YES_X = 161, NO_X = 241, LATER_X = 335, REVIEW_Y = 466;
	/**
	 * Centre of the promotion banner at rest, and its close button.
	 */
	static final float BANNER_X = 240, BANNER_Y = 360, CLOSE_X = 455, CLOSE_Y = 195;

	/** Starts with pPlayed plays counted and runs into the game (help first on a first run). */
	static Player startGame(final int pPlayed) {
		Player.rolls();
		// The play count is written before Player builds the activity, so the run starts from that
		// count.
		MenusTest.saved().edit().putInt("key_played_times", pPlayed).commit();
		Player player = new Player();
		player.toHome();
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		// Play on the menu, then a tap high on the screen enters the game; on a first run this tap
		// dismisses the help.
		player.tap(240, 100);
		return player;
	}

	static float width(final Object pDialog, final String pText) {
		// Reads a private Text of the dialog by reflection; its width shows how many digits are
		// drawn.
		return ((Text) Player.field(pDialog, pText)).getWidth();
	}

	@Test
	public void gameOverCountsUpHomeAndRetrySaveTheBest() {
		Player player = startGame(1);
		player.playToGameOver(99);
		assertEquals(3, player.scene());
		int score = PauseTest.score();
		assertTrue(score >= 10);
		Object dialog = Player.field(player.game(), "mGameOverScene");
		// Score and best (none saved: the score) count up from 0 over 1.2 s: fewer digits at first.
		float digits = 42 * String.valueOf(score).length();
		assertTrue(width(dialog, "mCurrentScoreText") < digits);
		player.play(1.3f);
		// After 1.3 s, past the 1.2 s count-up, both texts show the full number; with no saved
		// best, the best equals the score.
		assertEquals(digits, width(dialog, "mCurrentScoreText"), 0);
		assertEquals(digits, width(dialog, "mBestScoreText"), 0);

		player.tap(PauseTest.HOME_X, PauseTest.BUTTONS_Y);
		assertEquals(2, player.scene());
		// Going home saves this score as the best.
		assertEquals(score, MenusTest.saved().getInt("key_highscore", -1));

		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		player.playToGameOver(99);
		int second = PauseTest.score();
		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		assertEquals(0, player.scene());
		assertEquals(0, PauseTest.score());
		// Retry saves too, and the stored best is the larger of the two runs.
		assertEquals(Math.max(score, second), MenusTest.saved().getInt("key_highscore", -1));
	}

	@Test
	public void reviewComesFromTheFifthPlayLaterAsksAgainNoAndYesNever() {
		// The play count (1 on a fresh install) reaches 4: a review roll of 0 is not taken, it is
		// the promotion's roll (then 99: app 3).
		Player player = startGame(3);
		player.playToGameOver(0, 99);
		// At 4 plays the review is not offered, so roll 0 goes to the promotion and 99 picks app
		// 3; scene 10 is the overlay.
		assertEquals(10, player.scene());
		player.play(1);
		player.tap(CLOSE_X, CLOSE_Y);
		assertEquals(3, player.scene());

		// At 5, a roll below 5 brings the prompt.
		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		player.playToGameOver(4);
		// At 5 plays roll 4 is below 5, so the prompt, scene 8, appears.
		assertEquals(8, player.scene());
		player.tap(LATER_X, REVIEW_Y);
		assertEquals(3, player.scene());
		// Later saves nothing and opens nothing, so the prompt can come again.
		assertFalse(MenusTest.saved().contains("key_review"));
		assertNull(shadowOf(player.activity).getNextStartedActivity());

		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		player.playToGameOver(4);
		assertEquals(8, player.scene());
		player.tap(NO_X, REVIEW_Y);
		assertEquals(3, player.scene());
		// No saves key_review as true and opens no link.
		assertTrue(MenusTest.saved().getBoolean("key_review", false));
		assertNull(shadowOf(player.activity).getNextStartedActivity());

		// Asked never again: the 4 now is the promotion roll.
		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		player.playToGameOver(4, 0);
		// With key_review saved the prompt is skipped, and the same 4 is consumed by the
		// promotion.
		assertEquals(10, player.scene());

		MenusTest.saved().edit().remove("key_review").commit();
		// A fresh start at 5 plays with key_review removed; Yes saves it and opens the market page
		// for the game's own package.
		player = startGame(5);
		player.playToGameOver(0);
		player.tap(YES_X, REVIEW_Y);
		assertEquals(3, player.scene());
		assertTrue(MenusTest.saved().getBoolean("key_review", false));
		Intent market = shadowOf(player.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zensarel.game.jump", market.getDataString());
	}

	@Test
	public void promotionTapSavesAndOpensItsLinkCloseReturnsAtMostTwice() {
		Player player = startGame(1);
		// At 2 plays there is no review roll: 39 goes to the promotion and 0 picks app 1.
		player.playToGameOver(39, 0);
		assertEquals(10, player.scene());
		// The banner slides in first; taps land only once it rests.
		player.play(1);
		player.tap(BANNER_X, BANNER_Y);
		assertEquals(3, player.scene());
		// Tapping the banner saves promo_app1, returns to game over and opens app 1's market link.
		assertTrue(MenusTest.saved().getBoolean("promo_app1", false));
		Intent link = shadowOf(player.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.app1", link.getDataString());

		// Without app 1, roll 0 picks app 2; close saves nothing.
		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		// App 1 is now out of the list, so the same roll 0 picks app 2.
		player.playToGameOver(39, 0);
		assertEquals(10, player.scene());
		player.play(1);
		player.tap(CLOSE_X, CLOSE_Y);
		assertEquals(3, player.scene());
		assertFalse(MenusTest.saved().contains("promo_app2"));
		assertNull(shadowOf(player.activity).getNextStartedActivity());

		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		player.playToGameOver(0, 0);
		// After two overlays in this run of the activity, a third does not appear even with these
		// rolls.
		assertEquals(3, player.scene());
	}

	@Test
	public void aSecondPromotionDropsTheFirstBannersTouchAreas() {
		Player player = startGame(1);
		player.playToGameOver(39, 0);
		player.play(1);
		player.tap(CLOSE_X, CLOSE_Y);
		player.tap(PauseTest.RETRY_X, PauseTest.BUTTONS_Y);
		// App 1 was only closed, so it stays in the list, and roll 99 picks app 3.
		player.playToGameOver(39, 99);
		assertEquals(10, player.scene());
		// App 3's banner still slides in from above: a tap where app 1's stood does nothing.
		player.tap(BANNER_X, 480);
		assertEquals(10, player.scene());
		assertNull(shadowOf(player.activity).getNextStartedActivity());
		player.play(1);
		player.tap(BANNER_X, BANNER_Y);
		assertEquals(3, player.scene());
		assertEquals("market://details?id=com.example.app3", shadowOf(player.activity).getNextStartedActivity().getDataString());
		assertTrue(MenusTest.saved().getBoolean("promo_app3", false));
		// Only the tapped app is saved; closing app 1 left no mark.
		assertFalse(MenusTest.saved().contains("promo_app1"));
	}

	@Test
	public void promotionWeightsComeFromDataJsonWithoutTappedBanners() {
		// Weights 50, 30, 20: rolls 0..50 pick app 1, 51..80 app 2, 81..99 app 3.
		PromotionScene promotion = (PromotionScene) Player.field(new Player().game(), "mPromotionScene");
		// Each getIDApp call uses one roll; 50/51 and 80/81 sit on either side of the range edges.
		Player.rolls(50, 51, 80, 81, 99);
		int[] picks = new int[5];
		for (int i = 0; i < picks.length; i++) {
			picks[i] = promotion.getIDApp();
		}
		assertArrayEquals(new int[] { 0, 1, 1, 2, 2 }, picks);

		// A tapped banner stays out on later starts: 30 and 20 share the rolls 60 to 40.
		MenusTest.saved().edit().putBoolean("promo_app1", true).commit();
		promotion = (PromotionScene) Player.field(new Player().game(), "mPromotionScene");
		List<PromotionScene.DataPromotion> banners = (List<PromotionScene.DataPromotion>) Player.field(promotion, "mDatas");
		assertEquals("promo_app2", banners.get(0).mID);
		assertEquals("promo_app3", banners.get(1).mID);
		Player.rolls(60, 61);
		assertEquals(0, promotion.getIDApp());
		// Weights 30 and 20 are scaled to the 100 roll range: 30 of 50 gives a cut at 60, so 60
		// picks index 0 and 61 picks index 1.
		assertEquals(1, promotion.getIDApp());
	}
}
