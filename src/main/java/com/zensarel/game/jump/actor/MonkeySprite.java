/*
 * Enemy that throws watermelons: once its y passes a trigger height, it plays an eight-frame throw
 * animation once. On frame 5 it takes a WatermelonSprite from PoolBulletEnemy and releases it
 * diagonally upward, aiming by which side it spawned on. In double-attack mode it triggers higher
 * up, at CAMERA_HEIGHT - 550 instead of - 430, and replays the animation once more when the first
 * ends, so two melons leave at a fixed speed of 500. The mAttacked latch allows one attack per
 * spawn until resetData clears it, and the side placement methods start the monkey just above the
 * screen top.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolBulletEnemy;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MonkeySprite extends EnemySprite {
    /**
     * Seven 50 ms frames then a 10 ms last frame give 360 ms per throw; frame 5 begins 250 ms
     * after the start, which is when the melon is released.
     */
    private static final long[] ATTACK_TIMES = new long[] { 50, 50, 50, 50, 50, 50, 50, 10 };
    private static final int[] ATTACK_FRAMES = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
    /**
     * Set before the animation starts, so onManagedUpdate does not restart the throw on every
     * later frame while the monkey stays below the trigger height.
     */
    private boolean mAttacked;
    /**
     * Inset from the screen edge for the spawn position; RIGHT is derived from it, so this line
     * has to stay above RIGHT for static initialisation to see the chosen value.
     */
    private static int LEFT = JumpActivity.HD ? 25 : 23;
    private static final int RIGHT = JumpActivity.CAMERA_WIDTH - LEFT;
    
    /**
     * resetData clears this, so setDoubleAttack has to be called after resetData to take effect.
     */
    private boolean mDoubleAttack;

    public MonkeySprite(ITiledTextureRegion pTMonkey, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(MONKEY_ID, MONKEY_SCORE, pTMonkey, pVertexBufferObjectManager);
        // Frame 7, the last throw frame, is the resting pose shown before and after an attack.
        setCurrentTileIndex(7);
    }
    
    public MonkeySprite(ITiledTextureRegion pTMonkey, ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject){
        super(MONKEY_ID, MONKEY_SCORE, pTMonkey, pTiledSpriteVertexBufferObject);
        setCurrentTileIndex(7);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (!mAttacked) {
            if(mDoubleAttack) {
                if(getY() > JumpActivity.CAMERA_HEIGHT - 550) {
                    doubleAttack();
                }
            } else if (getY() > JumpActivity.CAMERA_HEIGHT - 430) { // attack
                attack();
            }
        }
    }
    
    @Override
    public void resetData() {
        mAttacked = false;
        mDoubleAttack = false;
        setVisible(true);
        setPosition(0, 0);
        isDead = false;
        // stopAnimation(7) both halts a throw still in progress and returns to the resting frame.
        stopAnimation(7);
    }

    @Override
    public void setPositionFollowBottomLeft() {
        // A y of -getHeight puts the sprite's bottom edge at the screen top, so it enters from
        // just above view.
        setPosition(LEFT, -getHeight());
    }
    
    @Override
    public void setPositionFollowBottomRight() {
        // Subtracting the width puts the sprite's right edge at RIGHT; e.g. camera width 480, LEFT
        // 23 and width 100 give x = 457 - 100 = 357.
        setPosition(RIGHT - getWidth(), -getHeight());
    }
    
    public void setDoubleAttack(boolean pDoubleAttack) {
        mDoubleAttack = pDoubleAttack;
    }

    private void attack() {
        mAttacked = true;
        // A loop count of 0 plays the sequence once; the listener plays the throw sound at the
        // start and releases the bullet on frame 5.
        animate(ATTACK_TIMES, ATTACK_FRAMES, 0, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                SoundUtils.getInstance().playSnd(SoundUtils.THROW);
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                    int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
                if (pNewFrameIndex == 5) {
                    WatermelonSprite bullet = PoolBulletEnemy.getInstance().obtain();
                    // The single throw's speed comes from GameData, while the double throw uses a
                    // fixed 500.
                    float speed = GameData.getInstance().getWatermelonAttackSpeed();
                    // At -45 degrees, cos and sin are 0.707 and -0.707, so a left monkey throws
                    // right and up; at -145 they are about -0.819 and -0.574, so a right monkey
                    // throws left and up from near its right edge, offset by the bullet's width.
                    if (mSide == LEFT_SIDE) {
                        // The scene speed is passed on so release can add it to the melon's
                        // vertical velocity.
                        bullet.release(mX + 54, mY + 16, speed, -45, GameData.getInstance().getSpeedGame());
                    } else {
                        bullet.release(mX + getWidth() - 56 - bullet.getWidth(), mY + 16, speed, -145,
                                GameData.getInstance().getSpeedGame());
                    }
                }
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            }
        });
    }
    
    private void doubleAttack() {
        mAttacked = true;
        animate(ATTACK_TIMES, ATTACK_FRAMES, 0, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                SoundUtils.getInstance().playSnd(SoundUtils.THROW);
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                    int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
                if (pNewFrameIndex == 5) {
                    WatermelonSprite bullet = PoolBulletEnemy.getInstance().obtain();
                    if (mSide == LEFT_SIDE) {
                        bullet.release(mX + 54, mY + 16, 500, -45, GameData.getInstance().getSpeedGame());
                    } else {
                        // At -135 degrees the horizontal and upward parts are equal, about -354
                        // each at speed 500.
                        bullet.release(mX + getWidth() - 56 - bullet.getWidth(), mY + 16, 500, -135, GameData
                                .getInstance().getSpeedGame());
                    }
                }
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                // The second throw starts when the first animation finishes, plays no sound, and
                // releases its melon at frame 5 from the monkey's position at that moment.
                animate(ATTACK_TIMES, ATTACK_FRAMES, 0, new IAnimationListener() {
                    @Override
                    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                    }

                    @Override
                    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                            int pInitialLoopCount) {

                    }

                    @Override
                    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                            int pNewFrameIndex) {
                        if (pNewFrameIndex == 5) {
                            WatermelonSprite bullet = PoolBulletEnemy.getInstance().obtain();
                            if (mSide == LEFT_SIDE) {
                                bullet.release(mX + 54, mY + 16, 500, -45, GameData.getInstance().getSpeedGame());
                            } else {
                                bullet.release(mX + getWidth() - 56 - bullet.getWidth(), mY + 16, 500, -135,
                                        GameData.getInstance().getSpeedGame());
                            }
                        }
                    }

                    @Override
                    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    }
                });
            }
        });
    }
}
