// Stand-in for AndEngine's IParticleInitializer: sets up a particle when it is emitted.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T extends IEntity>
{
	public void onInitializeParticle(Particle<T> pParticle);
}
