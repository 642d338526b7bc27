// Stand-in for AndEngine's TexturePackTextureRegionLibrary: a pack's regions by their source image name.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {
	/**
	 * Regions are kept by source name only; AndEngine also maps them by id.
	 */
	private final HashMap<String, TexturePackerTextureRegion> mSourceMapping = new HashMap<String, TexturePackerTextureRegion>();

	void put(final String pSource, final TexturePackerTextureRegion pTexturePackerTextureRegion) {
		this.mSourceMapping.put(pSource, pTexturePackerTextureRegion);
	}

	/**
	 * Returns null if the pack has no region of that source name.
	 */
	public TexturePackerTextureRegion get(final String pSource) {
		return this.mSourceMapping.get(pSource);
	}
}
