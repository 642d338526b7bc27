/*
 * A tiled sprite moved by a registered PhysicsHandler that starts at (-500, -500). It carries a
 * collision outline in local coordinates. On each query the outline is copied into a reused
 * buffer, mirrored when flipped horizontally and transformed to scene coordinates. collidesWith
 * then tests that polygon against the other sprite types' outlines or a plain rectangle's corners.
 * Hiding it stops its updates and zeroes its velocity.
 */
package com.zensarel.game.jump.sprite;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class MyTiledSprite extends TiledSprite
{
	/**
	 * Local outline as x, y pairs. It is null until set, and then built from the bounds on the
	 * first query.
	 */
	private float[] mBorderVertices;
	/**
	 * Buffer reused and returned by every getBorderVertices call.
	 */
	private float[] mCollisionVertices;
	protected PhysicsHandler mPhysicsHandler;

	public MyTiledSprite(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(-500.0f, -500.0f, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.mPhysicsHandler);
	}

	public MyTiledSprite(ITiledTextureRegion pTiledTextureRegion, ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject)
	{
		super(-500.0f, -500.0f, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
		this.mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.mPhysicsHandler);
	}

	public void setBorderVertices(float[] pBorderVertices)
	{
		mBorderVertices = pBorderVertices;
		// The stored array is the caller's own, and the buffer is resized to its length. A null
		// array throws here.
		mCollisionVertices = new float[mBorderVertices.length];
	}

	public float[] getBorderVertices()
	{
		if (mBorderVertices == null)
		{
			// Falls back to the unscaled bounds as four corners: (0,0), (w,0), (w,h), (0,h).
			mBorderVertices = new float[8];
			mCollisionVertices = new float[8];

			final float w = this.getWidth();
			final float h = this.getHeight();

			mBorderVertices[0] = 0;
			mBorderVertices[1] = 0;
			mBorderVertices[2] = w;
			mBorderVertices[3] = 0;
			mBorderVertices[4] = w;
			mBorderVertices[5] = h;
			mBorderVertices[6] = 0;
			mBorderVertices[7] = h;
		}
		final int length = mBorderVertices.length;
		// Copying keeps the local outline intact for the next call.
		for (int i = 0; i < length; i++)
		{
			mCollisionVertices[i] = mBorderVertices[i];
		}
		// Mirrors every x value of the outline across the width, before the scene transform.
		if (isFlippedHorizontal())
		{
			for (int i = 0; i < length; i += 2)
			{
				mCollisionVertices[i] = getWidth() - mCollisionVertices[i];
			}
		}
		getLocalToSceneTransformation().transform(mCollisionVertices);
		return mCollisionVertices;
	}

	@Override
	public void setVisible(final boolean pVisible)
	{
		if (pVisible)
		{
			setIgnoreUpdate(false);
			super.setVisible(true);
		}
		else
		{
			// The engine skips this sprite's updates while hidden, and the velocity is reset so it
			// stays put when shown.
			setIgnoreUpdate(true);
			super.setVisible(false);
			mPhysicsHandler.setVelocity(0);
		}
	}

	public void setVelocity(float pVelocityX, float pVelocityY)
	{
		mPhysicsHandler.setVelocity(pVelocityX, pVelocityY);
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape)
	{
		boolean collides = false;

		// A hidden sprite never collides.
		if (isVisible())
		{
			final float[] vertices_a = getBorderVertices();
			if (vertices_a.length == 0)
			{
				return collides;
			}

			final float[] vertices_b;

			// Own types come before RectangularShape because they extend it too, and their
			// outlines are wanted rather than their boxes.
			if (pOtherShape instanceof MyAnimatedSprite)
			{
				final MyAnimatedSprite otherShape = (MyAnimatedSprite) pOtherShape;
				vertices_b = otherShape.getBorderVertices();
			}
			else if (pOtherShape instanceof MySprite)
			{
				final MySprite otherShape = (MySprite) pOtherShape;
				vertices_b = otherShape.getBorderVertices();
			}
			else if (pOtherShape instanceof MyTiledSprite)
			{
				final MyTiledSprite otherShape = (MyTiledSprite) pOtherShape;
				vertices_b = otherShape.getBorderVertices();
			}

			else if (pOtherShape instanceof RectangularShape)
			{
				final RectangularShape otherRectangularShape = (RectangularShape) pOtherShape;
				vertices_b = new float[8];
				RectangularShapeCollisionChecker.fillVertices(otherRectangularShape, vertices_b);
			}
			else
			{
				return collides;
			}

			if (vertices_b.length == 0)
			{
				return collides;
			}

			// Vertex counts are half the array lengths, since each vertex takes an x and a y.
			collides = ShapeCollisionChecker.checkCollision(vertices_a, vertices_a.length / 2, vertices_b, vertices_b.length / 2);

		}
		return collides;
	}
}
