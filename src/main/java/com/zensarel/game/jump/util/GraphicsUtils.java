/*
 * Keeps name-keyed registries of texture-packer libraries, single regions and tiled regions, and
 * builds regions either from a packer library or from a standalone asset atlas. In the usual flow,
 * packer loads a library and addPacker registers it. region or tiledregion by name then resolves
 * frames from the registered libraries and caches them. newInstance must come first, since every
 * static method uses the shared instance.
 */
package com.zensarel.game.jump.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class GraphicsUtils {

	private static GraphicsUtils mInstance;
	public HashMap<String, ITextureRegion> regions;
	public HashMap<String, TiledTextureRegion> tiledRegions;
	/**
	 * A Hashtable rejects null values, so registering the null that packer returns on a parse
	 * failure throws.
	 */
	public Hashtable<String, TexturePackTextureRegionLibrary> packerLibs;

	private GraphicsUtils() {
		regions = new HashMap<String, ITextureRegion>();
		tiledRegions = new HashMap<String, TiledTextureRegion>();
		packerLibs = new Hashtable<String, TexturePackTextureRegionLibrary>();
	}


	public static GraphicsUtils newInstance() {
		mInstance = new GraphicsUtils();
		return mInstance;
	}

	public static GraphicsUtils getInstance() {
		return mInstance;
	}
	
	public static ITextureRegion addRegion(String name) {
		return addRegion(name, mInstance.packerLibs);
	}
	
	/**
	 * Libraries are tried in Hashtable key order, which is not insertion order; the first library
	 * holding the name wins, and null is returned when none does.
	 */
	private static ITextureRegion addRegion(String name, Hashtable<String, TexturePackTextureRegionLibrary> packers) {
		Enumeration<String> e = packers.keys();
		while (e.hasMoreElements()) {
			TexturePackTextureRegionLibrary lib = packers.get(e.nextElement());
			TexturePackerTextureRegion region = lib.get(name);
			if(region != null) {
				addRegion(name, region);
				return region;
			}
		}
		return null;
	}
	
	/**
	 * The first region stored under a name is kept; the argument is still returned even when it is
	 * not the one kept.
	 */
	public static ITextureRegion addRegion(String name, ITextureRegion pRegion) {
		if (!mInstance.regions.containsKey(name)) {
			mInstance.regions.put(name, pRegion);
		}
		return pRegion;
	}

	public static TiledTextureRegion addTiledRegion(String name, TiledTextureRegion pRegion) {
		if (!mInstance.tiledRegions.containsKey(name)) {
			mInstance.tiledRegions.put(name, pRegion);
		}
		return pRegion;
	}

	/**
	 * Each call makes and loads its own atlas with the image at 0,0, so width and height must be
	 * at least the image size.
	 */
	public static ITextureRegion region(BaseGameActivity game, String path, int width, int height) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
				game.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bitmapTextureAtlas.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmapTextureAtlas, game, path, 0, 0);
	}

	public static TiledTextureRegion tiledregion(BaseGameActivity game, String path, int row, int col, int width,
			int height) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
				game.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bitmapTextureAtlas.load();
		// Cuts the image into col columns by row rows; the factory takes columns before rows.
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bitmapTextureAtlas, game, path, 0, 0, col,
						row);
	}

	public static TiledTextureRegion tiledregion(String packerName, String name, int totalFrames) {
		TexturePackTextureRegionLibrary packer = getPacker(packerName);
		TiledTextureRegion tiledRegion;
		// On a cache hit totalFrames is ignored, so the frame count is fixed by the first request
		// for that name.
		if (!mInstance.tiledRegions.containsKey(name)) {
			ITextureRegion[] regions = new ITextureRegion[totalFrames];
			// frames are named <name>1.png, <name>2.png, ...
			for (int i = 0; i < regions.length; i++) {
				regions[i] = packer.get(name + (i + 1) + ".png");
			}
			// The first frame's texture is used for the whole set, so all frames must come from
			// the same packed texture.
			tiledRegion = new TiledTextureRegion(regions[0].getTexture(), regions);
			addTiledRegion(name, tiledRegion);
		} else {
			tiledRegion = mInstance.tiledRegions.get(name);
		}
		return tiledRegion;
	}
	
	/**
	 * If the name is already registered, the newly built region is dropped and the stored one is
	 * returned.
	 */
	public static TiledTextureRegion tiledRegion(String name, ITextureRegion[] regions) {
		addTiledRegion(name, new TiledTextureRegion(regions[0].getTexture(), regions));
		return mInstance.tiledRegions.get(name);
	}

	public static TexturePackTextureRegionLibrary packer(BaseGameActivity game, String basePath, String path) {
		TexturePackTextureRegionLibrary lib = null;
		try {
			TexturePack spritesheetTexturePack = new TexturePackLoader(
					game.getTextureManager(), basePath)
					.loadFromAsset(game.getAssets(), path);
			spritesheetTexturePack.loadTexture();
			lib = spritesheetTexturePack
					.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		return lib;
	}

	public static void addPacker(String name, TexturePackTextureRegionLibrary pack) {
		mInstance.packerLibs.put(name, pack);
	}

	public static TexturePackTextureRegionLibrary getPacker(String name) {
		return mInstance.packerLibs.get(name);
	}

	/**
	 * Searches the libraries again on every call, but returns whichever region was stored first
	 * under the name, or null if no library and no earlier addRegion provided one.
	 */
	public static ITextureRegion region(String name) {
		addRegion(name);
		return mInstance.regions.get(name);
	}

	public static ITextureRegion tiledregion(String name) {
		return mInstance.tiledRegions.get(name);
	}

}
