/*
 * Achievement banner that drops in from above the screen. show picks the achievement's description
 * tile, plays a sound, slides the banner down to y 50 over one second and holds it for three
 * seconds. fadeToHide then fades it out while sliding it back up over 0.8 seconds, after which
 * hide makes it invisible. mShown is the shared gate: show refuses while it is set, fadeToHide
 * does nothing unless it is set, and only hide clears it.
 */
package com.zensarel.game.jump.actor;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.Achievement;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.MUtil;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class UnlockAchievementFlag extends MySprite {
    private boolean mShown;

    private TiledSprite mDescription;
    
    public UnlockAchievementFlag(ITextureRegion pTextureRegion,
            VertexBufferObjectManager vbo) {
        super(pTextureRegion, vbo);
        // The 0.8 scale also applies to the description, since it is attached as a child.
        setScale(0.8f, 0.8f);
        mShown = false;

        // show selects the tile by Achievement id, so ids are expected in the range 0 to 9.
        mDescription = new TiledSprite(0, 0, GraphicsUtils.tiledregion("ui", "a_", 10), vbo);
        // Centres the description horizontally in the banner's unscaled width, 55 units below its
        // top; e.g. a banner width of 400 and a description width of 300 give x 50.
        mDescription.setPosition(mWidth * 0.5f - mDescription.getWidth() * 0.5f, 55);
        attachChild(mDescription);
        
        // Starts centred on the screen's horizontal midpoint, fully above view.
        MUtil.centerEntityWithPoint(this, JumpActivity.CAMERA_WIDTH / 2, -mHeight);
    }

    public void resetSelf() {
        setAlpha(1);
        hide();
    }

    public boolean show(Achievement pAchievement) {
        if (mShown) {
            // Returning false tells the caller this achievement was not shown because a banner is
            // still on screen.
            return false;
        }

        mDescription.setCurrentTileIndex(pAchievement.getId());
        
        SoundUtils.getInstance().playSnd(SoundUtils.MISSION_COMPLETE);
        
        setY(-mHeight);
        setAlpha(1);
        setVisible(true);
        // Drops any modifier left from an earlier showing so an old fade cannot hide or move the
        // new banner.
        clearEntityModifiers();
        mShown = true;

        registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(1,
                -mHeight, 50, EaseBackOut.getInstance()),
                new DelayModifier(3, new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        // Starting the exit only after the delay keeps the banner on screen for
                        // three seconds after it lands.
                        fadeToHide();
                    }
                })));
        return true;
    }
    
    public void fadeToHide() {
        if (!mShown) {
            return;
        }

        setAlpha(1);
        AlphaModifier fadeToHideModifier = new AlphaModifier(0.8f, 1, 0, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Clearing mShown here, at the end of the fade, is what lets the next show run.
                hide();
            }
        });
        // The fade and the upward slide run together for 0.8 seconds each, moving from y 50 back
        // to -mHeight.
        registerEntityModifier(new ParallelEntityModifier(
                fadeToHideModifier,
                new MoveYModifier(0.8f, 50, -mHeight,
                        EaseBackIn.getInstance())));
    }

    public void hide() {
        setVisible(false);
        setVelocity(0, 0);
        mShown = false;
    }
}
