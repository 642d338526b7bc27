/*
 * Pooled, typed sprite that is placed just above the top, either at the left edge or flush with
 * the right edge. It is returned to PoolKNot when it falls below twice the camera height or when
 * getKilled is called, and onObtain makes it visible and live again.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.pool.PoolKNot;
import com.zensarel.game.jump.sprite.MySprite;

import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class KNotSprite extends MySprite {
    private boolean isDead;

    public KNotSprite(int pType, ITextureRegion pTItem, ISpriteVertexBufferObject vbo) {
        super(pTItem, vbo);
        mType = pType;
    }

    public KNotSprite(int pType, ITextureRegion pTItem, VertexBufferObjectManager vbo) {
        super(pTItem, vbo);
        mType = pType;

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (!isDead) {
            if (getY() > JumpActivity.CAMERA_HEIGHT * 2) {
                isDead = true;
                // The flag is set first so later frames do not free the sprite a second time.
                PoolKNot.getInstance().free(this);
            }
        }
    }

    public void onObtain() {
        setVisible(true);
        // The position is not reset here, so the caller has to place the sprite with one of the
        // placement methods.
        isDead = false;
    }

    public void setPositionFollowBottomLeft() {
        setPosition(0, -getHeightScaled());
    }

    public void setPositionFollowBottomRight() {
        setPosition(JumpActivity.CAMERA_WIDTH - getWidthScaled(), -getHeightScaled());
    }

    public void getKilled() {
        PoolKNot.getInstance().free(this);
    }

}
