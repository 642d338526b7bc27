/*
 * Celebration effect for a new high score. show works only once until resetSelf: it makes the flag
 * visible at the top and schedules six firework bursts at staggered random delays, with a sound on
 * every other burst. fadeToHide fades the flag over 1.5 s and then hides it.
 */
package com.zensarel.game.jump.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.pool.PoolExplosion;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class HighscoreFlag extends MySprite {
    /**
     * Only resetSelf clears this flag, so hide and fadeToHide do not allow show to run again.
     */
    private boolean mShown = false;

    public HighscoreFlag(ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(pTextureRegion, vbo);
    }

    public void resetSelf() {
        setAlpha(1);
        mShown = false;
        setVelocity(0, 0);
        hide();
    }

    public boolean show() {
        if (!mShown) {
            setVisible(true);
            // Cancels a fade still in progress before the new sequence starts.
            clearEntityModifiers();
            setAlpha(1);
            mShown = true;
            setPosition(0, -mHeight);
            for (int i = 0; i < 6; i++) {
                final int idx = i;
                // Each burst falls in its own 0.2 s window: i = 0 fires within 0–0.2 s and i = 5
                // within 1.0–1.2 s, so the six bursts keep their order within 1.2 s.
                float delay = MathUtils.random(0.2f * i, 0.2f * (i + 1));
                registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        PoolExplosion.getInstance().createExplosionHighScore(
                                MathUtils.random(60, JumpActivity.CAMERA_WIDTH - 60),
                                MathUtils.random(60, 360));

                        // Plays the sound for i = 0, 2 and 4, which is three times.
                        if (idx % 2 == 0) {
                            SoundUtils.getInstance().playSnd(SoundUtils.HIGHSCORE);
                        }
                    }
                }));
            }

            // True tells the caller that this call started the celebration.
            return true;
        }
        return false;
    }

    public void fadeToHide() {
        // This also cancels any burst delays that have not fired yet.
        clearEntityModifiers();
        setAlpha(1);
        AlphaModifier fadeToHideModifier = new AlphaModifier(1.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                hide();
            }
        });
        registerEntityModifier(fadeToHideModifier);
    }

    public void hide() {
        setVisible(false);
        setVelocity(0, 0);
    }

}
