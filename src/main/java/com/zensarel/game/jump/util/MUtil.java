/*
 * Static helpers for AndEngine entities: tinting from a fixed palette, centering and spreading
 * shapes along the x axis, and batch visibility and update freezing.
 */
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
	 * Holds 18 entries; setColor draws from every index, so setColorByIndex accepts 0 to 17.
	 */
	public static final int[] COLOR = { Color.BLACK, Color.RED, Color.MAGENTA,
			0xFF00FF00, 0xFF0000FF, 0xFF800000, 0xFF800080, 0xFF008000,
			0xFF808000, 0xFF000080, 0xFF008080, 0xFFFF6600, 0xFFFF3300,
			0xFFFF0066, 0xFFFF9900, 0xFF009933, 0xFFC0C0C0, 0xFF808080

	};

	public static void setColor(Entity pEntity) {
		int index = MathUtils.random(0, COLOR.length - 1);
		int color = COLOR[index];
		setColor(pEntity, color);
	}

	/**
	 * Only the red, green and blue bytes are used, each scaled to 0..1, so the alpha byte is
	 * ignored; Color.RED gives (1, 0, 0).
	 */
	public static void setColor(Entity pEntity, int color) {
		pEntity.setColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f);
	}

	public static void setColorByIndex(Entity pEntity, int index) {
		int color = COLOR[index];
		pEntity.setColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f);
	}
        
        /**
         * With x0 of 0, camera width 800 and entity width 200, x becomes 300; the y position is
         * kept.
         */
        public static void alignCenterX(float x0, RectangularShape pEntity, float cameraWidth) {
		pEntity.setPosition(x0 + (cameraWidth - pEntity.getWidth()) / 2,
				pEntity.getY());
	}

	public static void alignCenterX(float x0, Text pEntity, float cameraWidth) {
		pEntity.setPosition(x0 + (cameraWidth - pEntity.getWidth()) / 2,
				pEntity.getY());
	}

	public static void alignCenterX(RectangularShape pEntity, float cameraWidth) {
		alignCenterX(0, pEntity, cameraWidth);
	}

	public static void alignCenterX(Text pEntity, float cameraWidth) {
		alignCenterX(0, pEntity, cameraWidth);
	}

	public static void centerEntity(RectangularShape pEntity, float width,
			float height) {
		pEntity.setPosition((width - pEntity.getWidth()) / 2,
				(height - pEntity.getHeight()) / 2);
	}

        public static void centerEntityWithPoint(RectangularShape pEntity, float pointX, float pointY) {
		pEntity.setPosition(pointX - pEntity.getWidth() / 2,
				pointY - pEntity.getHeight() / 2);
	}
        
	/**
	 * The int bounds minus the float width give float math, so halving is not truncated.
	 */
	public static void centerEntity(Rectangle pEntity, int width, int height) {
		pEntity.setPosition((width - pEntity.getWidth()) / 2,
				(height - pEntity.getHeight()) / 2);
	}

        
	// a count of 0 or less means all given entities
	public static void visibleEntity(int pCount, IEntity... pEntities) {
		int len = pCount > 0 ? pCount : pEntities.length;
		for (int i = 0; i < len; i++) {
			pEntities[i].setVisible(true);
		}
	}

	/**
	 * pCount must not exceed the number of entities, and entries are taken from the start.
	 */
	public static void invisibleEntity(int pCount, IEntity... pEntities) {
		int len = pCount > 0 ? pCount : pEntities.length;
		for (int i = 0; i < len; i++) {
			pEntities[i].setVisible(false);
		}
	}

	public static void unfreezeEntity(IEntity pEntity) {
		visibleEntity(0, pEntity);
		pEntity.setIgnoreUpdate(false);
	}

	/**
	 * Hides the entity and stops its updates, so it neither draws nor advances until
	 * unfreezeEntity.
	 */
	public static void freezeEntity(IEntity pEntity) {
		invisibleEntity(0, pEntity);
		pEntity.setIgnoreUpdate(true);
	}
	
	public static void distributeHorizontal(float pXStart, float pXEnd, RectangularShape... pRects) {
		int len = pRects.length;
		if(len == 0) return;
		if(len == 1) {
			alignCenterX(pXStart, pRects[0], pXEnd - pXStart);
		} else {
			// Spaces the left edges so the last rect's right edge lands on pXEnd: with start 0,
			// end 100 and three rects whose last is 20 wide, dx is 40 and x is 0, 40 and 80. All
			// rects take the first rect's y.
			float dx = (pXEnd - pRects[len - 1].getWidthScaled() - pXStart) / (len - 1);
			float y = pRects[0].getY();
			for (int i = 0; i < len; i++) {
				pRects[i].setPosition(pXStart + i * dx, y);
			}
		}
	}
}
