// Stand-in for AndEngine's ITiledTextureRegion: a sequence of regions (tiles) with a current tile; the region's size is the current tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();

	public int getCurrentTileIndex();

	public void setCurrentTileIndex(final int pCurrentTileIndex);

	@Override
	public ITiledTextureRegion deepCopy();
}
