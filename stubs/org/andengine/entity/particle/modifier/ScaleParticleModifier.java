// Stand-in for AndEngine's ScaleParticleModifier: scales each particle from one value to another between two ages (seconds).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleModifier<T extends IEntity> extends BaseSingleValueSpanParticleModifier<T>
{
	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue)
	{
		super(pFromTime, pToTime, pFromValue, pToValue);
	}

	@Override
	protected void onSetValue(final Particle<T> pParticle, final float pValue)
	{
		pParticle.getEntity().setScale(pValue);
	}
}
