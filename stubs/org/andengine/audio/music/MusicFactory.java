// Stand-in for AndEngine's MusicFactory: the music's asset base path, and music made from assets that must exist.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		// AndEngine throws an IllegalStateException unless the path is empty or ends in a slash.
		// This stub takes any path.
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Fails with an IOException if the asset is missing.
	 */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		final Music music = new Music();
		pMusicManager.add(music);
		return music;
	}
}
