/*
 * Wraps DataSaver for persistent values (high score, launch count and a review flag) and keeps a
 * one-shot help flag in memory. newInstance must run first, because it initializes the DataSaver
 * that the static methods read.
 */
package com.zensarel.game.jump.data;

import android.content.Context;

import com.zensarel.game.jump.util.DataSaver;

public class GameRef {
	private boolean isShowHelp;
	public static final String KEY_REVIEW = "key_review";
	private static final String KEY_PLAYED_TIMES = "key_played_times";
	public static final String KEY_HIGHSCORE = "key_highscore";
	public final static int POSSIBILITY_SHOW_PROMOTION = 40;

	private static GameRef mInstance;

	private GameRef(Context pContext) {
		DataSaver.newInstance(pContext);
		isShowHelp = true;
	}

	public static GameRef newInstance(Context pContext) {
		mInstance = new GameRef(pContext);
		return mInstance;
	}

	public static GameRef getInstance() {
		return mInstance;
	}

	public static int getHighScore() {
		return DataSaver.getInteger(KEY_HIGHSCORE, -1);
	}

	/**
	 * Writes only a strictly higher score; when nothing is stored, -1 is the baseline.
	 */
	public static boolean saveHighScore(int pScore) {
		boolean isGetHighScore = false;
		if (pScore > getHighScore()) {
			DataSaver.saveInteger(KEY_HIGHSCORE, pScore, true);
			isGetHighScore = true;
		}
		return isGetHighScore;
	}

	/**
	 * Returns true only on the first call for each instance.
	 */
	public boolean willShowHelp() {
		if (isShowHelp) {
			isShowHelp = false;
			return true;
		}
		return isShowHelp;
	}

	public void notShowHelpAgain() {
		isShowHelp = false;
	}
	
	/**
	 * Defaults to 1, so the first addPlayedTime call stores 2 and willShowReview turns true after
	 * four calls.
	 */
	public static int getPlayedTime(){
		return DataSaver.getInteger(KEY_PLAYED_TIMES,1);
	}
	
	public static void addPlayedTime(){
		int playedtime =getPlayedTime();
		playedtime++;
		DataSaver.saveInteger(KEY_PLAYED_TIMES, playedtime, true);
	}
	
	public static boolean willShowReview(){
		return getPlayedTime()>=5;
	}
	
	public static void notShowReviewAgain(){
		DataSaver.saveBoolean(KEY_REVIEW, true, true);
	}
}
