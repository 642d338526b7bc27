/*
 * Keeps one pool of watermelon sprites used as enemy shots, plus a list of those currently in
 * play. getInstance returns null until newInstance has run, and each later newInstance replaces
 * the shared instance with a fresh, empty pool. obtain takes a sprite, resets its visibility,
 * modifiers, alpha and update flag, and lists it as live. free parks it off-screen, stops its
 * motion and hands it back.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.actor.WatermelonSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolBulletEnemy {

    private static PoolBulletEnemy mInstance;

    private Pool<WatermelonSprite> POOL_WATERMELON;

    /**
     * Unordered array with starting capacity 10. It grows as needed; removal does not keep order.
     */
    private Array<WatermelonSprite> mOnLiveBullet = new Array<WatermelonSprite>(false, 10);

    private PoolBulletEnemy(final IEntity pParent, final ITextureRegion pTextureRegion,
                            final VertexBufferObjectManager pVertexBufferObjectManager) {
        POOL_WATERMELON = new Pool<WatermelonSprite>() {
            @Override
            protected WatermelonSprite newObject() {
                WatermelonSprite melon = new WatermelonSprite(pTextureRegion, pVertexBufferObjectManager);
                // A sprite is attached to the parent only once, when first created; reuse
                // afterwards only toggles visibility and updates.
                pParent.attachChild(melon);
                return melon;
            }
        };
    }

    public static PoolBulletEnemy getInstance() {
        return mInstance;
    }

    public static PoolBulletEnemy newInstance(final IEntity pParent, final ITextureRegion pTextureRegion,
                                              final VertexBufferObjectManager pVertexBufferObjectManager) {
        mInstance = new PoolBulletEnemy(pParent, pTextureRegion, pVertexBufferObjectManager);

        return mInstance;
    }

    public WatermelonSprite obtain() {
        WatermelonSprite melon = POOL_WATERMELON.obtain();
        melon.setVisible(true);
        melon.clearEntityModifiers();
        melon.setAlpha(1.0f);
        melon.setIgnoreUpdate(false);

        mOnLiveBullet.add(melon);
        return melon;
    }

    public void free(WatermelonSprite bulletSprite) {
        // Moves the sprite to -500, -500 as well as hiding it, and zeroes velocity and
        // acceleration, so a reused sprite does not start with leftover motion.
        bulletSprite.setPosition(-500, -500);
        bulletSprite.setVisible(false);
        bulletSprite.setVelocity(0, 0);
        bulletSprite.setAcceleration(0, 0);
        bulletSprite.setIgnoreUpdate(true);
        // Identity comparison, so only this exact sprite is removed. The unordered array fills the
        // gap with its last element.
        mOnLiveBullet.removeValue(bulletSprite, true);
        POOL_WATERMELON.free(bulletSprite);
    }

    public Array<WatermelonSprite> getAliveBullet() {
        return mOnLiveBullet;
    }

    public void killAllBullet() {
        int len = mOnLiveBullet.size;

            /*
             * Ko dùng iterator vì khi free() đối tượng ta gọi mOnLiveBullet.removeValue
						 * làm thay đổi các giá trị trong mảng Bullet nên dẫn đến sai.
						 */
        for (int i = len - 1; i >= 0; --i) {
            // Index i is always the last element when freed, so each removal only shrinks the
            // array and lower indices stay valid.
            free(mOnLiveBullet.get(i));
        }
    }
}
