/*
 * Wraps a Robolectric-built JumpActivity so tests act as a user would. The constructor queues the
 * game's AsyncTasks and runs them to completion. play advances the paused main looper, so the
 * engine's frames run on simulated time, and touch converts camera coordinates to view pixels
 * before dispatching. Static helpers script the numbers MathUtils draws and read private fields by
 * reflection. Build a Player before anything else, because the constructor installs the AsyncTask
 * capture.
 */
package com.zensarel.game.jump;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.google.ads.AdView;

import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.scene.GameScene;
import com.zensarel.game.jump.util.SoundUtils;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Hashtable;

import org.andengine.audio.music.Music;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays JumpActivity as a user does: starts it the way Android does, lets the clock run, touches
 * the render view at camera coordinates and presses keys.
 */
@SuppressWarnings("unchecked")
public class Player {
	public final ActivityController<JumpActivity> controller;
	public final JumpActivity activity;
	/** The game's AsyncTasks, held here until waitForBackground runs them. */
	private final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();

	public Player() {
		// Must come before setup so the tasks the activity starts while it is created land in
		// background.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		controller = Robolectric.buildActivity(JumpActivity.class).setup();
		activity = controller.get();
		// The constructor returns only after the work queued during setup has run.
		waitForBackground();
	}

	public GameScene game() {
		return (GameScene) activity.getEngine().getScene();
	}

	public int scene() {
		return game().getIdCurrentScene();
	}

	/** Runs the background loaders to their end, then what they posted to the main thread. */
	public void waitForBackground() {
		shadowOf(Looper.getMainLooper()).idle();
		while (!background.isEmpty()) {
			// A task may post to the main thread or queue another task, so the looper idles after
			// each one and the queue is checked again until it is empty.
			background.poll().run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the engine for the given seconds of game clock. */
	public void play(float pSeconds) {
		// Fractions of a millisecond are dropped: 0.0255 s idles 25 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** A tap (down, then up a frame later) at camera coordinates. */
	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		// The 50 ms gaps let the engine handle each event in a frame of its own, and a tap
		// advances the clock 0.1 s in all.
		play(0.05f);
		touch(MotionEvent.ACTION_UP, pX, pY);
		play(0.05f);
	}

	public void touch(int pAction, float pX, float pY) {
		View view = activity.findViewById(R.id.RenderSurfaceView_Main);
		// View pixels per camera unit: a 960-wide view over the 480-wide camera gives 2, so camera
		// x 400 is sent as 800.
		float sx = view.getWidth() / activity.getEngine().getCamera().getWidth();
		float sy = view.getHeight() / activity.getEngine().getCamera().getHeight();
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, so each event stands alone without
		// a gesture start.
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * sx, pY * sy, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled only after dispatch has returned.
		event.recycle();
	}

	/** Whether the game's music track plays (SoundUtils keeps its tracks to itself). */
	public boolean musicPlaying(int pIdx) {
		// musicList is private in SoundUtils, and a missing index yields false rather than
		// throwing.
		Music music = ((Hashtable<Integer, Music>) field(SoundUtils.getInstance(), "musicList")).get(pIdx);
		return music != null && music.isPlaying();
	}

	/** The AdMob banner in the activity's root layout. */
	public AdView banner() {
		ViewGroup root = activity.getRootLayout();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof AdView) {
				return (AdView) root.getChildAt(i);
			}
		}
		// null when no direct child of the root layout is an AdView.
		return null;
	}

	public boolean back() {
		// Only the key-down is sent, and the result is what the activity's dispatchKeyEvent
		// returns.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** From the start to the home menu: splash, loading, then the promote screen's play button. */
	public void toHome() {
		// 7.2 s puts the clock past the loading animation, so the play button responds.
		play(7.2f);
		tap(JumpActivityStartTest.PLAY_X, JumpActivityStartTest.PLAY_Y);
	}

	/** Plays on untouched until the panda falls, lets MathUtils give pRolls from then on, and plays to game over. */
	public void playToGameOver(final int... pRolls) {
		// Waits while getSpeedGame stays positive, for at most 1200 steps (120 s).
		for (int i = 0; i < 1200 && GameData.getInstance().getSpeedGame() > 0; i++) {
			play(0.1f);
		}
		// The script is installed only now, so draws during the run come from whatever
		// MathUtils.random held before.
		rolls(pRolls);
		// Then waits at most 100 steps (10 s) while the game scene (0) is current, and finally
		// runs any background work the ending queued.
		for (int i = 0; i < 100 && scene() == 0; i++) {
			play(0.1f);
		}
		waitForBackground();
	}

	/** Makes MathUtils.random(0, n) give these numbers first, then those of a fixed seed. */
	public static void rolls(final int... pRolls) {
		final ArrayDeque<Integer> rolls = new ArrayDeque<Integer>();
		for (int roll : pRolls) {
			rolls.add(roll);
		}
		// With seed 1, draws after the scripted ones repeat between runs. Only nextInt(int) is
		// overridden, so other draw methods ignore the script.
		MathUtils.random = new RandomXS128(1) {
			@Override
			public int nextInt(final int pBound) {
				// A scripted value is returned as it is, without checking it against pBound.
				return rolls.isEmpty() ? super.nextInt(pBound) : rolls.poll();
			}
		};
	}

	/** A private field of an object (of one of its superclasses), or a static one of a class. */
	public static Object field(final Object pOwner, final String pName) {
		final boolean isStatic = pOwner instanceof Class;
		// Walks from the runtime class up through its superclasses, so inherited fields are found;
		// a Class owner starts the walk at that class itself.
		for (Class<?> c = isStatic ? (Class<?>) pOwner : pOwner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(pName);
				field.setAccessible(true);
				// A null receiver reads the static field, while an instance owner reads its own
				// value.
				return field.get(isStatic ? null : pOwner);
			} catch (NoSuchFieldException e) {
				// look further up
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached when no class in the chain declares pName.
		throw new IllegalArgumentException(pName);
	}
}
