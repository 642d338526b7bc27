// Stand-in for AndEngine's BlendFunctionParticleInitializer: sets each new particle's blend function (which only matters when drawing).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.shape.RectangularShape;

public class BlendFunctionParticleInitializer<T extends RectangularShape> implements IParticleInitializer<T>
{
	private final int mSourceBlendFunction;
	private final int mDestinationBlendFunction;

	public BlendFunctionParticleInitializer(final int pSourceBlendFunction, final int pDestinationBlendFunction)
	{
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle)
	{
		pParticle.getEntity().setBlendFunction(mSourceBlendFunction, mDestinationBlendFunction);
	}
}
