// Stand-in for AndEngine's BaseSingleValueSpanParticleModifier: moves one value of each particle from one figure to another between two ages (seconds).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class BaseSingleValueSpanParticleModifier<T extends IEntity> implements IParticleModifier<T>
{
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	public BaseSingleValueSpanParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue)
	{
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	protected abstract void onSetValue(final Particle<T> pParticle, final float pValue);

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		onSetValue(pParticle, mFromValue);
	}

	/**
	 * Linear between the two ages, held at the end value after.
	 */
	@Override
	public void onUpdateParticle(final Particle<T> pParticle)
	{
		final float lifeTime = pParticle.getLifeTime();
		if (lifeTime < mFromTime)
		{
			return;
		}
		// AndEngine sets the value only while the age is strictly inside the span, while this stub
		// also sets the end value on every update after it.
		final float percentage = lifeTime >= mToTime ? 1 : (lifeTime - mFromTime) / (mToTime - mFromTime);
		onSetValue(pParticle, mFromValue + (mToValue - mFromValue) * percentage);
	}
}
