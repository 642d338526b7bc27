package com.zensarel.game.jump.util;

import android.graphics.Color;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;

public class MUtil {

	/**
	 * ARGB values. The setColor methods ignore the alpha byte.
	 */
	public static final int[] COLOR = { Color.BLACK, Color.RED, Color.MAGENTA,
			0xFF00FF00, 0xFF0000FF, 0xFF800000, 0xFF800080, 0xFF008000,
			0xFF808000, 0xFF000080, 0xFF008080, 0xFFFF6600, 0xFFFF3300,
			0xFFFF0066, 0xFFFF9900, 0xFF009933, 0xFFC0C0C0, 0xFF808080

	};

	public static void setColor(Entity mEntity) {
		// MathUtils.random includes both bounds, so the upper bound is length - 1.
		int index = MathUtils.random(0, COLOR.length - 1);
		int color = COLOR[index];
		setColor(mEntity, color);
	}

	/**
	 * Scales each channel from 0..255 to 0..1. For example, 0xFF800000 gives a red of 128/255,
	 * about 0.502.
	 */
	public static void setColor(Entity mEntity, int color) {
		mEntity.setColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f);
	}

	/**
	 * index must be from 0 to COLOR.length - 1, which is 0..17.
	 */
	public static void setColorByIndex(Entity mEntity, int index) {
		int color = COLOR[index];
		mEntity.setColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f);
	}
        
        public static void alignCenterX(float x0, RectangularShape mEntity, float cameraWidth) {
		// Uses the unscaled width. A 100-wide entity on a 480-wide camera with x0 = 0 lands at
		// 190.
		mEntity.setPosition(x0 + (cameraWidth - mEntity.getWidth()) / 2,
				mEntity.getY());
	}

	public static void alignCenterX(float x0, Text mEntity, float cameraWidth) {
		mEntity.setPosition(x0 + (cameraWidth - mEntity.getWidth()) / 2,
				mEntity.getY());
	}

	public static void alignCenterX(RectangularShape mEntity, float cameraWidth) {
		alignCenterX(0, mEntity, cameraWidth);
	}

	public static void alignCenterX(Text mEntity, float cameraWidth) {
		alignCenterX(0, mEntity, cameraWidth);
	}

	public static void centerEntity(RectangularShape mEntity, float width,
			float height) {
		mEntity.setPosition((width - mEntity.getWidth()) / 2,
				(height - mEntity.getHeight()) / 2);
	}

        public static void centerEntityWithPoint(RectangularShape mEntity, float pointX, float pointY) {
		mEntity.setPosition(pointX - mEntity.getWidth() / 2,
				pointY - mEntity.getHeight() / 2);
	}
        
	/**
	 * getWidth returns a float, so the division is not integer division even with int sizes.
	 */
	public static void centerEntity(Rectangle mEntity, int width, int height) {
		mEntity.setPosition((width - mEntity.getWidth()) / 2,
				(height - mEntity.getHeight()) / 2);
	}

        
	// a count of 0 or less means all given entities
	public static void visibleEntity(int pCount, IEntity... mEntity) {
		// A count greater than the number of entities throws ArrayIndexOutOfBoundsException.
		int len = pCount > 0 ? pCount : mEntity.length;
		for (int i = 0; i < len; i++) {
			mEntity[i].setVisible(true);
		}
	}

	public static void invisibleEntity(int pCount, IEntity... mEntity) {
		int len = pCount > 0 ? pCount : mEntity.length;
		for (int i = 0; i < len; i++) {
			mEntity[i].setVisible(false);
		}
	}

	public static void unfreezeEntity(IEntity mEntity) {
		visibleEntity(0, mEntity);
		mEntity.setIgnoreUpdate(false);
	}

	/**
	 * Hides the entity and stops its updates. unfreezeEntity undoes both.
	 */
	public static void freezeEntity(IEntity mEntity) {
		invisibleEntity(0, mEntity);
		mEntity.setIgnoreUpdate(true);
	}
	
	public static void distributeHorizontal(float pXStart, float pXEnd, RectangularShape... pRects) {
		int len = pRects.length;
		if(len == 0) return;
		if(len == 1) {
			alignCenterX(pXStart, pRects[0], pXEnd - pXStart);
		} else {
			// Left edges are equally spaced so that the last rect ends at pXEnd. From 0 to 300
			// with three rects, the last one 60 wide, dx is 120 and the x values are 0, 120 and
			// 240.
			float dx = (pXEnd - pRects[len - 1].getWidthScaled() - pXStart) / (len - 1);
			// Every rect takes the first rect's y.
			float y = pRects[0].getY();
			for (int i = 0; i < len; i++) {
				pRects[i].setPosition(pXStart + i * dx, y);
			}
		}
	}
}
