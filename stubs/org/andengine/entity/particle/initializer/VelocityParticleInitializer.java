// Stand-in for AndEngine's VelocityParticleInitializer: gives each new particle a random velocity within the ranges.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	private final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY)
	{
		mMinVelocityX = pMinVelocityX;
		mMaxVelocityX = pMaxVelocityX;
		mMinVelocityY = pMinVelocityY;
		mMaxVelocityY = pMaxVelocityY;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		pParticle.getPhysicsHandler().setVelocity(random(mMinVelocityX, mMaxVelocityX), random(mMinVelocityY, mMaxVelocityY));
	}

	private static float random(final float pMin, final float pMax)
	{
		return pMin + (float) Math.random() * (pMax - pMin);
	}
}
