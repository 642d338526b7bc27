// Stand-in for AndEngine's ExpireParticleInitializer: gives each new particle a random life span (seconds) within the range.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireParticleInitializer(final float pMinLifeTime, final float pMaxLifeTime)
	{
		mMinLifeTime = pMinLifeTime;
		mMaxLifeTime = pMaxLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		pParticle.setExpireTime(random(mMinLifeTime, mMaxLifeTime));
	}

	private static float random(final float pMin, final float pMax)
	{
		return pMin + (float) Math.random() * (pMax - pMin);
	}
}
