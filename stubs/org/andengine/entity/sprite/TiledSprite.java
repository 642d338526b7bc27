// Stand-in for AndEngine's TiledSprite: a sprite showing one tile of a tiled region; the current tile index is kept by the region, as sprites sharing a region share it.
package org.andengine.entity.sprite;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite
{
	private final ITiledTextureRegion mTiledTextureRegion;

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// The buffer object is empty here; AndEngine builds a real vertex buffer for the tiled
		// sprite.
		this(pX, pY, pTiledTextureRegion, new ITiledSpriteVertexBufferObject()
		{
		});
	}

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject)
	{
		super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex()
	{
		return mTiledTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex)
	{
		mTiledTextureRegion.setCurrentTileIndex(pCurrentTileIndex);
	}

	protected int getTileCount()
	{
		return mTiledTextureRegion.getTileCount();
	}
}
