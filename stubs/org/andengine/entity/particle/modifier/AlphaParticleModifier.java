// Stand-in for AndEngine's AlphaParticleModifier: fades each particle from one alpha to another between two ages (seconds).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class AlphaParticleModifier<T extends IEntity> extends BaseSingleValueSpanParticleModifier<T>
{
	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue)
	{
		super(pFromTime, pToTime, pFromValue, pToValue);
	}

	@Override
	protected void onSetValue(final Particle<T> pParticle, final float pValue)
	{
		pParticle.getEntity().setAlpha(pValue);
	}
}
