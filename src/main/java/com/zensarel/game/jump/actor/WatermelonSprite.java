/*
 * Projectile recycled through PoolBulletEnemy. release sets a start point and a velocity, and each
 * update then recomputes the position from that start point and the total time in flight, adding a
 * quadratic downward term, so the path is a parabola. The melon returns to the pool when it leaves
 * the left, right or bottom edge or when getKilled runs, and a zero mVelocity keeps an idle one
 * still.
 */
package com.zensarel.game.jump.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolBulletEnemy;
import com.zensarel.game.jump.pool.PoolExplosion;
import com.zensarel.game.jump.pool.PoolTextAlert;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WatermelonSprite extends MySprite {
    public static final int BULLET_SCORE = 20;
    
    private float mPosX;
    private float mPosY;
    private float mSecondsElapsed;
    private float mVelocity;
    private int mScore;

    public WatermelonSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pTextureRegion, pVertexBufferObjectManager);
        mType = EnemySprite.BULLET_ID;
        mScore = BULLET_SCORE;
    }
    
    public int getScore() {
        // Multiplication comes before the integer division: with bonus 3, 20 + 60 / 10 = 26; with
        // bonus 5 the score is 30.
        return mScore + mScore * GameData.getInstance().getBonusHs() / 10;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // The top edge is not checked, so a melon thrown up past view can still fall back in.
        if (mX > JumpActivity.CAMERA_WIDTH || mX < 0 || mY > JumpActivity.CAMERA_HEIGHT) {
            PoolBulletEnemy.getInstance().free(this);
        } else if (mVelocity > 0) {
            mSecondsElapsed += pSecondsElapsed;
            float newX = mPosX + mVelocityX * mSecondsElapsed;
            // Example at speed 500 and -45 degrees with no scene speed: after 0.5 s, x gains about
            // 177 and y changes by -177 + 50, about -127.
            float newY = mPosY + mVelocityY * mSecondsElapsed + 200 * mSecondsElapsed * mSecondsElapsed; /*gravity*/
            setPosition(newX, newY);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        if (!isVisible) {
            // Zeroing the speed stops the update step from moving a hidden melon.
            mVelocity = 0;
        }
    }

    public void release(float pX, float pY, float pVelocity, float pAngle, float pSceneVelocity) {
        mPosX = pX;
        mPosY = pY;
        mSecondsElapsed = 0;
        mVelocity = pVelocity;

        mVelocityX = mVelocity * MathUtils.cosDeg(pAngle);
        // Scene speed is added only to the vertical part, so the melon keeps moving with the
        // scrolling scene.
        mVelocityY = mVelocity * MathUtils.sinDeg(pAngle) + pSceneVelocity;

        setPosition(mPosX, mPosY);
        setRotation(0);
    }

    public void setVY(float pVelocityY) {
        // Because the position is recomputed from the start point, this change applies to the
        // whole time already elapsed; e.g. a velocity of -100 and an argument of 50 give -200.
        mVelocityY -= 2 * pVelocityY;
    }
    
    public void getKilled(int pType) {
        SoundUtils.getInstance().playSnd(SoundUtils.HIT_WATERMELON);
        
        // Type 1 spawns the kill explosion and type 0 the plain one, both with a score popup; any
        // other type only plays the sound and frees the melon.
        if (pType == 1) {
            PoolExplosion.getInstance().obtainKill(mX, mY, EnemySprite.BULLET_ID);
            PoolTextAlert.getInstance().obtain(getScore(), mX, mY, 0);
        } else if (pType == 0) {
            PoolExplosion.getInstance().obtain(mX, mY, EnemySprite.BULLET_ID);
            PoolTextAlert.getInstance().obtain(getScore(), mX, mY, 0);
        }
        PoolBulletEnemy.getInstance().free(this);
    }
}
