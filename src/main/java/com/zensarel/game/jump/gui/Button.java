/*
 * Provides a scalable image button for AndEngine scenes. While pressed, the sprite grows to a
 * hover scale, and on release or drag-out it returns to its default scale. A click listener fires
 * only when the finger is lifted after staying inside. The same touch logic also runs in an
 * invisible child Rectangle (mRect), which is the area registerTouchArea hands to a Scene, so its
 * size decides hit testing. isInside and the current scale are the state shared by down, move and
 * up events, which must arrive in that order for a click to fire.
 */
package com.zensarel.game.jump.gui;

import com.zensarel.game.jump.util.MUtil;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Button extends Sprite {

	public interface IOnClickListener {
		void onClick(Button pButton);
	}

	/**
	 * Invisible hit box attached as a child at the sprite's origin; it starts at the sprite's size
	 * and is what a Scene registers for touches.
	 */
	private Rectangle mRect;
	private IOnClickListener mListener;
	private boolean isEnable = true;
	/**
	 * Set on down and on moves inside, cleared on a move outside; checked on up to decide whether
	 * to click.
	 */
	private boolean isInside;
	private float mScaleDefault, mScaleOver;

	public Button(float pX, float pY, ITextureRegion pTextureRegion,
			float pScaleDefault, float pScaleOver,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		// Non-positive scales fall back to 1.0 default and 1.1 pressed; the four-argument
		// constructor uses 1.0 and 1.2 instead.
		if (pScaleDefault > 0) {
			mScaleDefault = pScaleDefault;
		} else {
			mScaleDefault = 1.0f;
		}

		if (pScaleOver > 0) {
			mScaleOver = pScaleOver;
		} else {
			mScaleOver = 1.1f;
		}

		// Applies the default scale before any touch, so a button built with 1.0f and 1.2f starts
		// at 1.0.
		onUnselected();

		mRect = new Rectangle(0, 0, mWidth, mHeight,
				pVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Hidden or disabled buttons return false so the event can reach other areas;
				// otherwise every event is consumed, even ones that are not down, up or move.
				if (Button.this.isVisible() && isEnable) {
					if (pSceneTouchEvent.isActionDown()) {
						onSelected();
						isInside = true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUnselected();
						if (isInside && mListener != null) {
							SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
							mListener.onClick(Button.this);
						}
					} else if (pSceneTouchEvent.isActionMove()) {
						if (isActionOutside(pTouchAreaLocalX,
								pTouchAreaLocalY)) {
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
		};
		mRect.setVisible(false);
		attachChild(mRect);
	}

	public Button(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		mScaleDefault = 1.0f;
		mScaleOver = 1.2f;

		onUnselected();

		mRect = new Rectangle(0, 0, mWidth, mHeight,
				pVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (Button.this.isVisible() && isEnable) {
					if (pSceneTouchEvent.isActionDown()) {
						onSelected();
						isInside = true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUnselected();
						if (isInside && mListener != null) {
							SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
							mListener.onClick(Button.this);
						}
					} else if (pSceneTouchEvent.isActionMove()) {
						if (isActionOutside(pTouchAreaLocalX,
								pTouchAreaLocalY)) {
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
		};
		mRect.setVisible(false);
		attachChild(mRect);
	}

	public void setOnClickListener(IOnClickListener pListener) {
		mListener = pListener;
	}

	public void setEnable(boolean pEnable) {
		isEnable = pEnable;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (isVisible() && isEnable) {

			if (pSceneTouchEvent.isActionDown()) {
				onSelected();
				isInside = true;
			} else if (pSceneTouchEvent.isActionUp()) {
				onUnselected();

				if (isInside && mListener != null) {
					SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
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

	/**
	 * Bounds come from mRect's scaled size in local coordinates: after setSizeRect(85, 55), a
	 * local x of 90 or a y of -1 counts as outside.
	 */
	protected boolean isActionOutside(final float pX, final float pY) {
		return pX < 0 || pX > mRect.getWidthScaled() || pY < 0
				|| pY > mRect.getHeightScaled();
	}

	private void onSelected() {
		setScale(mScaleOver);
	}

	private void onUnselected() {
		setScale(mScaleDefault);
	}

	/**
	 * Resizes the hit box, then recenters it over the sprite's unscaled width and height through
	 * MUtil.centerEntity.
	 */
	public void setSizeRect(final float pWidth, final float pHeight) {
		mRect.setSize(pWidth, pHeight);
		MUtil.centerEntity(mRect, mWidth, mHeight);
	}

	/**
	 * Must be called for clicks to work through mRect; the Button itself is not registered here.
	 */
	public void registerTouchArea(final Scene pScene) {
		pScene.registerTouchArea(mRect);
	}
}
