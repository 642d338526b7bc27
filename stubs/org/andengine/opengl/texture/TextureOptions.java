// Stand-in for AndEngine's TextureOptions: the filtering options a texture is made with (nothing is rendered here, so only the named constant).
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Holds no filter, wrap or premultiply settings, unlike AndEngine's constants.
	 */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
