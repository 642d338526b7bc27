// Stand-in for AndEngine's SpriteParticleSystem: an entity that, while spawning is on, emits sprites at the emitter point at a random rate within a range, runs the initializers on each, ages them with the modifiers and drops them when they expire.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity
{
	private final PointParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final ArrayList<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private final ArrayList<IParticleModifier<Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<Sprite>>();
	private final ArrayList<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
	private boolean mParticlesSpawnEnabled = true;
	/**
	 * Particles owed by the rate but not yet emitted (the fraction carries over).
	 */
	private float mParticlesDueCount;

	/**
	 * Rates are particles per second.
	 */
	public SpriteParticleSystem(final PointParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer)
	{
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier)
	{
		mParticleModifiers.add(pParticleModifier);
	}

	/**
	 * Off stops new particles; those alive live out their span.
	 */
	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled)
	{
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	/**
	 * Drops every particle at once, besides the entity reset.
	 */
	@Override
	public void reset()
	{
		super.reset();
		for (final Particle<Sprite> particle : mParticles)
		{
			detachChild(particle.getEntity());
		}
		mParticles.clear();
		mParticlesDueCount = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		// The particles move as children first, then age.
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = mParticles.size() - 1; i >= 0; i--)
		{
			final Particle<Sprite> particle = mParticles.get(i);
			if (particle.age(pSecondsElapsed))
			{
				detachChild(particle.getEntity());
				mParticles.remove(i);
			}
			else
			{
				for (final IParticleModifier<Sprite> modifier : mParticleModifiers)
				{
					modifier.onUpdateParticle(particle);
				}
			}
		}
		if (mParticlesSpawnEnabled)
		{
			final float rate = mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum);
			mParticlesDueCount += rate * pSecondsElapsed;
			final int due = (int) mParticlesDueCount;
			// This stub throws away any owed particles beyond the maximum, while AndEngine
			// subtracts only the particles it actually spawns, so the excess stays owed.
			mParticlesDueCount -= due;
			for (int i = 0; i < due && mParticles.size() < mParticlesMaximum; i++)
			{
				spawnParticle();
			}
		}
	}

	private void spawnParticle()
	{
		final Sprite sprite = new Sprite(0, 0, mTextureRegion, mVertexBufferObjectManager);
		sprite.setPosition(mParticleEmitter.getCenterX() - sprite.getWidth() * 0.5f, mParticleEmitter.getCenterY() - sprite.getHeight() * 0.5f);
		final PhysicsHandler physicsHandler = new PhysicsHandler(sprite);
		sprite.registerUpdateHandler(physicsHandler);
		final Particle<Sprite> particle = new Particle<Sprite>(sprite, physicsHandler);
		for (final IParticleInitializer<Sprite> initializer : mParticleInitializers)
		{
			initializer.onInitializeParticle(particle);
		}
		for (final IParticleModifier<Sprite> modifier : mParticleModifiers)
		{
			modifier.onInitializeParticle(particle);
		}
		mParticles.add(particle);
		attachChild(sprite);
	}
}
