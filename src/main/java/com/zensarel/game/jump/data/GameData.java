/*
 * Holds one run's state (distance score, elapsed time, speed and kill streak) plus speed curves
 * derived from elapsed time, and is reached as a singleton created by newInstance. Every distance
 * change goes to the distance listener and to MyAchievement. The first time a run beats the stored
 * high score, the highscore listener fires and the score is flagged for saveHighScore. resetData
 * reloads the stored state before each run.
 */
package com.zensarel.game.jump.data;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.gui.HUD;
import com.zensarel.game.jump.util.DataSaver;

public class GameData {
	private static GameData mInstance;

	public static float ACCELERATION = 1.5f;
	public static final int SPEED_NORMAL = 400;
	public static final int SPEED_BONUS = 800;

	private IOnChangeDistanceListener mListenerChangeDistance = null;
	private HUD.IOnGetHighscoreListener mListenerHighscore = null;

	private float mHighScore;
	private int mBonusHs;
	private int mDistance;
	private float mTimeElapsed;
	private int mSpeedGame;
	private int mCountEnemyKill;
	private int mIdEnemyKillCurrent;

	private MyAchievement mMyAchievement;

	/**
	 * The pGame argument is not used.
	 */
	public GameData(JumpActivity pGame) {
		if (JumpActivity.HD) {
			mSpeedGame = SPEED_NORMAL;
			ACCELERATION = 2.0f;
		} else {
			// two thirds of the normal speed on non-HD screens
			mSpeedGame = Math.round(266.66666f);
			ACCELERATION = 1.5f;
		}
		mCountEnemyKill = 0;
		mIdEnemyKillCurrent = -1;
		mMyAchievement = new MyAchievement();
		resetData();
	}

	public static GameData newInstance(JumpActivity pGame) {
		mInstance = new GameData(pGame);
		return mInstance;
	}

	public static GameData getInstance() {
		return mInstance;
	}

	public int getSpeedGame() {
		return mSpeedGame;
	}

	public int getIdEnemyKillCurrent() {
		return mIdEnemyKillCurrent;
	}

	/**
	 * Negating the speed stops increaseDistance from advancing, since it only runs while the speed
	 * is not negative.
	 */
	public float setVelocityWhenFall() {
		mSpeedGame = -mSpeedGame;
		return mSpeedGame;
	}

	public MyAchievement getMyAchievement() {
		return mMyAchievement;
	}

	/**
	 * While mHighScore is not positive (nothing stored, or already beaten this run), the current
	 * distance is reported instead.
	 */
	public int getHighScore() {
		return (int) (mHighScore > 0 ? mHighScore : mDistance);
	}

	/**
	 * Counts a streak of kills that share one id; ids 7, 7, 7 return 1, 2, 3, and a following 8
	 * restarts the count at 1.
	 */
	public int increaseEnemyKill(int pIdKill) {
		int retval = 1;
		if (pIdKill == mIdEnemyKillCurrent) {
			mCountEnemyKill++;
			retval = mCountEnemyKill;
		} else {
			mIdEnemyKillCurrent = pIdKill;
			mCountEnemyKill = 1;
			retval = mCountEnemyKill;
		}
		return retval;
	}

	public int getCountEnemyKill() {
		return mCountEnemyKill;
	}

	public void resetKillEnemy() {
		mIdEnemyKillCurrent = -1;
		mCountEnemyKill = 0;
	}

	public float getTimeElapsed() {
		return mTimeElapsed;
	}

	/**
	 * Integer math on mBonusHs, the completed-mission count; 3 gives 120/10 + 40 = 52, and the
	 * triple-kill score gives 18 + 60 = 78.
	 */
	public int getScoreDoubleKill() {
		return mBonusHs * 40 / 10 + 40;
	}

	public int getScoreTripleKill() {
		return mBonusHs * 60 / 10 + 60;
	}

	/**
	 * Gives the position within a repeating 30-unit cycle as a fraction from 0 to 1; e.g. time 25
	 * with ACCELERATION 2 gives 50 % 30 = 20, so 0.667.
	 */
	public float getTimeElapsed2() {
		float phase = (mTimeElapsed * ACCELERATION) % 30f;
		return phase / 30f;
	}

