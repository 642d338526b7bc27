/*
 * Builds the ten missions keyed by id and sends progress events only to the current one. Counting
 * missions add each event's amount, while ACHIEVEMENT_ID_5 and ACHIEVEMENT_ID_6 compare an
 * absolute distance against a target or a baseline. Each progress call stores its returned id in
 * mIdPrevUnlock; save persists that value, and restore and reset set mIdCurrent to the next id.
 */
package com.zensarel.game.jump.data;

import com.badlogic.gdx.utils.IdentityMap;
import com.zensarel.game.jump.util.DataSaver;

/**
 * Missions are done in order: only mIdCurrent gains progress. mIdPrevUnlock is the last completed
 * id, or -1 for none.
 */
public class MyAchievement {
	private static final String KEY_ACHIEVEMENT = "key_achievement";

	/**
	 * Identity lookup works because ids 0 to 9 autobox through the Integer.valueOf cache to the
	 * same Integer objects on put and on get.
	 */
	private IdentityMap<Integer, Achievement> mAchieves;

	private int mIdPrevUnlock;
	private int mIdCurrent;

	public MyAchievement() {
		mAchieves = new IdentityMap<Integer, Achievement>();

		Achievement achievement = new Achievement(Achievement.ACHIEVEMENT_ID_0, "Mission 1", "Kill 10 birds",
				10, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_1, "Mission 2", "Break 15 watermelons",
				15, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_2, "Mission 3", "Be invincible 5 times",
				5, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_3, "Mission 4", "Gain shield 7 times",
				7, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_4, "Mission 5", "Kill 20 foxes",
				20, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_5, "Mission 6", "Gain 5000 points",
				5000, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_6, "Mission 7", "No kill until 500 points",
				500, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_7, "Mission 8", "Destroy 20 obstacles",
				20, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_8, "Mission 9", "Double kills 15 times",
				15, 0);
		mAchieves.put(achievement.getId(), achievement);
		
		achievement = new Achievement(Achievement.ACHIEVEMENT_ID_9, "Mission 10", "Triple kills 5 times",
				5, 0);
		mAchieves.put(achievement.getId(), achievement);

		mIdCurrent = Achievement.ACHIEVEMENT_ID_0;
		mIdPrevUnlock = mIdCurrent - 1;
	}

	public IdentityMap<Integer, Achievement> getAchievement() {
		return mAchieves;
	}

	public Achievement getAchievementById(int pId) {
		return mAchieves.get(pId);
	}

	public void setListener(Achievement.IOnAchievementUnlockListener pListener) {
		IdentityMap.Keys<Integer> keys = mAchieves.keys();
		for (int k : keys) {
			mAchieves.get(k).setListener(pListener);
		}
	}

	/**
	 * ACHIEVEMENT_ID_5 receives the cumulative distance, so it is compared through checkProgress
	 * rather than added to; e.g. a current mission 2 that stays locked returns 1, leaving
	 * mIdPrevUnlock unchanged.
	 */
	public void increaseProgress(int pID, int pProgress) {
		if (pID == mIdCurrent) {
			if(Achievement.ACHIEVEMENT_ID_5 == mIdCurrent){
				mIdPrevUnlock = mAchieves.get(mIdCurrent).checkProgress(pProgress);
			}else{
				mIdPrevUnlock = mAchieves.get(mIdCurrent).increaseProgress(pProgress);
			}
		}
	}
	
	/**
	 * Called with the distance on every change; it acts only for ACHIEVEMENT_ID_6, whose baseline
	 * resetProgress moves.
	 */
	public void checkProgress(int pProgress){
		if(Achievement.ACHIEVEMENT_ID_6 == mIdCurrent){
			mIdPrevUnlock = mAchieves.get(mIdCurrent).checkProgress(pProgress);
		}
	}

	public void setAchievementCurrent(int pId) {
		mIdCurrent = pId;
	}
	
	public Achievement getAchievementCurrent(){
		return mAchieves.get(mIdCurrent);
	}

	/**
	 * Locked missions restart from zero, and a mission unlocked during the run moves mIdCurrent on
	 * to the next id.
	 */
	public void reset() {
		IdentityMap.Keys<Integer> keys = mAchieves.keys();
		for (int k : keys) {
			mAchieves.get(k).reset();
		}
		// After all ten missions mIdCurrent is 10, and getAchievementCurrent returns null.
		mIdCurrent = mIdPrevUnlock + 1;
	}
	
	/**
	 * Moves the ACHIEVEMENT_ID_6 baseline, so a baseline of 1200 means its 500-point target
	 * unlocks at 1700.
	 */
	public void resetProgress(int pProgress){
		if(Achievement.ACHIEVEMENT_ID_6 == mIdCurrent){
			mAchieves.get(mIdCurrent).setCurrent(pProgress);
		}
	}
	
	public void save() {
		DataSaver.saveInteger(KEY_ACHIEVEMENT, mIdPrevUnlock, true);
	}

	/**
	 * With nothing saved, -1 gives mission 0; the returned value equals the number of completed
	 * missions, which GameData uses as mBonusHs.
	 */
	public int restore() {
		mIdPrevUnlock = DataSaver.getInteger(KEY_ACHIEVEMENT, -1);
		mIdCurrent = mIdPrevUnlock + 1;
		return mIdCurrent;
	}

}
