// Stand-in for AndEngine's ScaleParticleModifier: scales each particle from one value to another between two ages (seconds).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T>
{
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue)
	{
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		pParticle.getEntity().setScale(mFromValue);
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
		final float percentage = lifeTime >= mToTime ? 1 : (lifeTime - mFromTime) / (mToTime - mFromTime);
		pParticle.getEntity().setScale(mFromValue + (mToValue - mFromValue) * percentage);
	}
}
