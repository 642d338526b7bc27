/*
 * Declares an empty scene with particle-system and emitter fields that are never set; its
 * constructor ignores the activity it is given.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.scene.Scene;

public class TestScene extends Scene
{
	
	private SpriteParticleSystem mPSystem;
	private PointParticleEmitter mPointEmitter;

	public TestScene(JumpActivity pGame) {
		
	}

}
