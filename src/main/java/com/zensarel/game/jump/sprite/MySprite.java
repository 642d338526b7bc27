/*
 * Extends a plain sprite with motion driven by a registered PhysicsHandler, including rotation. It
 * also adds a polygon collision outline that is turned into scene coordinates on each query.
 * Instances start at (-500, -500). Hiding one stops its updates and zeroes both linear and angular
 * velocity. getBorderVertices and getCenter hand back reused buffers, so callers must copy values
 * they want to keep across calls.
 */
package com.zensarel.game.jump.sprite;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class MySprite extends Sprite
{
	/**
	 * Message kinds callers can store through setType.
	 */
	public static final int FATAL_MSG = 0;
	public static final int WARNING_MSG = 1;
	public static final int BLOOD_MSG = 2;
	
	/**
	 * Local outline as x, y pairs. It is shared with the caller of setBorderVertices and built
	 * lazily from the bounds if never set.
	 */
	private float[] mBorderVertices;
	private float[] mCollisionVertices;
	protected float mVelocityX;
	protected float mVelocityY;
	protected float mAccelerationX;
	protected float mAccelerationY;
	protected PhysicsHandler mPhysicsHandler;
	/**
	 * Local center used by getCenter. It starts at the texture middle.
	 */
	private float[] mCenter = { 0, 0 };
	private float[] mSceneCenter = { 0, 0 };
	protected int mType;

	public MySprite(ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		super(-500.0f, -500.0f, pTextureRegion, pSpriteVertexBufferObject);
		this.mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.mPhysicsHandler);

		mCenter[0] = getWidth() * 0.5f;
		mCenter[1] = getHeight() * 0.5f;
	}

	public MySprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(-500.0f, -500.0f, pTextureRegion, pVertexBufferObjectManager);
		this.mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.mPhysicsHandler);

		mCenter[0] = getWidth() * 0.5f;
		mCenter[1] = getHeight() * 0.5f;
	}

	public void setType(int pType)
	{
		mType = pType;
	}

	public int getType()
	{
		return mType;
	}

	public void setBorderVertices(float[] pBorderVertices)
	{
		mBorderVertices = pBorderVertices;

		//Find the center of the border vertices
		int size = mBorderVertices.length;
		int vertexCount = size / 2;
		int x = 0;
		int y = 0;
		for (int i = 0; i < vertexCount; i++)
		{
			x += mBorderVertices[i * 2 + 0];
			y += mBorderVertices[i * 2 + 1];
		}

		// Integer arithmetic throughout, because the sums are int. A square outline from 0 to 7 on
		// each side sums to x 14 and gives center x 28 / 8 = 3, not 3.5.
		mCenter[0] = (x * 2) / size;
		mCenter[1] = (y * 2) / size;

		// Matches the new outline's length so the copy in getBorderVertices stays in bounds.
		mCollisionVertices = new float[mBorderVertices.length];
	}

	public float[] getBorderVertices()
	{
		if (mBorderVertices == null)
		{
			// The default outline is the unscaled bounds, listed clockwise from the origin.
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
		// The copy keeps the stored local outline untouched by the flip and the scene transform.
		for (int i = 0; i < length; i++)
		{
			mCollisionVertices[i] = mBorderVertices[i];
		}
		// Every x value of the outline is mirrored.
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

	public float[] getCenter()
	{
		for (int i = 0; i < 2; i++)
		{
			mSceneCenter[i] = mCenter[i];
		}
		// Transforms a copy, so repeated calls always start from the local center.
		getLocalToSceneTransformation().transform(mSceneCenter);
		return mSceneCenter;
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
			// The sprite stops updating, and both velocities are cleared so it is still when shown
			// again.
			setIgnoreUpdate(true);
			super.setVisible(false);
			mPhysicsHandler.setVelocity(0);
			mPhysicsHandler.setAngularVelocity(0);
		}

	}

	public void setVelocity(float pVelocityX, float pVelocityY)
	{
		// The fields mirror the handler's values for subclasses.
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
		mPhysicsHandler.setVelocity(pVelocityX, pVelocityY);
	}

	public void setVelocityX(float pVelocityX)
	{
		mVelocityX = pVelocityX;
		mPhysicsHandler.setVelocityX(pVelocityX);
	}

	public void setVelocityY(float pVelocityY)
	{
		mVelocityY = pVelocityY;
		mPhysicsHandler.setVelocityY(pVelocityY);
	}

	public void setAcceleration(float pAccelerationX, float pAccelerationY)
	{
		// Unlike the velocity setters, this only forwards to the handler and stores nothing.
		mPhysicsHandler.setAcceleration(pAccelerationX, pAccelerationY);
	}

	public void setAngularVelocity(float pAngularVelocity)
	{
		mPhysicsHandler.setAngularVelocity(pAngularVelocity);
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape)
	{
		boolean collides = false;

		// Hidden sprites never report a collision.
		if (isVisible())
		{
			final float[] vertices_a = getBorderVertices();
			if (vertices_a.length == 0)
			{
				return collides;
			}

			final float[] vertices_b;

			// Custom sprite types must be checked before RectangularShape, which they also extend,
			// so their outlines are compared instead of their boxes.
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

			collides = ShapeCollisionChecker.checkCollision(vertices_a, vertices_a.length / 2, vertices_b, vertices_b.length / 2);

		}
		return collides;
	}

	public float getXCenter()
	{
		// Uses raw position and unscaled width, so rotation and scale are not reflected.
		return mX + mWidth * 0.5f;
	}

	public float getYCenter()
	{
		return mY + mHeight * 0.5f;
	}
}
