/*
 * Fox enemy that bounces sideways between the inset walls LEFT and RIGHT while it moves with the
 * scene. Each time it passes a wall, it is snapped back inside, flipped to face away and sent off
 * again by jump. It starts in normal mode at a constant speed. Once its countdown passes, which is
 * the time for half a screen height at game speed, it switches to maximum speed, and from the next
 * wall on it also accelerates. The placement hooks put it at a random x just above the top and
 * start its first jump at once.
 */
package com.zensarel.game.jump.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FoxSprite extends EnemySprite {
    /**
     * Frame indices and their durations in ms pair up by position; both arrays have six entries.
     */
    public static final int[] FOX_FRAMES = new int[] { 0, 1, 2, 4, 5, 6 };
    public static final long[] FOX_FRAMES_TIME = new long[] { 60, 70, 80, 70, 50, 60 };
    public static int LEFT;
    public static final int RIGHT;

    static {
        if (JumpActivity.HD) {
            LEFT = 24;
        } else {
            LEFT = 12;
        }
        RIGHT = JumpActivity.CAMERA_WIDTH - LEFT;
    }

    private float mTotalSecondsElapsed;
    private float mCountdown;
    /**
     * isJump marks that the countdown has passed; isNormal selects which speed jump uses.
     */
    private boolean isJump = false;
    private boolean isNormal = false;

    public FoxSprite(ITiledTextureRegion pTFox, ITiledSpriteVertexBufferObject vbo) {
        super(FOX_ID, FOX_SCORE, pTFox, vbo);
        animate(FOX_FRAMES_TIME, FOX_FRAMES, true);
    }

    public FoxSprite(ITiledTextureRegion pTFox, VertexBufferObjectManager vbo) {
        super(FOX_ID, FOX_SCORE, pTFox, vbo);
        animate(FOX_FRAMES_TIME, FOX_FRAMES, true);
    }

    // =========================================================== 
    // IMPLEMENT METHOD
    // ===========================================================
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        mTotalSecondsElapsed += pSecondsElapsed;

        // Runs once per use: it switches to maximum speed in the current direction straight away,
        // and acceleration is added only at the next wall.
        if (!isJump && mTotalSecondsElapsed >= mCountdown) {
            isJump = true;
            isNormal = false;
            if (mSide == LEFT_SIDE) {
                setVelocityX(Math.abs(GameData.getInstance().getVelocityXMaxAtTime()));
            } else {
                setVelocityX(-Math.abs(GameData.getInstance().getVelocityXMaxAtTime()));
            }
        }

        // Past a wall: the side is set to the wall touched, so LEFT_SIDE means moving right, and
        // jump heads back across.
        if (mX > RIGHT - mWidth) {
            setVelocityX(0);
            setX(RIGHT - getWidth());
            mSide = RIGHT_SIDE;
            setFlippedHorizontal(true);
            jump();
        } else if (mX < LEFT) {
            setVelocityX(0);
            setX(LEFT);
            mSide = LEFT_SIDE;
            setFlippedHorizontal(false);
            jump();
        }
    }

    @Override
    public void resetData() {
        // jump reads isNormal, so resetData has to run before setSide for a reused fox to start at
        // normal speed.
        isNormal = true;
        isJump = false;
        setVelocity(0, 0);
        isDead = false;
        mTotalSecondsElapsed = 0;
        // Acceleration set by jump stays on across bounces and is only cleared here.
        mAccelerationX = 0;
        // For example, camera height 800 and game speed 200 give a 2 s countdown; the absolute
        // value makes a negative speed give the same wait.
        mCountdown = JumpActivity.CAMERA_HEIGHT * 0.5f
                / Math.abs(GameData.getInstance().getSpeedGame());
    }

    @Override
    public void setPositionFollowBottomLeft() {
        // Both sides use a random x between the walls; the side only sets the direction and flip.
        setPosition(MathUtils.random(LEFT, RIGHT - getWidth()), -getHeight());
        jump();
    }

    @Override
    public void setPositionFollowBottomRight() {
        setPosition(MathUtils.random(LEFT, RIGHT - getWidth()), -getHeight());
        jump();
    }

    /**
     * Normal mode uses a constant speed. After the countdown it uses max speed plus ACCELERATION
     * in the direction of travel on either side.
     */
    public void jump() {
        if (isNormal) {
            if (mSide == LEFT_SIDE) {
                setVelocityX(Math.abs(GameData.getInstance().getVelocityXNormal()));
            } else {
                setVelocityX(-Math.abs(GameData.getInstance().getVelocityXNormal()));
            }
        } else {
            if (mSide == LEFT_SIDE) {
                setVelocityX(Math.abs(GameData.getInstance().getVelocityXMaxAtTime()));
                setAccelerationX(GameData.ACCELERATION);
            } else {
                setVelocityX(-Math.abs(GameData.getInstance().getVelocityXMaxAtTime()));
                setAccelerationX(-GameData.ACCELERATION);
            }
        }
    }

}
