// Stand-in for AndEngine's ITexture: a texture that can be loaded (no GL: loading records it with the TextureManager).
package org.andengine.opengl.texture;

public interface ITexture {
	public void load();
}
