// Stand-in for AndEngine's RotationParticleInitializer: turns each new particle to a random angle within the range (degrees).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	private final float mMinRotation;
	private final float mMaxRotation;

	public RotationParticleInitializer(final float pMinRotation, final float pMaxRotation)
	{
		mMinRotation = pMinRotation;
		mMaxRotation = pMaxRotation;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		pParticle.getEntity().setRotation(random(mMinRotation, mMaxRotation));
	}

	private static float random(final float pMin, final float pMax)
	{
		return pMin + (float) Math.random() * (pMax - pMin);
	}
}
