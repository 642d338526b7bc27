// Stand-in for AndEngine's RectangularShape: an entity with a width and height; hit-tests and collides as its rectangle carried through the local-to-scene transform.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public abstract class RectangularShape extends Entity implements IAreaShape
{
	protected float mWidth;
	protected float mHeight;
	private final float[] mCorners = new float[8];

	/**
	 * Scale and rotation turn about the middle of the starting size.
	 */
	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = pWidth * 0.5f;
		mRotationCenterY = pHeight * 0.5f;
		mScaleCenterX = mRotationCenterX;
		mScaleCenterY = mRotationCenterY;
	}

	public float getWidth()
	{
		return mWidth;
	}

	public float getHeight()
	{
		return mHeight;
	}

	@Override
	public float getWidthScaled()
	{
		return mWidth * mScaleX;
	}

	@Override
	public float getHeightScaled()
	{
		return mHeight * mScaleY;
	}

	public void setSize(final float pWidth, final float pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Blending only matters when drawing, which never happens here.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction)
	{
	}

	/**
	 * Drawing never happens; subclasses may still hook in.
	 */
	protected void preDraw(final GLState pGLState, final Camera pCamera)
	{
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera)
	{
	}

	/**
	 * pX, pY in scene coordinates; true when the point lies inside the transformed rectangle.
	 */
	@Override
	public boolean contains(final float pX, final float pY)
	{
		RectangularShapeCollisionChecker.fillVertices(this, mCorners);
		return ShapeCollisionChecker.checkContains(mCorners, 4, pX, pY);
	}

	/**
	 * By default a shape does not use touches.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		return false;
	}

	/**
	 * Only another rectangular shape can collide with this one.
	 */
	public boolean collidesWith(final IShape pOtherShape)
	{
		if (pOtherShape instanceof RectangularShape)
		{
			return RectangularShapeCollisionChecker.checkCollision(this, (RectangularShape) pOtherShape);
		}
		// Every other shape gives false here, unlike AndEngine, which also checks a Line against
		// the rectangle.
		return false;
	}
}
