/*
 * Pooled sprite placed just above the top at the left edge and freed to PoolLaundry once it falls
 * below twice the camera height. onObtain marks a reused instance live again.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.pool.PoolLaundry;
import com.zensarel.game.jump.sprite.MySprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LaundrySprite extends MySprite {
    public boolean isDead;
    /**
     * Both screen densities give 0, so placement matches the left screen edge.
     */
    private static int LEFT;

    static {
        if (JumpActivity.HD) {
            LEFT = 0;
        } else {
            LEFT = 0;
        }
    }

    public LaundrySprite(ITextureRegion pTItem, VertexBufferObjectManager vbo) {
        super(pTItem, vbo);

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (!isDead) {
            if (getY() > JumpActivity.CAMERA_HEIGHT * 2) {
                isDead = true;
                // isDead is set first so that the free call happens only once per use.
                PoolLaundry.getInstance().free(this);
            }
        }
    }

    public void setPositionFollowBottomLeft() {
        setPosition(LEFT, -getHeight());
    }

    public void onObtain() {
        // Only the live flag is reset, so visibility and position are left to the caller.
        isDead = false;
    }
}