	public void setListenerChangeDistance(IOnChangeDistanceListener pChangeDistanceListener) {
		mListenerChangeDistance = pChangeDistanceListener;
	}

	public void setListenerGetHighScore(HUD.IOnGetHighscoreListener pGetHighscoreListener) {
		mListenerHighscore = pGetHighscoreListener;
	}

	public int getScore() {
		return mDistance;
	}

	public int getBonusHs() {
		return mBonusHs;
	}

	public boolean increaseDistance(float pIncreaseTime) {
		boolean isGetPB = false;
		if (mSpeedGame >= 0) {
			mTimeElapsed += pIncreaseTime;
			mDistance = (int) ((mTimeElapsed * mSpeedGame) / 40f);

			mListenerChangeDistance.onChangeDistance(mDistance);
			getInstance().getMyAchievement().increaseProgress(Achievement.ACHIEVEMENT_ID_5, mDistance);
			getInstance().getMyAchievement().checkProgress(mDistance);
			// The mHighScore > 0 check keeps this from firing when no score is stored, and setting
			// mHighScore to -1 makes it fire once per run.
			if (mHighScore < mDistance && mHighScore > 0) {
				mHighScore = -1;
				isGetPB = true;
				mListenerHighscore.onGetHighscore();
			}
		}
		return isGetPB;
	}

	public boolean increaseScore(float pScore) {
		boolean isHavePB = false;
		mDistance += pScore;
		// Advances time by the equivalent of the added points so that the next recomputation in
		// increaseDistance keeps them; 50 points at speed 400 add 5 seconds.
		mTimeElapsed += (pScore * 40 / mSpeedGame);
		mListenerChangeDistance.onChangeDistance(mDistance);
		getInstance().getMyAchievement().increaseProgress(Achievement.ACHIEVEMENT_ID_5, mDistance);
		getInstance().getMyAchievement().checkProgress(mDistance);
		if (mHighScore < mDistance && mHighScore > 0) {
			mHighScore = -1;
			isHavePB = true;
			mListenerHighscore.onGetHighscore();
		}
		return isHavePB;
	}

	public int increaseSpeed(int pSpeed) {
		return mSpeedGame;
	}

	public void saveHighScore() {
		mMyAchievement.save();
		// Writes the distance only if a stored score was beaten this run or no score was stored.
		if (mHighScore < 0) {
			DataSaver.saveInteger(GameRef.KEY_HIGHSCORE, mDistance, true);
		}
		mBonusHs = mMyAchievement.restore();
	}

	public void resetData() {
		// restore loads the saved last-completed mission, so the reset below resumes from the
		// mission after it.
		mBonusHs = mMyAchievement.restore();
		mHighScore = GameRef.getHighScore();
		mIdEnemyKillCurrent = -1;
		mCountEnemyKill = 0;
		mDistance = 0;
		mTimeElapsed = 0;
		if (JumpActivity.HD) {
			mSpeedGame = SPEED_NORMAL;
		} else {
			mSpeedGame = Math.round(266.66666f);
		}
		mMyAchievement.reset();
	}

	public interface IOnChangeDistanceListener {
		void onChangeDistance(int pDistance);
	}

	public float getVelocityXMaxAtTime() {
		// mSpeedGame * 2 / 3 is integer division (400 gives 266); with ACCELERATION 2 the cap of
		// 450 is reached near 92 seconds.
		float v = (mSpeedGame * 2 / 3) + (ACCELERATION * mTimeElapsed);
		return v > 450f ? 450f : v;
	}

	public float getVelocityXNormal() {
		return (mSpeedGame / 2);
	}

	public float getBirdAttackVelocity() {
		float v;
		// Rises linearly from 550 to 700 over the first 120 seconds, e.g. 625 at 60, then holds at
		// 700.
		if (mTimeElapsed < 120) {
			v = 550 + 150 * mTimeElapsed / 120;
		} else {
			v = 700;
		}
		return v;
	}

	public float getWatermelonAttackSpeed() {
		float v;
		if (mTimeElapsed < 120) {
			v = 475 + 75 * mTimeElapsed / 120;
		} else {
			v = 550;
		}
		return v;
	}
}
