/*
 * Draws a solid-colour background, then a list of layers, each shifted by one shared parallax
 * value times its own factor. onDraw passes the same value to every attached entity in attach
 * order, so later entities are drawn over earlier ones. The horizontal entity tiles its shape
 * across the camera width. The vertical entity tiles its shape up the camera height, or, with
 * repeat off, caps its offset at shape height minus camera height. Each entity wraps its drawing
 * in a push and pop of the model-view matrix, so its translations do not carry over to the next
 * layer.
 */
package com.zensarel.game.jump.parallaxbackground;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

public class CustomParallaxBackground extends Background {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mParallaxValue;

	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	/**
	 * Kept equal to the list's size by attach and detach, and used as the loop bound in onDraw.
	 */
	private int mParallaxEntityCount;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CustomParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setParallaxValue(final float pParallaxValue) {
		this.mParallaxValue = pParallaxValue;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		super.onDraw(pGLState, pCamera);

		// The value is read once into a local, so every layer in one frame uses the same number.
		final float parallaxValue = this.mParallaxValue;
		final ArrayList<ParallaxEntity> parallaxEntities = this.mParallaxEntities;
		final int parallaxEntityCount = this.mParallaxEntityCount;
		for (int i = 0; i < parallaxEntityCount; i++) {
			parallaxEntities.get(i).onDraw(pGLState, pCamera, parallaxValue);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
		this.mParallaxEntityCount++;
	}

	public boolean detachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		// The count is lowered first and restored if remove finds nothing, so it drops only when
		// an entity is actually removed. remove compares with equals and takes out only the first
		// match if the same entity was attached twice.
		this.mParallaxEntityCount--;
		final boolean success = this.mParallaxEntities.remove(pParallaxEntity);
		if (success == false) {
			this.mParallaxEntityCount++;
		}
		return success;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static abstract class ParallaxEntity {
		// ===========================================================
		// Fields
		// ===========================================================

		final float mParallaxFactor;
		final IAreaShape mAreaShape;

		/**
		 * When false, the vertical entity caps its offset instead of wrapping it with modulo. The
		 * horizontal entity never reads this flag.
		 */
		final boolean mRepeat;

		// ===========================================================
		// Constructors
		// ===========================================================

		public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
			this.mParallaxFactor = pParallaxFactor;
			this.mAreaShape = pAreaShape;
			// The two-argument constructor turns repeat on.
			this.mRepeat = true;
		}

		public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape, boolean pRepeat) {
			this.mParallaxFactor = pParallaxFactor;
			this.mAreaShape = pAreaShape;
			this.mRepeat = pRepeat;
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		public abstract void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue);
	}

	public static class ParallaxEntityHorizontally extends ParallaxEntity {
		// ===========================================================
		// Constructors
		// ===========================================================

		public ParallaxEntityHorizontally(final float pParallaxFactor, final IAreaShape pAreaShape) {
			super(pParallaxFactor, pAreaShape);
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		@Override
		public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue) {
			pGLState.pushModelViewGLMatrix();
			{
				final float cameraWidth = pCamera.getWidth();
				final float shapeWidthScaled = this.mAreaShape.getWidthScaled();
				// Java's float % keeps the sign of the left operand, so the result lies between
				// minus and plus one width, and the loop moves any positive result down by one
				// width. With width 100, factor 0.5 and value 250: 125 % 100 = 25, then -75, so
				// the first tile starts 75 units left of the origin.
				float baseOffset = (this.mParallaxFactor * pParallaxValue) % shapeWidthScaled;

				while (baseOffset > 0) {
					baseOffset -= shapeWidthScaled;
				}
				pGLState.translateModelViewGLMatrixf(baseOffset, 0, 0);

				// At least one tile is drawn. The shape then steps right one width at a time until
				// the covered edge reaches the camera width. With offset -75, width 100 and camera
				// 480, six tiles cover -75 to 525.
				float currentMaxX = baseOffset;
				do {
					this.mAreaShape.onDraw(pGLState, pCamera);
					pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
					currentMaxX += shapeWidthScaled;
				} while (currentMaxX < cameraWidth);
			}
			// Pop restores the matrix pushed on entry, so the next entity starts untranslated.
			pGLState.popModelViewGLMatrix();
		}
	}

	public static class ParallaxEntityVertically extends ParallaxEntity {
		// ===========================================================
		// Constructors
		// ===========================================================

		public ParallaxEntityVertically(final float pParallaxFactor, final IAreaShape pAreaShape) {
			super(pParallaxFactor, pAreaShape);
		}

		public ParallaxEntityVertically(final float pParallaxFactor, final IAreaShape pAreaShape, boolean repeat) {
			super(pParallaxFactor, pAreaShape, repeat);
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		@Override
		public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue) {
			pGLState.pushModelViewGLMatrix();
			{
				float cameraHeight = 0, shapeHeightScaled = 0, baseOffset = 0, currentMaxY = 0;
				if (mRepeat) {
					cameraHeight = pCamera.getHeight();
					shapeHeightScaled = this.mAreaShape.getHeightScaled();
					// Same wrap as the horizontal case, along y.
					baseOffset = (this.mParallaxFactor * pParallaxValue) % shapeHeightScaled;
					while (baseOffset > 0) {
						baseOffset -= shapeHeightScaled;
					}
					pGLState.translateModelViewGLMatrixf(0, baseOffset, 0);
					currentMaxY = baseOffset;
					do {
						this.mAreaShape.onDraw(pGLState, pCamera);
						pGLState.translateModelViewGLMatrixf(0, shapeHeightScaled, 0);
						currentMaxY += shapeHeightScaled;
					} while (currentMaxY < cameraHeight);
				} else {
					cameraHeight = pCamera.getHeight();
					shapeHeightScaled = this.mAreaShape.getHeightScaled();
					// Without repeat, the offset is the raw product capped at shape height minus
					// camera height. With shape 800 and camera 480, a product of 500 is capped at
					// 320, and the loop below turns that into -480.
					baseOffset = (this.mParallaxFactor * pParallaxValue);
					if (baseOffset > shapeHeightScaled - cameraHeight) {
						baseOffset = shapeHeightScaled - cameraHeight;
					}
					while (baseOffset > 0) {
						baseOffset -= shapeHeightScaled;
					}
					pGLState.translateModelViewGLMatrixf(0, baseOffset, 0);
					currentMaxY = baseOffset;
					// Tiles are stacked upward until the camera height is covered, exactly as in
					// the repeat branch.
					do {
						this.mAreaShape.onDraw(pGLState, pCamera);
						pGLState.translateModelViewGLMatrixf(0, shapeHeightScaled, 0);
						currentMaxY += shapeHeightScaled;
					} while (currentMaxY < cameraHeight);
				}
			}
			pGLState.popModelViewGLMatrix();
		}
	}
}
