// Stand-in for AndEngine's DurationEntityModifier: a modifier that runs for a set time and sets its value from the eased progress (linear when no ease is given).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier
{
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction)
	{
		super(pListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		final float used = Math.max(0, Math.min(pSecondsElapsed, mDuration - mSecondsElapsed));
		mSecondsElapsed += used;
		final float percentage;
		if (mSecondsElapsed >= mDuration)
		{
			// Exactly the end value, whatever the ease or rounding.
			mSecondsElapsed = mDuration;
			percentage = 1;
			mFinished = true;
		}
		else if (mEaseFunction == null)
		{
			percentage = mSecondsElapsed / mDuration;
		}
		else
		{
			percentage = mEaseFunction.getPercentage(mSecondsElapsed / mDuration);
		}
		onSetValue(pItem, percentage);
		return used;
	}

	/**
	 * pPercentage is 0 at the start and exactly 1 at the end.
	 */
	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	protected static float lerp(final float pFrom, final float pTo, final float pPercentage)
	{
		return pFrom * (1 - pPercentage) + pTo * pPercentage;
	}

	@Override
	public void reset()
	{
		super.reset();
		mSecondsElapsed = 0;
	}
}
