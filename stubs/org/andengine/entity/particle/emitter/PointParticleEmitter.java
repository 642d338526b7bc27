// Stand-in for AndEngine's PointParticleEmitter: the point new particles are centred on.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter
{
	private float mCenterX;
	private float mCenterY;

	public PointParticleEmitter(final float pCenterX, final float pCenterY)
	{
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY)
	{
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public float getCenterX()
	{
		return mCenterX;
	}

	public float getCenterY()
	{
		return mCenterY;
	}
}
