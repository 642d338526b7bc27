/*
 * Bird enemy that drops in from just above the top edge to the hover height TOP, waits a random
 * 1–2 second countdown, then dives diagonally across the screen with growing speed. A pooled bird
 * is reused in this order: resetData clears its state, setSide (from EnemySprite) flips it and
 * places it above the top at the chosen edge, and flyIn slides it down. When the slide ends,
 * mReadyToAttack is set, and onManagedUpdate then adds up time and calls attack once. The dive
 * angle is computed only once, in the constructor.
 */
package com.zensarel.game.jump.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class BirdSprite extends EnemySprite {
    /**
     * Edge inset and hover height, chosen by screen density in the static block; RIGHT mirrors
     * LEFT across the camera width.
     */
    public static int LEFT;
    public static int TOP;
    public static final int RIGHT;
    private float mTotalSecondsElapsed;
    /**
     * Seconds to hover at TOP before diving, drawn from 1 to 2 in resetData.
     */
    private float mCountDown;
    private boolean isFly = false;

    private boolean mReadyToAttack = false;
    /**
     * Dive angle below horizontal, fixed at construction from the panda coordinates current at
     * that moment; later changes to PandaSprite.xRight/yRight do not affect existing birds.
     */
    private float mAngle;

    static {
        if (JumpActivity.HD) {
            LEFT = 0;
            TOP = 100;
        } else {
            LEFT = 0;
            TOP = 67;
        }
        RIGHT = JumpActivity.CAMERA_WIDTH - LEFT;
    }

    public BirdSprite(ITiledTextureRegion pTBird, ITiledSpriteVertexBufferObject vbo) {
        super(BIRD_ID, BIRD_SCORE, pTBird, vbo);
        animate(100, true);
        // calculate attack direction
        float x0 = getWidth() * 0.5f;
        // Start point is the bird's centre while hovering at x = 0 and TOP; the target is 40 px
        // below the panda's right-hand point.
        float y0 = TOP + getHeight() * 0.5f;
        float x1 = PandaSprite.xRight;
        float y1 = PandaSprite.yRight + 40;
        float dx, dy;
        // atan2(dy, dx) is the dive angle below horizontal. For example, gaps of 300 and 300 give
        // π/4, so both velocity parts are equal.
        dy = Math.abs(y1 - y0);
        dx = Math.abs(x1 - x0);
        mAngle = MathUtils.atan2(dy, dx);
    }

    /**
     * Same angle computation as the other constructor; keep the two in step.
     */
    public BirdSprite(ITiledTextureRegion pTBird, VertexBufferObjectManager vbo) {
        super(BIRD_ID, BIRD_SCORE, pTBird, vbo);

        animate(100, true);
        // calculate attack direction
        float x0 = getWidth() * 0.5f;
        float y0 = TOP + getHeight() * 0.5f;
        float x1 = PandaSprite.xRight;
        float y1 = PandaSprite.yRight + 40;
        float dx, dy;
        dy = Math.abs(y1 - y0);
        dx = Math.abs(x1 - x0);
        mAngle = MathUtils.atan2(dy, dx);
    }

    public float getCountdown() {
        return mCountDown;
    }

    public void setReadyToAttack(boolean pReadyToAttack) {
        mReadyToAttack = pReadyToAttack;
    }

    // =========================================================== 
    // IMPLEMENT METHOD
    // ===========================================================
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mReadyToAttack) {
            // Time only counts after flyIn finishes, so the countdown is measured from arrival at
            // TOP.
            mTotalSecondsElapsed += pSecondsElapsed;

            // isFly makes attack run once per use, until resetData clears it.
            if (!isFly && mTotalSecondsElapsed >= mCountDown) {
                attack();
                isFly = true;
            }
        }
    }

    @Override
    public void resetData() {
        // Clearing modifiers stops a flyIn left over from the previous use from setting
        // mReadyToAttack later.
        clearEntityModifiers();
        setVelocity(0, 0);
        setRotation(0);
        isFly = false;
        setPosition(0, 0);
        mCountDown = MathUtils.random(1.0f, 2.0f);
        mTotalSecondsElapsed = 0;
        isDead = false;
        mReadyToAttack = false;
    }

    @Override
    public void setPositionFollowBottomLeft() {
        setPosition(LEFT, -getHeight());
    }

    @Override
    public void setPositionFollowBottomRight() {
        setPosition(RIGHT - getWidth(), -getHeight());
    }

    public void flyIn() {
        // Duration is distance over game speed; for example, height 60 and TOP 100 at speed 320
        // give 0.5 s.
        float time = (getHeight() + TOP) / GameData.getInstance().getSpeedGame();

        registerEntityModifier(new MoveYModifier(time, -getHeight(), TOP,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        mReadyToAttack = false;

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        mReadyToAttack = true;
                    }
                }));
    }

    public void attack() {
        float vel = GameData.getInstance().getBirdAttackVelocity();
        if (mSide == LEFT_SIDE) {
            setRotation(30);
            // With vel 400 and mAngle π/4, both parts are about 283. A left bird moves right and
            // down, and the right side mirrors x.
            setVelocity(MathUtils.cos(mAngle) * vel, MathUtils.sin(mAngle) * vel);
        } else {
            setRotation(-30);
            setVelocity(-MathUtils.cos(mAngle) * vel, MathUtils.sin(mAngle) * vel);
        }

        // Horizontal acceleration follows the direction of travel, and positive y acceleration
        // speeds up the dive.
        setAcceleration(mSide == LEFT_SIDE ? GameData.ACCELERATION : -GameData.ACCELERATION, GameData.ACCELERATION);
    }

}
