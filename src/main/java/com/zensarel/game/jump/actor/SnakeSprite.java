/*
 * Enemy sprite that loops its animation at 100 ms per frame from either constructor and adds no
 * behaviour beyond that.
 */
package com.zensarel.game.jump.actor;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SnakeSprite extends EnemySprite {
    
    public SnakeSprite(ITiledTextureRegion pTSnake, ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject){
        super(SNAKE_ID, SNAKE_SCORE, pTSnake, pTiledSpriteVertexBufferObject);
        animate(100, true);
    }

    public SnakeSprite(ITiledTextureRegion pTSnake, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(SNAKE_ID, SNAKE_SCORE, pTSnake, pVertexBufferObjectManager);
        animate(100, true);
    }

    @Override
    public void resetData() {
        // Only the dead flag needs clearing; the animation keeps looping and the position is left
        // as it was.
        isDead = false;
    }
}
