// Stand-in for AndEngine's Sprite: a rectangle sized from its texture region, with a horizontal flip flag.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape
{
	private final ISpriteVertexBufferObject mSpriteVertexBufferObject;
	private boolean mFlippedHorizontal;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// The buffer object is empty here; AndEngine builds a real vertex buffer for the sprite.
		this(pX, pY, pTextureRegion, new ISpriteVertexBufferObject()
		{
		});
	}

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mSpriteVertexBufferObject = pSpriteVertexBufferObject;
	}

	public ISpriteVertexBufferObject getVertexBufferObject()
	{
		return mSpriteVertexBufferObject;
	}

	public boolean isFlippedHorizontal()
	{
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal)
	{
		// Only the flag changes here; AndEngine also updates the sprite's texture coordinates.
		mFlippedHorizontal = pFlippedHorizontal;
	}
}
