// Stand-in for AndEngine's AssetBitmapTextureAtlasSource: a PNG in the assets, sized from its IHDR header.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource {
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private static final int IHDR = 0x49484452;

	private final int mTextureWidth;
	private final int mTextureHeight;

	private AssetBitmapTextureAtlasSource(final int pTextureWidth, final int pTextureHeight) {
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	/**
	 * Reads the width and height of the PNG at pAssetPath. Fails if the asset is missing or is
	 * not a PNG.
	 */
	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		// Only a PNG header is read here, and a missing or non-PNG asset throws, while AndEngine
		// sizes any image BitmapFactory decodes and logs a failed read instead of throwing.
		final InputStream in = pAssetManager.open(pAssetPath);
		try {
			final DataInputStream data = new DataInputStream(in);
			// signature, then the first chunk: length, type "IHDR", width, height
			if (data.readLong() != PNG_SIGNATURE) {
				throw new IOException("Not a PNG: " + pAssetPath);
			}
			data.readInt();
			if (data.readInt() != IHDR) {
				throw new IOException("No IHDR header: " + pAssetPath);
			}
			final int width = data.readInt();
			final int height = data.readInt();
			return new AssetBitmapTextureAtlasSource(width, height);
		} finally {
			in.close();
		}
	}

	public int getTextureWidth() {
		return this.mTextureWidth;
	}

	public int getTextureHeight() {
		return this.mTextureHeight;
	}
}
