/*
 * Hands out knot sprites from four reusable pools, two per side, and tracks the ones on screen.
 * newInstance builds the pools and stores the instance that getInstance returns; getInstance
 * returns null before that. obtain picks one of a side's two pools at random and resets the
 * sprite. free returns a sprite to the pool that matches the type it was built with and drops it
 * from the used list.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.actor.KNotSprite;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolKNot {
	private static PoolKNot mInstance;
	public static final int KNOT_1 = 0;
	public static final int KNOT_2 = 1;
	public static final int KNOT_3 = 2;
	public static final int KNOT_4 = 3;
	/**
	 * Holds the vertex buffer of the first sprite built by any of the four pools; later builds
	 * leave it unchanged.
	 */
	private ISpriteVertexBufferObject mVBuffKnot;

	private Pool<KNotSprite>[] POOL_LEFT = new Pool[2];
	private Pool<KNotSprite>[] POOL_RIGHT = new Pool[2];
	/**
	 * An unordered list, so a removal moves the last entry into the gap; free removes by identity.
	 */
	private Array<KNotSprite> mInUsedItems = new Array<KNotSprite>(false, 5);

	private PoolKNot(final IEntity pParent, final VertexBufferObjectManager pVertexBufferObjectManager) {
		final ITextureRegion knotLeft1 = GraphicsUtils.region("knot_1.png");
		// Types, images and pools pair up as follows: KNOT_1 with knot_1.png in left 0, KNOT_2
		// with knot_3.png in left 1, KNOT_3 with knot_2.png in right 0, and KNOT_4 with knot_4.png
		// in right 1.
		POOL_LEFT[0] = new Pool<KNotSprite>() {
			@Override
			protected KNotSprite newObject() {
				KNotSprite item;
				if (mVBuffKnot == null) {
					item = new KNotSprite(KNOT_1, knotLeft1.deepCopy(), pVertexBufferObjectManager);
					mVBuffKnot = item.getVertexBufferObject();
				} else {
					item = new KNotSprite(KNOT_1, knotLeft1.deepCopy(), pVertexBufferObjectManager);
				}

				// Each sprite is attached to the parent only here, when it is first built; reused
				// sprites stay attached, so free only hides them.
				pParent.attachChild(item);
				return item;
			}
		};

		final ITextureRegion knotLeft2 = GraphicsUtils.region("knot_3.png");
		POOL_LEFT[1] = new Pool<KNotSprite>() {
			@Override
			protected KNotSprite newObject() {
				KNotSprite item;
				if (mVBuffKnot == null) {
					item = new KNotSprite(KNOT_2, knotLeft2.deepCopy(), pVertexBufferObjectManager);
					mVBuffKnot = item.getVertexBufferObject();
				} else {
					item = new KNotSprite(KNOT_2, knotLeft2.deepCopy(), pVertexBufferObjectManager);
				}

				pParent.attachChild(item);
				return item;
			}
		};

		final ITextureRegion knotRight1 = GraphicsUtils.region("knot_2.png");
		POOL_RIGHT[0] = new Pool<KNotSprite>() {
			@Override
			protected KNotSprite newObject() {
				KNotSprite item;
				if (mVBuffKnot == null) {
					item = new KNotSprite(KNOT_3, knotRight1.deepCopy(), pVertexBufferObjectManager);
					mVBuffKnot = item.getVertexBufferObject();
				} else {
					item = new KNotSprite(KNOT_3, knotRight1.deepCopy(), pVertexBufferObjectManager);
				}

				pParent.attachChild(item);
				return item;
			}
		};

		final ITextureRegion knotRight2 = GraphicsUtils.region("knot_4.png");
		POOL_RIGHT[1] = new Pool<KNotSprite>() {
			@Override
			protected KNotSprite newObject() {
				KNotSprite item;
				if (mVBuffKnot == null) {
					item = new KNotSprite(KNOT_4, knotRight2.deepCopy(), pVertexBufferObjectManager);
					mVBuffKnot = item.getVertexBufferObject();
				} else {
					item = new KNotSprite(KNOT_4, knotRight2.deepCopy(), pVertexBufferObjectManager);
				}

				pParent.attachChild(item);
				return item;
			}
		};
	}

	public static PoolKNot getInstance() {
		return mInstance;
	}

	public static PoolKNot newInstance(final IEntity pParent, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mInstance = new PoolKNot(pParent, pVertexBufferObjectManager);
		return mInstance;

	}

	/**
	 * true draws from the left pools and false from the right, and a null argument throws when it
	 * is unboxed; MathUtils.random(0, 1) returns 0 or 1.
	 */
	public KNotSprite obtain(Boolean pSide) {
		KNotSprite item;
		if (pSide) {
			item = POOL_LEFT[MathUtils.random(0, 1)].obtain();
			item.setPositionFollowBottomLeft();
		} else {
			item = POOL_RIGHT[MathUtils.random(0, 1)].obtain();
			item.setPositionFollowBottomRight();
		}
		item.clearEntityModifiers();
		item.onObtain();
		mInUsedItems.add(item);
		return item;
	}

	public void free(KNotSprite pItem) {
		pItem.setVelocity(0, 0);
		pItem.setVisible(false);
		// The type is fixed when a pool creates the sprite, so a KNOT_3 sprite came from
		// POOL_RIGHT[0] and goes back there; an unknown type reaches no pool but still leaves the
		// used list.
		switch (pItem.getType()) {
		case KNOT_1:
			POOL_LEFT[0].free(pItem);
			break;
		case KNOT_2:
			POOL_LEFT[1].free(pItem);
			break;
		case KNOT_3:
			POOL_RIGHT[0].free(pItem);
			break;
		case KNOT_4:
			POOL_RIGHT[1].free(pItem);
			break;
		default:
			break;
		}
		mInUsedItems.removeValue(pItem, true);
	}

	/**
	 * Returns the live list, not a copy, so calling free while iterating over it changes it.
	 */
	public Array<KNotSprite> getUsedItems() {
		return mInUsedItems;
	}

	public void killAllItems() {
		// free removes each entry, so walking from the end keeps the indices valid: with three
		// items it frees index 2, then 1, then 0.
		for (int i = mInUsedItems.size - 1; i >= 0; i--) {
			free(mInUsedItems.get(i));
		}
	}

}
