/*
 * Wraps one SharedPreferences file and a single shared Editor behind static getters and savers.
 * newInstance must be called first, since every static method dereferences the current instance,
 * and each call replaces it. Saves are staged on the editor and written only when a save passes
 * autoCommit true or commit is called; all staged changes then go out together.
 */
package com.zensarel.game.jump.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Array;

public class DataSaver {
	private static DataSaver mInstance;
	private SharedPreferences mSharedPreferences;
	/**
	 * Created once per instance and reused, so values staged by earlier saves without autoCommit
	 * are written along with the next commit.
	 */
	private SharedPreferences.Editor mEditor;

	private DataSaver(Context pContext) {
		mSharedPreferences = pContext.getSharedPreferences(
				"REDANTZGAME-DATA", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	private DataSaver(Context pContext, String pDataName) {
		mSharedPreferences = pContext.getSharedPreferences(pDataName,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	public static DataSaver getInstance() {
		return mInstance;
	}

	public static DataSaver newInstance(Context pContext) {
		mInstance = new DataSaver(pContext);
		return mInstance;
	}

	public static DataSaver newInstance(Context pContext, String pDataName) {
		mInstance = new DataSaver(pContext, pDataName);
		return mInstance;
	}

	public static int getInteger(String key, int defaultValue) {
		return mInstance.mSharedPreferences.getInt(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		return mInstance.mSharedPreferences.getFloat(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return mInstance.mSharedPreferences.getLong(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return mInstance.mSharedPreferences.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return mInstance.mSharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * Elements must not themselves contain '|', or they come back split into extra items; every
	 * item returns as a string, whatever type was saved.
	 */
	public static String[] getArray(String key) {
		String strings = mInstance.mSharedPreferences.getString(key, "");
		// items are stored joined by '|' (see saveArray)
		return strings.split("\\|");
	}

	public static void saveInteger(String key, int value, boolean autoCommit) {
		mInstance.mEditor.putInt(key, value);
		checkCommit(autoCommit);
	}

	public static void saveFloat(String key, float value, boolean autoCommit) {
		mInstance.mEditor.putFloat(key, value);
		checkCommit(autoCommit);
	}

	public static void saveLong(String key, long value, boolean autoCommit) {
		mInstance.mEditor.putLong(key, value);
		checkCommit(autoCommit);

	}

	public static void saveString(String key, String value, boolean autoCommit) {
		mInstance.mEditor.putString(key, value);
		checkCommit(autoCommit);
	}

	public static void saveBoolean(String key, boolean value, boolean autoCommit) {
		mInstance.mEditor.putBoolean(key, value);
		checkCommit(autoCommit);
	}

	/**
	 * Each element is written in its string form, so items 3 and 7 become "3|7"; there is no
	 * trailing separator because the bar is skipped after the last index.
	 */
	public static void saveArray(String key, Array<Object> arr,
			boolean autoCommit) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < arr.size; i++) {
			s.append(arr.get(i));
			if (i < arr.size - 1) {
				s.append("|");
			}
		}
		mInstance.mEditor.putString(key, s.toString());
		checkCommit(autoCommit);
	}

	private static void checkCommit(boolean autoCommit) {
		if (autoCommit) {
			mInstance.mEditor.commit();
		}
	}

	public static void commit() {
		mInstance.mEditor.commit();
	}

	/**
	 * Staged on the editor like any save, so stored data is removed only when a commit follows.
	 */
	public static void clearData() {
		mInstance.mEditor.clear();
	}
}
