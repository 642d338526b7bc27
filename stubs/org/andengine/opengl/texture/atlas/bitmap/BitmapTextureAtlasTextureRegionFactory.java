// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: places PNGs from the assets (under a base path) into an atlas and returns their regions.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static String getAssetBasePath() {
		return sAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return createFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
	}

	/**
	 * The region has the image's size and lies at pTextureX, pTextureY in the atlas.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
		// Only the image's size is read here, while AndEngine also adds the image to the atlas so
		// its pixels are drawn into the texture when the atlas loads.
		final AssetBitmapTextureAtlasSource source = place(pBitmapTextureAtlas, pAssetManager, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, source.getTextureWidth(), source.getTextureHeight());
	}

	/**
	 * Splits the image into pTileColumns x pTileRows tiles, numbered row by row.
	 */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final AssetBitmapTextureAtlasSource source = place(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
		final int tileWidth = source.getTextureWidth() / pTileColumns;
		final int tileHeight = source.getTextureHeight() / pTileRows;
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pBitmapTextureAtlas, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pBitmapTextureAtlas, tiles);
	}

	/**
	 * Reads the image's size and checks that it fits the atlas at the given position.
	 */
	private static AssetBitmapTextureAtlasSource place(final BitmapTextureAtlas pBitmapTextureAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final AssetBitmapTextureAtlasSource source;
		try {
			source = AssetBitmapTextureAtlasSource.create(pAssetManager, path);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Could not load the image " + path, e);
		}
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + source.getTextureWidth() > pBitmapTextureAtlas.getWidth()
				|| pTextureY + source.getTextureHeight() > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("The image " + path + " does not fit the " + pBitmapTextureAtlas.getWidth() + "x"
					+ pBitmapTextureAtlas.getHeight() + " atlas at " + pTextureX + "," + pTextureY);
		}
		return source;
	}
}
