// Stand-in for AndEngine's TexturePackerTextureRegion: a region of a TexturePacker texture.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackerTextureRegion extends TextureRegion {
	public TexturePackerTextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
	}
}
