/*
 * Implements a two-state button on a tiled sprite: tile 0 shows the true state and tile 1 the
 * false state. Each completed click flips the state before notifying the listener. Pressing scales
 * the sprite up to its hover scale, and releasing or dragging out restores the default scale. The
 * touch area is the sprite itself.
 */
package com.zensarel.game.jump.gui;

import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleButton extends TiledSprite {

	public interface IOnClickListener {
		void onClick(ToggleButton pToggleButton);
	}

	private IOnClickListener mListener;
	private boolean isEnable = true;
	private boolean isInside;
	private float mScaleDefault, mScaleOver;
	/**
	 * Starts true, but neither constructor calls updateState, so the tile shown before the first
	 * setToggle or click is whatever TiledSprite starts with.
	 */
	private boolean mToggle = true;

	public ToggleButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			float pScaleDefault, float pScaleOver,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		// Non-positive scales fall back to 1.0 and 1.2; the shorter constructor uses 1.0 and 1.1.
		if (pScaleDefault > 0) {
			mScaleDefault = pScaleDefault;
		} else {
			mScaleDefault = 1.0f;
		}

		if (pScaleOver > 0) {
			mScaleOver = pScaleOver;
		} else {
			mScaleOver = 1.2f;
		}
	}

	public ToggleButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		mScaleDefault = 1.0f;
		mScaleOver = 1.1f;
	}

	public void setOnClickListener(IOnClickListener pListener) {
		mListener = pListener;
	}

	/**
	 * Sets the state without sound or a listener call, and updates the tile to match.
	 */
	public void setToggle(final boolean pToggle) {
		mToggle = pToggle;
		updateState();
	}

	public boolean getFlag() {
		return mToggle;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (isVisible() && isEnable) {

			if (pSceneTouchEvent.isActionDown()) {
				onSelected();
				isInside = true;
			} else if (pSceneTouchEvent.isActionUp()) {
				onUnselected();

				if (isInside && mListener != null) {
					SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
					// Flipping first means getFlag inside onClick already returns the new state.
					toggle();
					mListener.onClick(this);
				}

			} else if (pSceneTouchEvent.isActionMove()) {
				if (isActionOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
					onUnselected();
					isInside = false;
				} else {
					onSelected();
					isInside = true;
				}
			}
			return true;
		}
		return false;
	}

	protected boolean isActionOutside(final float pX, final float pY) {
		// Uses the current scaled size, so while pressed at 1.2 a sprite 100 wide accepts a local
		// x up to 120.
		return pX < 0 || pX > getWidthScaled() || pY < 0 || pY > getHeightScaled();
	}

	private void toggle() {
		mToggle = !mToggle;
		updateState();
	}

	private void onSelected() {
		setScale(mScaleOver);
	}

	private void onUnselected() {
		setScale(mScaleDefault);
	}

	private void updateState() {
		if (mToggle) {
			setCurrentTileIndex(0);
		} else {
			setCurrentTileIndex(1);
		}
	}
}
