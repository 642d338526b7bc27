/*
 * Checks that MUtil.distributeHorizontal centres one 40-wide rectangle in the span 100..300: its
 * left edge goes to 100 + (200 - 40) / 2 = 180.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.jump.util.MUtil;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shapes spread across a span. */
@RunWith(RobolectricTestRunner.class)
public class MUtilTest {
	@Test
	public void aSingleShapeIsCenteredWithinItsSpan() {
		Rectangle shape = new Rectangle(0, 0, 40, 10, null);
		MUtil.distributeHorizontal(100, 300, shape);
		assertEquals(180, shape.getX(), 0);
	}
}
