// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another; time left over when one ends goes to the next in the same update.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier
{
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers)
	{
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers)
	{
		super(pListener);
		mModifiers = pModifiers;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		float used = 0;
		while (mCurrentIndex < mModifiers.length)
		{
			final IEntityModifier modifier = mModifiers[mCurrentIndex];
			used += modifier.onUpdate(pSecondsElapsed - used, pItem);
			if (!modifier.isFinished())
			{
				return used;
			}
			mCurrentIndex++;
			if (mCurrentIndex < mModifiers.length && used >= pSecondsElapsed)
			{
				// The next one starts on the next update.
				return used;
			}
		}
		mFinished = true;
		return used;
	}

	@Override
	public void reset()
	{
		super.reset();
		mCurrentIndex = 0;
		for (final IEntityModifier modifier : mModifiers)
		{
			modifier.reset();
		}
	}
}
