// Stand-in for AndEngine's DelayModifier: changes nothing, only waits its time (its listener marks the end).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier
{
	public DelayModifier(final float pDuration)
	{
		super(pDuration, null, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener)
	{
		super(pDuration, pListener, null);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage)
	{
	}
}
