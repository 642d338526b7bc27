/*
 * Taps and drags through the promote screen, the home menu and its dialogs. The tests check scene
 * ids, started link intents, saved preferences, and private fields read by reflection. Each Player
 * starts from whatever preferences are stored, so values written by scoreDialog or by the sound
 * toggle are what the next Player in the same test begins with. Scene ids follow
 * JumpLauncher.NAMES: 2 home, 5 promote, 6 credit, 7 help, 9 high score.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.heyzap.sdk.HeyzapLib;
import com.zensarel.game.jump.scene.PromoteScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promote screen, the home menu, help, high-score and about dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/** Home menu controls (ui.xml sizes, HomeScene offsets) and the dialogs' close buttons. */
	static final float PLAY_X = 410, PLAY_Y = 625, SCORE_X = 170, CREDIT_X = 295, MENU_Y = 668;
	static final float SOUND_X = 65, SOUND_Y = 658, SCORE_CLOSE_X = 378, SCORE_CLOSE_Y = 490;
	static final float CREDIT_CLOSE_X = 404, CREDIT_CLOSE_Y = 642;

	/**
	 * The preferences file the tests seed before a Player starts and read back after taps to see
	 * what the game stored.
	 */
	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("REDANTZGAME-DATA",
				Context.MODE_PRIVATE);
	}

	@Test
	public void promoteListScrollsAndItemsOpenLinks() {
		Player player = new Player();
		// At 3.1 s the splash is over and the loading animation is still running.
		player.play(3.1f);
		// While loading, the main-app banner (480x120 at the bottom) does nothing.
		player.tap(100, 660);
		assertEquals(5, player.scene());

		// Dragged up past its end, the list springs back to its lowest place (40 above the top).
		IEntity list = player.game().getPromoteScene().getChildByIndex(0);
		// The drag climbs 20 per frame from 400 to 200, which carries the list well past its
		// lowest resting place.
		player.touch(MotionEvent.ACTION_DOWN, 200, 400);
		for (int y = 380; y >= 200; y -= 20) {
			player.play(0.02f);
			player.touch(MotionEvent.ACTION_MOVE, 200, y);
		}
		assertTrue(list.getY() < -100);
		player.touch(MotionEvent.ACTION_UP, 200, 200);
		player.play(1f);
		// One second after release is enough for the spring to settle exactly at -40.
		assertEquals(-40, list.getY(), 0.01f);

		// The second item (app2.png, 200 high under a 40 padding) now spans y 200..400.
		player.tap(200, 230);
		// getNextStartedActivity consumes the intent, so the following check sees only the next
		// tap's link.
		Intent link = shadowOf(player.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.app2", link.getDataString());
		// The items are centred (x 40..440): a tap on the right part of the third (y 400..600) opens it.
		player.tap(420, 450);
		assertEquals("market://details?id=com.example.app3", shadowOf(player.activity).getNextStartedActivity().getDataString());

		// A fast flick down flings it back to the top.
		player.touch(MotionEvent.ACTION_DOWN, 200, 200);
		// Six moves 50 apart with 10 ms between them come to about 5000 units per second, which
		// counts as a flick rather than a drag.
		for (int y = 250; y <= 500; y += 50) {
			player.play(0.01f);
			player.touch(MotionEvent.ACTION_MOVE, 200, y);
		}
		player.touch(MotionEvent.ACTION_UP, 200, 500);
		player.play(1f);
		assertEquals(0, list.getY(), 0.01f);
	}

	@Test
	public void landscapePromoteListTakesTapsBesideTheBanner() {
		Player player = new Player();
		// Banner at the top right (scaled into the camera: x 240..480, y 0..120), list at the left.
		PromoteScene landscape = new PromoteScene(player.activity, 720, 480, 0, true);
		// The scene is set directly, so no splash or loading runs first, and a tap at 100,300
		// lands on the list to the left of the banner.
		player.activity.getEngine().setScene(landscape);
		player.tap(100, 300);
		assertEquals("market://details?id=com.example.app2", shadowOf(player.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void homePlayShowsHelpFirstThenTheGame() {
		Player player = new Player();
		player.toHome();
		player.tap(PLAY_X, PLAY_Y);
		// On a fresh install the first play opens help (7), and a tap at 240,100 leaves it for the
		// game (0).
		assertEquals(7, player.scene());
		player.tap(240, 100);
		assertEquals(0, player.scene());

		// Back to the menu through the pause dialog's home button.
		player.back();
		// Back during play opens the pause dialog, whose home button this tap hits.
		player.tap(PauseTest.HOME_X, PauseTest.BUTTONS_Y);
		assertEquals(2, player.scene());
		// Help has been seen once, so the second play goes straight to the game.
		player.tap(PLAY_X, PLAY_Y);
		assertEquals(0, player.scene());
	}

	/** Starts with these saved, opens the score dialog and gives its best, mission icon and bonus. */
	static float[] scoreDialog(final int pBest, final int pLastMission) {
		// commit writes synchronously, so the Player built next reads these values.
		saved().edit().putInt("key_highscore", pBest).putInt("key_achievement", pLastMission).commit();
		Player player = new Player();
		player.toHome();
		player.tap(SCORE_X, MENU_Y);
		assertEquals(9, player.scene());
		// mHighscoreScene is private to the game scene, so it is reached through Player.field.
		Object dialog = Player.field(player.game(), "mHighscoreScene");
		// In digits: pandafont's are 42 wide ("-" is 28).
		return new float[] { ((Text) Player.field(dialog, "mBestScore")).getWidth() / 42,
				((TiledSprite) Player.field(dialog, "mAchievement")).getCurrentTileIndex(),
				((Text) Player.field(dialog, "mBonus")).getWidth() / 42 };
	}

	/**
	 * The icon index tracks last mission + 1 but stops at 9 (-1 gives 0, 2 gives 3, 9 gives 9).
	 * The bonus takes one digit up to 9 and two at 10.
	 */
	@Test
	public void scoreDialogShowsBestMissionAndBonus() {
		// Nothing saved (-1): "0", the first mission, no bonus.
		assertArrayEquals(new float[] { 1, 0, 1 }, scoreDialog(-1, -1), 0);
		// Three missions done: the fourth shows and the bonus is 3.
		assertArrayEquals(new float[] { 4, 3, 1 }, scoreDialog(1234, 2), 0);
		// All ten done: the last icon and a bonus of 10.
		assertArrayEquals(new float[] { 4, 9, 2 }, scoreDialog(1234, 9), 0);
	}

	@Test
	public void soundToggleMutesAllSavesAndShowsOnNextStart() {
		Player player = new Player();
		player.toHome();
		TiledSprite sound = (TiledSprite) Player.field(Player.field(player.game(), "mHomeScene"), "mBSound");
		assertEquals(0, sound.getCurrentTileIndex());
		// The one sound button mutes both effects and music, and it saves both keys as false.
		player.tap(SOUND_X, SOUND_Y);
		assertEquals(1, sound.getCurrentTileIndex());
		assertFalse(player.musicPlaying(0));
		assertFalse(saved().getBoolean("key_sound", true));
		assertFalse(saved().getBoolean("key_music", true));

		// The new Player reads the saved false values, so the music stays off and the button
		// starts on tile 1.
		player = new Player();
		player.toHome();
		assertFalse(player.musicPlaying(0));
		sound = (TiledSprite) Player.field(Player.field(player.game(), "mHomeScene"), "mBSound");
		assertEquals(1, sound.getCurrentTileIndex());
		player.tap(SOUND_X, SOUND_Y);
		assertEquals(0, sound.getCurrentTileIndex());
		assertTrue(player.musicPlaying(0));
		// The read defaults to false, so passing here means the tap really wrote true.
		assertTrue(saved().getBoolean("key_sound", false));
	}

	@Test
	public void dialogsCloseToHomeWhereHeyzapShowsOnRollsBelow40AtMostThreeTimes() {
		Player player = new Player();
		int shown = (Integer) Player.field(HeyzapLib.class, "sAdsShown");
		// A roll of 39 is below 40, so reaching home shows one ad.
		Player.rolls(39);
		player.toHome();
		assertEquals(shown + 1, Player.field(HeyzapLib.class, "sAdsShown"));
		// A roll of 40 is not below 40, so closing the score dialog adds none.
		Player.rolls(40);
		player.tap(SCORE_X, MENU_Y);
		assertEquals(9, player.scene());
		player.tap(SCORE_CLOSE_X, SCORE_CLOSE_Y);
		assertEquals(2, player.scene());
		assertEquals(shown + 1, Player.field(HeyzapLib.class, "sAdsShown"));
		// Each credit round trip rolls 0, yet only two of the three add to sAdsShown, since this
		// Player's total stops at three.
		for (int i = 0; i < 3; i++) {
			Player.rolls(0);
			player.tap(CREDIT_X, MENU_Y);
			assertEquals(6, player.scene());
			player.tap(CREDIT_CLOSE_X, CREDIT_CLOSE_Y);
			assertEquals(2, player.scene());
		}
		assertEquals(shown + 3, Player.field(HeyzapLib.class, "sAdsShown"));
	}
}
