// Stand-in for AndEngine's Font (a font drawn from a TTF asset): nothing is rasterised here, so it has the asked size as line height and no letters.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mLineHeight;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mLineHeight = pSize;
	}

	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public Letter getLetter(final char pChar) throws LetterNotFoundException {
		// Every character throws here, unlike AndEngine's Font, which renders the missing letter
		// from the typeface and returns it.
		throw new LetterNotFoundException("Letter '" + pChar + "' not found.");
	}
}
