/*
 * Checks GameData's arithmetic without a running game. Distance and points add to one score,
 * reported through the distance listener, and a fall reverses the speed and stops scoring. The
 * best is tracked live but written through GameRef only when beaten or when nothing was saved. A
 * kill streak restarts when the enemy kind changes, and kill bonuses and enemy speeds scale. setUp
 * sets JumpActivity.HD and recreates GameRef on the Robolectric application before each test;
 * newData wires the listeners to shown and bests.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.util.DataSaver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GameData's rules: distance and points, the personal best and its save, kill streaks, speeds. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	/**
	 * Each score value the distance listener reported, in order.
	 */
	private final List<Integer> shown = new ArrayList<Integer>();
	/**
	 * How many times the new-best listener fired.
	 */
	private int bests;

	@Before
	public void setUp() {
		JumpActivity.HD = true;
		GameRef.newInstance(RuntimeEnvironment.getApplication());
	}

	private GameData newData() {
		GameData data = GameData.newInstance(null);
		data.setListenerChangeDistance(shown::add);
		data.setListenerGetHighScore(() -> bests++);
		return data;
	}

	@Test
	public void distanceGrowsWithTimePointsCountAsTimeAndAFallStopsIt() {
		GameData data = newData();
		// One unit of distance adds 10 to the score.
		data.increaseDistance(1);
		assertEquals(10, data.getScore());
		// 40 points at speed 400 are 4 s, so the next second starts from 50.
		data.increaseScore(40);
		assertEquals(50, data.getScore());
		data.increaseDistance(1);
		assertEquals(60, data.getScore());
		assertEquals(List.of(10, 50, 60), shown);

		// setVelocityWhenFall returns the negated normal speed; after it, increaseDistance returns
		// false, the score holds, and the listener hears nothing.
		assertEquals(-GameData.SPEED_NORMAL, data.setVelocityWhenFall(), 0);
		assertFalse(data.increaseDistance(1));
		assertEquals(60, data.getScore());
		assertEquals(3, shown.size());
		data.resetData();
		assertEquals(GameData.SPEED_NORMAL, data.getSpeedGame());
		assertEquals(0, data.getScore());
	}

	@Test
	public void theBestIsToldOnceWhenPassedAndSavedOnlyWhenBeatenOrNoneSaved() {
		// Nothing saved: no new-best call, but the run is saved.
		GameData data = newData();
		data.increaseDistance(3);
		// With nothing saved, the live best follows the run: distance 3 gives 30.
		assertEquals(30, data.getHighScore());
		data.saveHighScore();
		// With no earlier best, the new-best listener stays silent even though the run is saved.
		assertEquals(0, bests);
		assertEquals(30, GameRef.getHighScore());

		// Not beaten: nothing is written.
		data.resetData();
		// 20 does not beat the stored 30, so saveHighScore writes nothing.
		data.increaseDistance(2);
		assertEquals(30, data.getHighScore());
		data.saveHighScore();
		assertEquals(30, GameRef.getHighScore());

		// Passed: told once, then the live distance is the best and is saved.
		data.resetData();
		assertFalse(data.increaseDistance(3));
		// 30 plus 20 points makes 50 and passes the best of 30, so increaseScore returns true at
		// that step only; the next distance step to 60 does not fire again.
		assertTrue(data.increaseScore(20));
		assertFalse(data.increaseDistance(1));
		assertEquals(1, bests);
		assertEquals(60, data.getHighScore());
		data.saveHighScore();
		assertEquals(60, GameRef.getHighScore());
	}

	@Test
	public void killsOfOneKindMakeAStreakAndMissionsRaiseTheKillBonuses() {
		GameData data = newData();
		// The same kind twice counts 1 then 2; kind 6 restarts the count at 1 and becomes the
		// current kind.
		assertEquals(1, data.increaseEnemyKill(0));
		assertEquals(2, data.increaseEnemyKill(0));
		assertEquals(1, data.increaseEnemyKill(6));
		assertEquals(6, data.getIdEnemyKillCurrent());
		data.resetKillEnemy();
		assertEquals(0, data.getCountEnemyKill());
		assertEquals(1, data.increaseEnemyKill(6));
		// Base bonuses are 40 for a double kill and 60 for a triple.
		assertEquals(40, data.getScoreDoubleKill());
		assertEquals(60, data.getScoreTripleKill());

		// Three missions done: 30 % more.
		DataSaver.saveInteger("key_achievement", 2, true);
		data.resetData();
		assertEquals(3, data.getBonusHs());
		assertEquals(52, data.getScoreDoubleKill());
		assertEquals(78, data.getScoreTripleKill());
	}

	@Test
	public void enemySpeedsGrowWithTimeUpToTheirCaps() {
		GameData data = newData();
		assertEquals(200, data.getVelocityXNormal(), 0);
		assertEquals(266, data.getVelocityXMaxAtTime(), 0);
		assertEquals(550, data.getBirdAttackVelocity(), 0);
		assertEquals(475, data.getWatermelonAttackSpeed(), 0);
		data.increaseDistance(60);
		// Growth is linear in time: over 60 s the max speed gains 120, the bird attack 75 and the
		// watermelon 37.5.
		assertEquals(386, data.getVelocityXMaxAtTime(), 0.01);
		assertEquals(625, data.getBirdAttackVelocity(), 0.01);
		assertEquals(512.5, data.getWatermelonAttackSpeed(), 0.01);
		data.increaseDistance(60);
		// Another 60 s would put the max speed at 506, but it is held at 450, while bird and
		// watermelon reach 700 and 550.
		assertEquals(450, data.getVelocityXMaxAtTime(), 0);
		assertEquals(700, data.getBirdAttackVelocity(), 0);
		assertEquals(550, data.getWatermelonAttackSpeed(), 0);
	}
}
