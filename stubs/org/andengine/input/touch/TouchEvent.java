// Stand-in for AndEngine's TouchEvent: one touch (scene coordinates, action, pointer) with the MotionEvent it came from.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;
	public static final int ACTION_OUTSIDE = 4;

	private final float mX;
	private final float mY;
	private final int mAction;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent)
	{
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
		mMotionEvent = pMotionEvent;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent)
	{
		// Each call makes a new event, whereas AndEngine hands out pooled events.
		return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
	}

	/**
	 * Events are not pooled here, so there is nothing to give back.
	 */
	public void recycle()
	{
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	public int getPointerID()
	{
		return mPointerID;
	}

	public MotionEvent getMotionEvent()
	{
		return mMotionEvent;
	}

	public boolean isActionDown()
	{
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp()
	{
		return mAction == ACTION_UP;
	}

	public boolean isActionMove()
	{
		return mAction == ACTION_MOVE;
	}

	public boolean isActionCancel()
	{
		return mAction == ACTION_CANCEL;
	}

	public boolean isActionOutside()
	{
		return mAction == ACTION_OUTSIDE;
	}
}
