// Stand-in for AndEngine's EntityModifier: the base of every entity modifier; tells its listener on the first update (started) and on the update that ends it (finished).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier
{
	private final IEntityModifierListener mListener;
	private boolean mStarted;
	protected boolean mFinished;

	protected EntityModifier(final IEntityModifierListener pListener)
	{
		mListener = pListener;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		if (mFinished)
		{
			return 0;
		}
		if (!mStarted)
		{
			mStarted = true;
			if (mListener != null)
			{
				mListener.onModifierStarted(this, pItem);
			}
		}
		final float used = onManagedUpdate(pSecondsElapsed, pItem);
		if (mFinished && mListener != null)
		{
			mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	/**
	 * Does the step, sets mFinished when done, and returns the seconds used.
	 */
	protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);

	@Override
	public boolean isFinished()
	{
		return mFinished;
	}

	@Override
	public void reset()
	{
		mStarted = false;
		mFinished = false;
	}
}
