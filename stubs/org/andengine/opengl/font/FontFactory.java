// Stand-in for AndEngine's FontFactory: the fonts' asset base path and fonts made from TTF assets.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static String getAssetBasePath() {
		return sAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		// The asset, anti-alias flag and colour are ignored here, while AndEngine loads the
		// typeface from the asset.
		return new Font(pFontManager, pTexture, pSize);
	}
}
