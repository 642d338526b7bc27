// Stand-in for AndEngine's PhysicsHandler: moves its entity by velocity and acceleration, and turns it by angular velocity, each frame.
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler
{
	private final IEntity mEntity;
	private float mVelocityX;
	private float mVelocityY;
	private float mAccelerationX;
	private float mAccelerationY;
	private float mAngularVelocity;

	public PhysicsHandler(final IEntity pEntity)
	{
		mEntity = pEntity;
	}

	public void setVelocity(final float pVelocity)
	{
		mVelocityX = pVelocity;
		mVelocityY = pVelocity;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY)
	{
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setVelocityX(final float pVelocityX)
	{
		mVelocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY)
	{
		mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY)
	{
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
	}

	public void setAccelerationX(final float pAccelerationX)
	{
		mAccelerationX = pAccelerationX;
	}

	public void setAccelerationY(final float pAccelerationY)
	{
		mAccelerationY = pAccelerationY;
	}

	public void setAngularVelocity(final float pAngularVelocity)
	{
		mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		// Acceleration changes the velocity first, then the velocity moves the entity.
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		if (mAngularVelocity != 0)
		{
			mEntity.setRotation(mEntity.getRotation() + mAngularVelocity * pSecondsElapsed);
		}
		if (mVelocityX != 0 || mVelocityY != 0)
		{
			mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
		}
	}

	@Override
	public void reset()
	{
		mVelocityX = 0;
		mVelocityY = 0;
		mAccelerationX = 0;
		mAccelerationY = 0;
		mAngularVelocity = 0;
	}
}
