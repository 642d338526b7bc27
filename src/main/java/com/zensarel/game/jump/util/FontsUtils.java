/*
 * Loads AndEngine fonts from assets on first request and caches them in one map shared by both
 * lookup styles, so later requests with the same key reuse the loaded font. newInstance must run
 * before any lookup, because every method goes through the static instance rather than this.
 */
package com.zensarel.game.jump.util;

import java.util.HashMap;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class FontsUtils {

    private static FontsUtils mInstance;
    private BaseGameActivity mContext;
    public HashMap<String, IFont> fonts;

    private FontsUtils(BaseGameActivity pGame) {
        this.mContext = pGame;
        fonts = new HashMap<String, IFont>();
    }

    public static FontsUtils newInstance(BaseGameActivity pGame) {
        mInstance = new FontsUtils(pGame);
        return mInstance;
    }

    public static FontsUtils getInstance() {
        return mInstance;
    }

    /**
     * Keyed by the bare name and loaded as a bitmap font from FontFactory's asset base path.
     */
    public static IFont font(String name) {
        IFont f;
        if (mInstance.fonts.containsKey(name)) {
            f = mInstance.fonts.get(name);
        } else {
            f = new BitmapFont(mInstance.mContext.getTextureManager(), mInstance.mContext.getAssets(), FontFactory.getAssetBasePath() + name, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            f.load();
            mInstance.fonts.put(name, f);
        }
        return f;

    }

    public IFont font(String name, int size, int color) {
        return font(name, size, color, 512, 512);
    }

    /**
     * Keyed by name followed by size, so "a.ttf" at 32 becomes "a.ttf32"; on a cache hit, color
     * and atlas size are ignored, so the first request for that key fixes them.
     */
    public IFont font(String name, int size, int color, int txW, int txH) {
        IFont f;
        if (mInstance.fonts.containsKey(name + size)) {
            f = mInstance.fonts.get(name + size);
        } else {
            BuildableBitmapTextureAtlas bitmapTextureAtlas = new BuildableBitmapTextureAtlas(mInstance.mContext.getTextureManager(), txW, txH, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            f = FontFactory.createFromAsset(mInstance.mContext.getFontManager(), bitmapTextureAtlas, mInstance.mContext.getAssets(), name, size, true, color);
            f.load();
            mInstance.fonts.put(name + size, f);
        }

        return f;
    }
}
