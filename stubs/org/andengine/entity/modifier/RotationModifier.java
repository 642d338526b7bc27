// Stand-in for AndEngine's RotationModifier: turns the entity from one angle (degrees) to another over its time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class RotationModifier extends DurationEntityModifier
{
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation)
	{
		this(pDuration, pFromRotation, pToRotation, (IEaseFunction) null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction)
	{
		super(pDuration, null, pEaseFunction);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage)
	{
		pItem.setRotation(lerp(mFromRotation, mToRotation, pPercentage));
	}
}
