/*
 * Exercises MyAchievement directly, without the activity. A listener records each unlocked mission
 * id while the tests feed progress, reset runs, and save and restore. GameRef is given the
 * Robolectric application before each test.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.jump.data.Achievement;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.data.MyAchievement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Missions: done in order, told once when unlocked, the last one done saved and restored. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementTest {
	/**
	 * Ids in the order the listener reported them, so comparing the whole list proves each unlock
	 * was reported exactly once.
	 */
	private final List<Integer> unlocked = new ArrayList<Integer>();

	@Before
	public void setUp() {
		GameRef.newInstance(RuntimeEnvironment.getApplication());
	}

	private MyAchievement newMissions() {
		MyAchievement missions = new MyAchievement();
		// Every MyAchievement built here reports into the same list, including the one made for
		// the restart.
		missions.setListener(pAchievement -> unlocked.add(pAchievement.getId()));
		return missions;
	}

	@Test
	public void onlyTheCurrentMissionAdvancesIsToldOnceAndIsSaved() {
		MyAchievement missions = newMissions();
		// Progress for a mission that is not current is ignored: 20 toward mission 4 leaves it at
		// 0.
		missions.increaseProgress(Achievement.ACHIEVEMENT_ID_4, 20);
		assertEquals(0, missions.getAchievementById(Achievement.ACHIEVEMENT_ID_4).getCurrent());
		// Twelve steps of 1 unlock mission 0, and the list holding one entry shows the unlock was
		// reported once.
		for (int i = 0; i < 12; i++) {
			missions.increaseProgress(Achievement.ACHIEVEMENT_ID_0, 1);
		}
		assertTrue(missions.getAchievementCurrent().isUnlocked());
		assertEquals(List.of(Achievement.ACHIEVEMENT_ID_0), unlocked);

		// Until saved, a restore still finds nothing done.
		assertEquals(0, new MyAchievement().restore());
		missions.save();
		MyAchievement restarted = newMissions();
		// Once mission 0 is saved as done, restore gives 1 and makes mission 1 current and still
		// locked.
		assertEquals(1, restarted.restore());
		assertEquals(Achievement.ACHIEVEMENT_ID_1, restarted.getAchievementCurrent().getId());
		assertFalse(restarted.getAchievementCurrent().isUnlocked());
	}

	@Test
	public void aNewRunKeepsUnlockedProgressOnly() {
		MyAchievement missions = newMissions();
		// Four steps are too few to unlock, so reset drops them. Ten steps unlock mission 0, and
		// that progress survives reset while mission 1 becomes current.
		missions.increaseProgress(Achievement.ACHIEVEMENT_ID_0, 4);
		missions.reset();
		assertEquals(0, missions.getAchievementCurrent().getCurrent());
		missions.increaseProgress(Achievement.ACHIEVEMENT_ID_0, 10);
		missions.reset();
		assertEquals(10, missions.getAchievementById(Achievement.ACHIEVEMENT_ID_0).getCurrent());
		assertEquals(Achievement.ACHIEVEMENT_ID_1, missions.getAchievementCurrent().getId());
	}

	@Test
	public void pointMissionsCountFromTheLastKill() {
		MyAchievement missions = newMissions();
		missions.setAchievementCurrent(Achievement.ACHIEVEMENT_ID_5);
		// After a call with 4999 the mission stays locked, and after one with 5000 it unlocks.
		missions.increaseProgress(Achievement.ACHIEVEMENT_ID_5, 4999);
		assertFalse(missions.getAchievementCurrent().isUnlocked());
		missions.increaseProgress(Achievement.ACHIEVEMENT_ID_5, 5000);
		assertTrue(missions.getAchievementCurrent().isUnlocked());

		// No kill until 500 points: a kill at 300 moves the start, so 799 is not enough.
		missions.setAchievementCurrent(Achievement.ACHIEVEMENT_ID_6);
		// A kill at 300 moves the start, so the mission needs 800 - 300 = 500 points without a
		// kill: 799 gives 499 and 800 gives 500.
		missions.resetProgress(300);
		missions.checkProgress(799);
		assertFalse(missions.getAchievementCurrent().isUnlocked());
		missions.checkProgress(800);
		assertTrue(missions.getAchievementCurrent().isUnlocked());
		assertEquals(List.of(Achievement.ACHIEVEMENT_ID_5, Achievement.ACHIEVEMENT_ID_6), unlocked);
	}
}
