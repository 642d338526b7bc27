/*
 * Recycles laundry sprites through one pool and keeps a list of those on screen. newInstance
 * builds the pool and stores the instance that getInstance returns. obtain resets a sprite and
 * lists it, free parks it off screen and returns it to the pool, and killAllLaundry frees every
 * listed sprite.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.actor.LaundrySprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolLaundry {
	private Array<LaundrySprite> mOnLiveLaundry = new Array<LaundrySprite>(false, 10);
	private static PoolLaundry mInstance;

	public static PoolLaundry getInstance() {
		return mInstance;
	}

	public static PoolLaundry newInstance(final IEntity pParent, final ITextureRegion pTLaundry, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mInstance = new PoolLaundry(pParent, pTLaundry, pVertexBufferObjectManager);
		return mInstance;
	}

	private Pool<LaundrySprite> POOL_LAUNDRY;

	public PoolLaundry(final IEntity pParent, final ITextureRegion pTLaundry, final VertexBufferObjectManager pVertexBufferObjectManager) {
		POOL_LAUNDRY = new Pool<LaundrySprite>() {
			@Override
			protected LaundrySprite newObject() {
				// A sprite is attached to the parent only when it is first built; freed sprites
				// stay attached but are hidden and skipped by updates.
				final LaundrySprite laundry = new LaundrySprite(pTLaundry, pVertexBufferObjectManager);
				pParent.attachChild(laundry);
				return laundry;
			}
		};
	}

	public LaundrySprite obtain() {
		LaundrySprite laundrySprite = POOL_LAUNDRY.obtain();
		laundrySprite.setVisible(true);
		laundrySprite.clearEntityModifiers();
		laundrySprite.setAlpha(1f);
		// Undoes free's setIgnoreUpdate(true), so the sprite moves again; alpha returns to 1 in
		// case an earlier use changed it.
		laundrySprite.setIgnoreUpdate(false);
		laundrySprite.onObtain();
		mOnLiveLaundry.add(laundrySprite);
		return laundrySprite;
	}

	public void free(LaundrySprite laundrySprite) {
		// Moved to -500, -500 so a parked sprite sits off screen until it is used again.
		laundrySprite.setPosition(-500, -500);
		laundrySprite.setVisible(false);
		laundrySprite.setVelocity(0, 0);
		laundrySprite.setIgnoreUpdate(true);
		mOnLiveLaundry.removeValue(laundrySprite, true);
		POOL_LAUNDRY.free(laundrySprite);
	}

	public Array<LaundrySprite> getAliveLaundry() {
		return mOnLiveLaundry;
	}

	public void killAllLaundry() {
		// Walks backwards because free removes each entry from the list.
		for (int i = mOnLiveLaundry.size - 1; i >= 0; i--) {
			free(mOnLiveLaundry.get(i));
		}
	}
}
