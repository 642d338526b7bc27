/*
 * Tracks one mission's progress toward a fixed target and becomes unlocked once, notifying the
 * listener. Both progress methods return the mission id when it is, or already was, unlocked and
 * the id minus one otherwise, and the caller stores that value as the last completed id.
 */
package com.zensarel.game.jump.data;

public class Achievement {
	public static final int ACHIEVEMENT_ID_0 = 0;
	public static final int ACHIEVEMENT_ID_1 = 1;
	public static final int ACHIEVEMENT_ID_2 = 2;
	public static final int ACHIEVEMENT_ID_3 = 3;
	public static final int ACHIEVEMENT_ID_4 = 4;
	public static final int ACHIEVEMENT_ID_5 = 5;
	public static final int ACHIEVEMENT_ID_6 = 6;
	public static final int ACHIEVEMENT_ID_7 = 7;
	public static final int ACHIEVEMENT_ID_8 = 8;
	public static final int ACHIEVEMENT_ID_9 = 9;

	private int mId;
	private String mTitle, mDescription;
	private int mTarget;
	private int mCurrent;
	private boolean mUnlocked;
	private IOnAchievementUnlockListener mListener = null;

	/**
	 * The mission starts unlocked only when pCurrent equals pTarget exactly.
	 */
	public Achievement(int pId, String pTitle, String pDescription, int pTarget, int pCurrent) {
		mId = pId;
		mTitle = pTitle;
		mDescription = pDescription;
		mTarget = pTarget;
		mCurrent = pCurrent;
		if (mCurrent == mTarget) {
			mUnlocked = true;
		}
	}

	public int getId() {
		return mId;
	}
	
	public int getTarget(){
		return mTarget;
	}
	
	public int getCurrent(){
		return mCurrent;
	}
	
	public void setCurrent(int pCurrent){
		mCurrent = pCurrent;
	}

	public boolean isUnlocked() {
		return mUnlocked;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setListener(IOnAchievementUnlockListener pListener) {
		mListener = pListener;
	}
	
	/**
	 * Adds pProgress to the running count; e.g. target 10, current 8 and progress 3 give 11, so it
	 * unlocks, calls the listener and returns the id.
	 */
	public int increaseProgress(final int pProgress) {
		if (!mUnlocked) {
			mCurrent += pProgress;
			if (mCurrent >= mTarget) {
				mUnlocked = true;
			}
		} else {
			return mId;
		}
		if (mUnlocked) {
			mListener.show(this);
			return mId;
		}
		return mId - 1;
	}
	
	/**
	 * Treats mCurrent as a baseline rather than a count and unlocks once pProgress is mTarget past
	 * it; e.g. baseline 1200 with target 500 unlocks at 1700.
	 */
	public int checkProgress(final int pProgress){
		if(!mUnlocked){
			if(pProgress - mCurrent >= mTarget){
				mUnlocked = true;
			}
		}else{
			return mId;
		}
		if(mUnlocked){
			mListener.show(this);
			return mId;
		}
		return mId -1;
	}
	
	/**
	 * Only a mission that is still locked has its progress cleared; an unlocked one keeps it.
	 */
	public void reset(){
		if(!mUnlocked){
			mCurrent = 0;
		}
	}
	
	public void reset(int pProgress){
		if(!mUnlocked){
			mCurrent = pProgress;
		}
	}

	public interface IOnAchievementUnlockListener {
		void show(final Achievement pAchievement);
	}
}
