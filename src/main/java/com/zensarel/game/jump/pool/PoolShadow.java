/*
 * Recycles tiled shadow sprites through one pool and tracks the ones in use. newInstance creates
 * the pool and stores the instance that getInstance returns. obtain shows a sprite at the
 * requested tile frame, free parks it off screen and returns it, and killAllShadow frees every
 * tracked sprite.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.sprite.MyTiledSprite;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolShadow {
	private Array<MyTiledSprite> mOnLiveShadow = new Array<MyTiledSprite>(false, 10);
	private static PoolShadow mInstance;

	public static PoolShadow getInstance() {
		return mInstance;
	}

	public static PoolShadow newInstance(final IEntity pParent, final ITiledTextureRegion pTShadow, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mInstance = new PoolShadow(pParent, pTShadow, pVertexBufferObjectManager);
		return mInstance;
	}

	private Pool<MyTiledSprite> POOL_SHADOW;

	private PoolShadow(final IEntity pParent, final ITiledTextureRegion pTShadow, final VertexBufferObjectManager pVertexBufferObjectManager) {
		POOL_SHADOW = new Pool<MyTiledSprite>() {
			@Override
			protected MyTiledSprite newObject() {
				final MyTiledSprite shadow = new MyTiledSprite(pTShadow, pVertexBufferObjectManager);
				// Sets standard alpha blending once per sprite at creation, so the 0.8 alpha from
				// obtain lets the scene show through the shadow.
				shadow.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				pParent.attachChild(shadow);
				return shadow;
			}
		};
	}

	public MyTiledSprite obtain(final int pFrameIndex) {
		MyTiledSprite myTiledSprite = POOL_SHADOW.obtain();
		// The frame index picks the tile of the shared tiled region that this use displays.
		myTiledSprite.setCurrentTileIndex(pFrameIndex);
		myTiledSprite.setVisible(true);
		myTiledSprite.clearEntityModifiers();
		// Alpha is set on every obtain, so a shadow that was faded during an earlier use starts
		// again at 0.8.
		myTiledSprite.setAlpha(0.8f);
		myTiledSprite.setIgnoreUpdate(false);
		mOnLiveShadow.add(myTiledSprite);
		return myTiledSprite;
	}

	public void free(final MyTiledSprite myTiledSprite) {
		// Parked at -500, -500, hidden, stopped and excluded from updates until it is obtained
		// again.
		myTiledSprite.setPosition(-500, -500);
		myTiledSprite.setVisible(false);
		myTiledSprite.setVelocity(0, 0);
		myTiledSprite.setIgnoreUpdate(true);
		mOnLiveShadow.removeValue(myTiledSprite, true);
		POOL_SHADOW.free(myTiledSprite);
	}

	public Array<MyTiledSprite> getAliveShadow() {
		return mOnLiveShadow;
	}

	public void killAllShadow() {
		// free() removes from the list, so walk it backwards
		for (int i = mOnLiveShadow.size - 1; i >= 0; i--) {
			free(mOnLiveShadow.get(i));
		}
	}
}
