// Stand-in for AndEngine's Particle: one emitted entity with its own motion, age and life span.
package org.andengine.entity.particle;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;

public class Particle<T extends IEntity>
{
	private final T mEntity;
	private final PhysicsHandler mPhysicsHandler;
	private float mLifeTime;
	/**
	 * 0 means the particle never expires.
	 */
	private float mExpireTime;

	Particle(final T pEntity, final PhysicsHandler pPhysicsHandler)
	{
		mEntity = pEntity;
		mPhysicsHandler = pPhysicsHandler;
	}

	public T getEntity()
	{
		return mEntity;
	}

	public PhysicsHandler getPhysicsHandler()
	{
		return mPhysicsHandler;
	}

	public float getLifeTime()
	{
		return mLifeTime;
	}

	public void setExpireTime(final float pExpireTime)
	{
		mExpireTime = pExpireTime;
	}

	/**
	 * Ages the particle; true once it has outlived its life span.
	 */
	boolean age(final float pSecondsElapsed)
	{
		mLifeTime += pSecondsElapsed;
		return mExpireTime > 0 && mLifeTime >= mExpireTime;
	}
}
