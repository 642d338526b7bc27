/*
 * Extends an animated sprite with motion and polygon collision. Each instance starts at (-500,
 * -500) and registers a PhysicsHandler, so the velocity and acceleration setters move it on every
 * engine update. A collision outline is kept in local coordinates. On each query it is copied,
 * mirrored when flipped and transformed to scene coordinates, so collidesWith compares shapes
 * where they are drawn. getBorderVertices and getCenter return internal buffers that the next call
 * overwrites.
 */
package com.zensarel.game.jump.sprite;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class MyAnimatedSprite extends AnimatedSprite
{
	/**
	 * Ids callers can store through setType. The values skip 5.
	 */
	public static final int PISTOL_BULLET_EXP = 0;
	public static final int SMG_BULLET_EXP = 1;
	public static final int SHOTGUN_BULLET_EXP = 2;
	public static final int SNIPER_BULLET_EXP = 3;
	public static final int RIFLE_BULLET_EXP = 4;
	public static final int MG_BULLET_EXP = 6;
	public static final int GL_BULLET_EXP = 7;
	public static final int BLOOD_EXP = 8;
	public static final int FENCE_EXP = 9;
	public static final int GROUND_EXP = 10;
	public static final int MOUND_EXP = 11;
	public static final int GRENADE_EXP = 12;
	public static final int FIRE_EXP = 13;

	/**
	 * Outline as x, y pairs in local coordinates. It is null until it is set or until
	 * getBorderVertices first builds it.
	 */
	private float[] mBorderVertices;
	private float[] mCollisionVertices;
	protected float mVelocityX;
	protected float mVelocityY;
	protected float mAccelerationX;
	protected float mAccelerationY;
	protected PhysicsHandler mPhysicsHandler;
	/**
	 * Local center. It is the texture middle until setBorderVertices replaces it.
	 */
	private float[] mCenter = { 0, 0 };
	private float[] mSceneCenter = { 0, 0 };
	protected int mType;

	public MyAnimatedSprite(ITiledTextureRegion pTiledTextureRegion, ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject)
	{
		super(-500.0f, -500.0f, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
		this.mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.mPhysicsHandler);


		mCenter[0] = getWidth() * 0.5f;
		mCenter[1] = getHeight() * 0.5f;
	}


	public MyAnimatedSprite(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(-500.0f, -500.0f, pTiledTextureRegion, pVertexBufferObjectManager);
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
		// The array is kept, not copied, so later changes to it alter the outline. A null or empty
		// array throws in the center step below.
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

		// The sums are int and the division is integer. Corners (0,0), (10,0), (10,5), (0,5) give
		// x 20, y 10, so the center is (40 / 8, 20 / 8) = (5, 2).
		mCenter[0] = (x * 2) / size;
		mCenter[1] = (y * 2) / size;

		// Sized to match, so getBorderVertices can copy the outline without reallocating.
		mCollisionVertices = new float[mBorderVertices.length];
	}

	public float[] getBorderVertices()
	{
		// With no outline set, the sprite's own bounds become the outline, with corners in the
		// order (0,0), (w,0), (w,h), (0,h).
		if (mBorderVertices == null)
		{
			mBorderVertices = new float[8];
			mCollisionVertices = new float[8];
			final float w = getWidth();
			final float h = getHeight();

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
		// Works on a copy so the stored local outline survives the flip and the scene transform.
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

	public float[] getCenter()
	{
		// Copies first so the stored local center is not overwritten by the transform.
		for (int i = 0; i < 2; i++)
		{
			mSceneCenter[i] = mCenter[i];
		}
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
			// Hiding makes the engine skip this sprite's update handlers, the physics handler
			// included. Velocity is zeroed, so the sprite does not drift when shown again.
			// Acceleration is kept.
			setIgnoreUpdate(true);
			super.setVisible(false);
			mPhysicsHandler.setVelocity(0);
		}

	}

	public void setVelocity(float pVelocityX, float pVelocityY)
	{
		// Keeps copies in fields for subclasses, then hands the values to the physics handler that
		// moves the sprite.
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
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
		mPhysicsHandler.setAcceleration(pAccelerationX, pAccelerationY);
	}

	public void setAccelerationX(float pAccelerationX)
	{
		mAccelerationX = pAccelerationX;
		mPhysicsHandler.setAccelerationX(pAccelerationX);
	}

	public void setAccelerationY(float pAccelerationY)
	{
		mAccelerationY = pAccelerationY;
		mPhysicsHandler.setAccelerationY(pAccelerationY);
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

			// The own sprite types are tested before RectangularShape because they are rectangular
			// shapes too. This way their outlines are used, not their bounding boxes.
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

			// Each array holds x, y pairs, so half its length is the vertex count.
			collides = ShapeCollisionChecker.checkCollision(vertices_a, vertices_a.length / 2, vertices_b, vertices_b.length / 2);

		}
		return collides;
	}

	public float getXCenter()
	{
		// Position plus half the unscaled width, in the parent's coordinates, ignoring rotation
		// and scale.
		return mX + mWidth * 0.5f;
	}

	public float getYCenter()
	{
		return mY + mHeight * 0.5f;
	}
}
