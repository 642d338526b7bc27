/*
 * Runs the game as a scripted session from the command line. A 20 ms frame loop advances the
 * engine and prints a line whenever the scene id changes. Taps and back presses fire on the frame
 * their given time rounds to. The system properties are read once before the loop, and the last
 * line reports whether the activity is finishing.
 */
package com.zensarel.game.jump;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts JumpActivity under Robolectric as Android would, lets its engine run on the clock and
 * prints each scene that shows. -Dseconds=N runs N seconds of game time; -Dtaps="t:x,y;..." taps
 * the render view at camera point x,y when the clock reaches t seconds; -Dback="t;..." presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpLauncher {
	/**
	 * Indexed by the id getIdCurrentScene returns, so an id outside 0..10 would throw when it is
	 * printed.
	 */
	static final String[] NAMES = { "game", "pause", "home", "game over", "splash", "promote",
			"credit", "help", "review", "high score", "promotion" };

	@Test
	public void run() {
		float seconds = Float.parseFloat(System.getProperty("seconds", "12"));
		String taps = System.getProperty("taps", "");
		String backs = System.getProperty("back", "");
		Player player = new Player();
		System.out.println("camera " + JumpActivity.CAMERA_WIDTH + "x" + JumpActivity.CAMERA_HEIGHT);
		int shown = -1;
		// Frame n sits at n * 0.02 s, so the default 12 s gives roughly 600 frames.
		for (int frame = 0; frame * 0.02f <= seconds; frame++) {
			float t = frame * 0.02f;
			if (player.scene() != shown) {
				shown = player.scene();
				System.out.printf("%6.2fs scene %d (%s), music %s, banner %s%n", t, shown, NAMES[shown],
						player.musicPlaying(0) ? "playing" : "off",
						player.banner().getVisibility() == View.VISIBLE ? "shown" : "hidden");
			}
			for (String tap : taps.split(";")) {
				String[] at = tap.split("[:,]");
				// An entry that does not split into exactly time, x and y is skipped, including
				// the single empty entry the default "" yields. A time of 1.5 fires on frame 75.
				if (at.length == 3 && Math.round(Float.parseFloat(at[0]) / 0.02f) == frame) {
					System.out.printf("%6.2fs tap %s,%s%n", t, at[1], at[2]);
					player.tap(Float.parseFloat(at[1]), Float.parseFloat(at[2]));
				}
			}
			for (String back : backs.split(";")) {
				// The empty check keeps the default "" from pressing anything. Each input is
				// applied before this frame's play, so it lands at the time printed for it.
				if (!back.isEmpty() && Math.round(Float.parseFloat(back) / 0.02f) == frame) {
					System.out.printf("%6.2fs back%n", t);
					player.back();
				}
			}
			player.play(0.02f);
		}
		System.out.println(player.activity.isFinishing() ? "finished" : "running");
	}
}
