// Stand-in for AndEngine's SoundFactory: the sounds' asset base path, and sounds made from assets that must exist.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		// AndEngine throws an IllegalStateException unless the path is empty or ends in a slash.
		// This stub takes any path.
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Fails with an IOException if the asset is missing.
	 */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		final Sound sound = new Sound();
		pSoundManager.add(sound);
		return sound;
	}
}
