// Stand-in for AndEngine's RectangularShapeCollisionChecker: the scene-space corners of a rectangular shape, and collision of two such shapes.
package org.andengine.util.algorithm.collision;

import org.andengine.entity.shape.RectangularShape;

public class RectangularShapeCollisionChecker
{
	public static boolean checkCollision(final RectangularShape pShapeA, final RectangularShape pShapeB)
	{
		final float[] verticesA = new float[8];
		final float[] verticesB = new float[8];
		fillVertices(pShapeA, verticesA);
		fillVertices(pShapeB, verticesB);
		return ShapeCollisionChecker.checkCollision(verticesA, 4, verticesB, 4);
	}

	/**
	 * Writes the corners (0,0), (w,0), (w,h), (0,h) of the unscaled size, carried into scene
	 * coordinates, into pVertices (8 values).
	 */
	public static void fillVertices(final RectangularShape pShape, final float[] pVertices)
	{
		final float w = pShape.getWidth();
		final float h = pShape.getHeight();
		pVertices[0] = 0;
		pVertices[1] = 0;
		pVertices[2] = w;
		pVertices[3] = 0;
		pVertices[4] = w;
		pVertices[5] = h;
		pVertices[6] = 0;
		pVertices[7] = h;
		pShape.getLocalToSceneTransformation().transform(pVertices);
	}
}
