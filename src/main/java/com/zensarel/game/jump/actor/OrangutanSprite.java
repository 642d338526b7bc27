/*
 * Enemy sprite animated at 100 ms per frame with no attack of its own; it only overrides the reset
 * and the side spawn positions, inset 30 (HD) or 17 units from the screen edges.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class OrangutanSprite extends EnemySprite {
    /**
     * This has to stay declared above RIGHT, which is computed from it during static
     * initialisation.
     */
    private static int LEFT = JumpActivity.HD ? 30 : 17;
    private static final int RIGHT = JumpActivity.CAMERA_WIDTH - LEFT;

    public OrangutanSprite(ITiledTextureRegion pTOrangutan, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(ORANGUTAN_ID, ORANGUTAN_SCORE, pTOrangutan, pVertexBufferObjectManager);
        animate(100);
    }
    
    public OrangutanSprite(ITiledTextureRegion pTOrangutan, ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject){
        super(ORANGUTAN_ID, ORANGUTAN_SCORE, pTOrangutan, pTiledSpriteVertexBufferObject);
        animate(100, true);
    }

    @Override
    public void resetData() {
        // There is no attack state or animation to reset here, only the position and the dead
        // flag.
        setPosition(0, 0);
        isDead = false;
    }

    @Override
    public void setPositionFollowBottomLeft() {
        setPosition(LEFT, -getHeight());
    }
    
    @Override
    public void setPositionFollowBottomRight() {
        // Places the right edge at RIGHT and the bottom edge at the screen top.
        setPosition(RIGHT - getWidth(), -getHeight());
    }
}
