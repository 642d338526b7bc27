/*
 * Egg enemy with no movement logic of its own; it relies on EnemySprite for off-screen pooling and
 * kill handling.
 */
package com.zensarel.game.jump.actor;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EggSprite extends EnemySprite {

    public EggSprite(ITiledTextureRegion pTEgg, VertexBufferObjectManager vbo) {
        super(EGG_ID, EGG_SCORE, pTEgg, vbo);
    }

    public EggSprite(ITiledTextureRegion pTEgg, ITiledSpriteVertexBufferObject vbo) {
        super(EGG_ID, EGG_SCORE, pTEgg, vbo);
    }

    @Override
    public void resetData() {
        // Only the live flag needs resetting for a pooled egg to be freed again when it leaves the
        // screen.
        isDead = false;
    }

}
