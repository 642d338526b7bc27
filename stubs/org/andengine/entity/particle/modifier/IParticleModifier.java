// Stand-in for AndEngine's IParticleModifier: sets up a particle when it is emitted and changes it every frame of its life.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T extends IEntity> extends IParticleInitializer<T>
{
	public void onUpdateParticle(Particle<T> pParticle);
}
