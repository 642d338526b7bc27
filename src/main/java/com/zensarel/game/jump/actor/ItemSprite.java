/*
 * Pooled pickup sprite, with the shield as its only defined type, that enters from just above the
 * top at an inset from either side. It is returned to PoolItem when it falls below twice the
 * camera height or when getKilled is called. onObtain makes a reused instance visible and live,
 * and setSide then places and flips it.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolItem;
import com.zensarel.game.jump.sprite.MySprite;

import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ItemSprite extends MySprite {
    public static final int SHIELD_ID = 0;
    public static final int SCORE_SHIELD = 40;
    /**
     * Both branches give 32, and RIGHT mirrors LEFT across the camera width.
     */
    private static int LEFT;
    private static final int RIGHT;

    static {
        if (JumpActivity.HD) {
            LEFT = 32;
        } else {
            LEFT = 32;
        }
        RIGHT = JumpActivity.CAMERA_WIDTH - LEFT;
    }

    private int mSide;
    private boolean isDead;

    public ItemSprite(int pType, ITextureRegion pTItem, ISpriteVertexBufferObject vbo) {
        super(pTItem, vbo);
        mType = pType;
    }

    public ItemSprite(int pType, ITextureRegion pTItem, VertexBufferObjectManager vbo) {
        super(pTItem, vbo);
        mType = pType;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (!isDead) {
            // Only the bottom exit is checked, unlike EnemySprite, which also checks the sides and
            // upward exits.
            if (getY() > JumpActivity.CAMERA_HEIGHT * 2) {
                isDead = true;
                PoolItem.getInstance().free(this);
            }
        }
    }

    public void onObtain() {
        setVisible(true);
        // The position is reset here, and setSide is expected to place the item afterwards.
        setPosition(0, 0);
        isDead = false;
    }

    public void setPositionFollowBottomLeft() {
        // Placement uses scaled sizes, so a scaled item still starts fully above the top.
        setPosition(LEFT, -getHeightScaled());
    }

    public void setPositionFollowBottomRight() {
        setPosition(RIGHT - getWidthScaled(), -getHeightScaled());
    }

    public void getKilled() {
        PoolItem.getInstance().free(this);
    }

    public void setSide(int pSide) {
        if (pSide == EnemySprite.LEFT_SIDE) {
            mSide = pSide;
            setFlippedHorizontal(false);
            setPositionFollowBottomLeft();
        } else if (pSide == EnemySprite.RIGHT_SIDE) {
            mSide = pSide;
            setFlippedHorizontal(true);
            setPositionFollowBottomRight();
        }
    }

    public int getScore() {
        // Multiplication happens before the integer division: bonus 5 gives 40 + 200/10 = 60, and
        // bonus 3 gives 40 + 120/10 = 52.
        return SCORE_SHIELD + (GameData.getInstance().getBonusHs() * SCORE_SHIELD / 10);
    }

}
