/*
 * Base for pooled enemies that holds a type ID, a base score and the side the enemy spawned on.
 * setSide flips the sprite and places it just above the top at that edge through overridable
 * placement hooks. Each frame, onManagedUpdate returns the enemy to PoolEnemy once it leaves the
 * play area. getKilled also frees it, plays a hit sound chosen by type and can show the scored
 * points. Subclasses supply resetData so a pooled instance can be reused.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolEnemy;
import com.zensarel.game.jump.pool.PoolTextAlert;
import com.zensarel.game.jump.sprite.MyAnimatedSprite;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class EnemySprite extends MyAnimatedSprite {
    /**
     * Type IDs select the hit sound in getKilled; BULLET_ID has no case there, so it plays
     * nothing.
     */
    public static final int BIRD_ID = 0;
    public static final int FOX_ID = 1;
    public static final int MONKEY_ID = 2;
    public static final int ORANGUTAN_ID = 3;
    public static final int EGG_ID = 4;
    public static final int SNAKE_ID = 5;
    public static final int BULLET_ID = 6;

    public static final int BIRD_SCORE = 20;
    public static final int FOX_SCORE = 20;
    public static final int MONKEY_SCORE = 40;
    public static final int ORANGUTAN_SCORE = 40;
    public static final int SNAKE_SCORE = 40;
    public static final int EGG_SCORE = 40;
    public static final int DOUBLE_KILL_SCORE = 40;
    public static final int TRIPLE_KILL_SCORE = 60;

    public static final int LEFT_SIDE = 0;
    public static final int RIGHT_SIDE = 1;
    protected int mScore;
    /**
     * Set before freeing, so the off-screen check frees an enemy only once per use.
     */
    protected boolean isDead;
    protected int mSide;

    public EnemySprite(int pType, int pScore, ITiledTextureRegion pTEnemy,
            VertexBufferObjectManager vbo) {
        super(pTEnemy, vbo);
        mType = pType;
        mScore = pScore;
    }

    public EnemySprite(int pType, int pScore, ITiledTextureRegion pTEnemy,
            ITiledSpriteVertexBufferObject vbo) {
        super(pTEnemy, vbo);
        mType = pType;
        mScore = pScore;
    }

    public void setSide(int pSide) {
        // Values other than LEFT_SIDE and RIGHT_SIDE are ignored and leave side and position
        // unchanged.
        if (pSide == LEFT_SIDE) {
            mSide = pSide;
            setFlippedHorizontal(false);
            setPositionFollowBottomLeft();
        } else if (pSide == RIGHT_SIDE) {
            mSide = pSide;
            setFlippedHorizontal(true);
            setPositionFollowBottomRight();
        }
    }

    public int getSide() {
        return mSide;
    }

    public boolean isLeftSide() {
        return mSide == LEFT_SIDE;
    }

    public int getScore() {
        // The bonus is counted in tenths of the base score with integer division: score 20 with
        // bonus 5 gives 20 + 100/10 = 30, and bonus 3 gives 20 + 60/10 = 26.
        return mScore + (mScore * GameData.getInstance().getBonusHs() / 10);
    }

    public void setDead() {

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (!isDead) {
            // The enemy is freed when it is more than 100 px past either side, below twice the
            // camera height, or above the top while moving up. The upward condition keeps newly
            // spawned enemies at y = -height from being freed.
            if (mX < -(getWidth() + 100) || mX > JumpActivity.CAMERA_WIDTH + 100
                    || mY > JumpActivity.CAMERA_HEIGHT * 2
                    || (mVelocityY < 0 && mY < -getHeightScaled())) {
                isDead = true;
                PoolEnemy.getInstance().free(this);
            }
        }
    }

    public abstract void resetData();

    public void setPositionFollowBottomLeft() {
        setPosition(0, -getHeight());
    }

    public void setPositionFollowBottomRight() {
        setPosition(JumpActivity.CAMERA_WIDTH - getWidth(), -getHeight());
    }

    public void getKilled(boolean isAlert) {
        PoolEnemy.getInstance().free(this);
        switch (mType) {
            case FOX_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_FOX);
                break;
            case MONKEY_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_MONKEY);
                break;
            case SNAKE_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_EGGSNAKE);
                break;
            case EGG_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_EGGSNAKE);
                break;
            case BIRD_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_BIRD);
                break;
            case ORANGUTAN_ID:
                SoundUtils.getInstance().playSnd(SoundUtils.HIT_TORTOISE);
                break;
            default:
                break;
        }
        if (isAlert) {
            // The text shows the bonus-adjusted score at the enemy's centre.
            PoolTextAlert.getInstance().obtain(getScore(), getXCenter(), getYCenter(), 0);
        }
    }

}
