// Stand-in for AndEngine's FontManager: keeps the set of loaded fonts.
package org.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<IFont> mFontsLoaded = new HashSet<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		this.mFontsLoaded.add(pFont);
	}
}
