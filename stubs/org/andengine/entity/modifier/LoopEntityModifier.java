// Stand-in for AndEngine's LoopEntityModifier: runs its modifier again and again (rewinding it each time), forever or a set number of times.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier
{
	private final IEntityModifier mModifier;
	/**
	 * Number of runs; negative means forever.
	 */
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier)
	{
		this(pModifier, -1);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount)
	{
		super(null);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		float used = 0;
		while (!mFinished)
		{
			final float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!mModifier.isFinished())
			{
				break;
			}
			mLoop++;
			if (mLoopCount >= 0 && mLoop >= mLoopCount)
			{
				mFinished = true;
			}
			else
			{
				mModifier.reset();
				if (step <= 0 || used >= pSecondsElapsed)
				{
					// A run that takes no time is not repeated within one update.
					break;
				}
			}
		}
		return used;
	}

	@Override
	public void reset()
	{
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}
}
