/*
 * Manages shield item sprites through one pool and a list of items in use, behind a shared
 * instance set by newInstance. getInstance returns null until then. obtain re-enables updates,
 * clears modifiers, shows the item and calls its onObtain hook before listing it. free stops and
 * hides the item, returns shield items to the pool and drops it from the list.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.actor.ItemSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolItem {
    private static PoolItem mInstance;

    private Pool<ItemSprite> POOL_SHIELD;
    /**
     * Unordered array with starting capacity 5; it grows as needed.
     */
    private Array<ItemSprite> mInUsedItems = new Array<ItemSprite>(false, 5);
    private ISpriteVertexBufferObject mVBuffShield;

    private PoolItem(final IEntity pParent, final ITextureRegion pTShield, final VertexBufferObjectManager pVertexBufferObjectManager) {

        POOL_SHIELD = new Pool<ItemSprite>() {
            @Override
            protected ItemSprite newObject() {
                ItemSprite item;
                // shield items share the vertex buffer of the first one created
                if (mVBuffShield == null) {
                    item = new ItemSprite(ItemSprite.SHIELD_ID,
                            pTShield.deepCopy(), pVertexBufferObjectManager);
                    // The first item creates its buffer through the manager. Every later item is
                    // built from that stored buffer, which stays set for the life of this
                    // instance.
                    mVBuffShield = item.getVertexBufferObject();
                } else {
                    item = new ItemSprite(ItemSprite.SHIELD_ID,
                            pTShield.deepCopy(), mVBuffShield);
                }
                // Each item is attached to the parent once, when first created; reuse only toggles
                // visibility and updates.
                pParent.attachChild(item);

                return item;
            }
        };
    }

    public static PoolItem getInstance() {
        return mInstance;
    }

    public static PoolItem newInstance(final IEntity pParent, final ITextureRegion pTShield, final VertexBufferObjectManager pVertexBufferObjectManager) {
        mInstance = new PoolItem(pParent, pTShield, pVertexBufferObjectManager);

        return mInstance;
    }


    public ItemSprite obtain(int type) {
        ItemSprite item;

        switch (type) {
            case ItemSprite.SHIELD_ID:
                // Every type, known or not, is served from the shield pool.
                item = POOL_SHIELD.obtain();
                break;
            default:
                item = POOL_SHIELD.obtain();
                break;
        }

        item.setIgnoreUpdate(false);
        item.clearEntityModifiers();
        item.setVisible(true);
        // onObtain runs after the generic resets, so anything it sets is not overwritten here.
        item.onObtain();

        mInUsedItems.add(item);
        return item;
    }

    public void free(ItemSprite pItem) {
        pItem.setVelocity(0, 0);
        pItem.setIgnoreUpdate(true);
        pItem.setVisible(false);

        switch (pItem.getType()) {
            case ItemSprite.SHIELD_ID:
                // Only SHIELD_ID items are handed back to the pool.
                POOL_SHIELD.free(pItem);
                break;
            default:
                break;
        }

        // Identity comparison removes only this exact item.
        mInUsedItems.removeValue(pItem, true);
    }

    public Array<ItemSprite> getUsedItems() {
        return mInUsedItems;
    }

    public void killAllItems() {
        int len = mInUsedItems.size;

            /*
             * Ko dùng iterator vì khi free() đối tượng ta gọi mInUsedItems.removeValue
						 * làm thay đổi các giá trị trong mảng Item nên dẫn đến sai.
						 */
        for (int i = len - 1; i >= 0; --i) {
            // Index i is always the last element when freed, so the countdown stays valid while
            // the array shrinks.
            free(mInUsedItems.get(i));
        }
    }
}
