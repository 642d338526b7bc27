// Stand-in for AndEngine's ShapeCollisionChecker: polygon geometry on flat x,y vertex arrays (edge crossings and point-in-polygon).
package org.andengine.util.algorithm.collision;

public class ShapeCollisionChecker
{
	/**
	 * Two polygons collide when an edge of one crosses an edge of the other, or when one lies
	 * wholly inside the other (a vertex of it is contained).
	 */
	public static boolean checkCollision(final float[] pVerticesA, final int pVertexCountA, final float[] pVerticesB, final int pVertexCountB)
	{
		for (int i = 0; i < pVertexCountA; i++)
		{
			final int i2 = (i + 1) % pVertexCountA;
			for (int j = 0; j < pVertexCountB; j++)
			{
				final int j2 = (j + 1) % pVertexCountB;
				if (checkLineCollision(pVerticesA[2 * i], pVerticesA[2 * i + 1], pVerticesA[2 * i2], pVerticesA[2 * i2 + 1],
						pVerticesB[2 * j], pVerticesB[2 * j + 1], pVerticesB[2 * j2], pVerticesB[2 * j2 + 1]))
				{
					return true;
				}
			}
		}
		return checkContains(pVerticesA, pVertexCountA, pVerticesB[0], pVerticesB[1])
				|| checkContains(pVerticesB, pVertexCountB, pVerticesA[0], pVerticesA[1]);
	}

	/**
	 * Even-odd ray cast to the right of the point.
	 */
	public static boolean checkContains(final float[] pVertices, final int pVertexCount, final float pX, final float pY)
	{
		boolean inside = false;
		for (int i = 0, j = pVertexCount - 1; i < pVertexCount; j = i++)
		{
			final float xi = pVertices[2 * i];
			final float yi = pVertices[2 * i + 1];
			final float xj = pVertices[2 * j];
			final float yj = pVertices[2 * j + 1];
			if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi)
			{
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * True when segment (1,2) and segment (3,4) touch or cross.
	 */
	private static boolean checkLineCollision(final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final float pX4, final float pY4)
	{
		final float d1 = cross(pX3, pY3, pX4, pY4, pX1, pY1);
		final float d2 = cross(pX3, pY3, pX4, pY4, pX2, pY2);
		final float d3 = cross(pX1, pY1, pX2, pY2, pX3, pY3);
		final float d4 = cross(pX1, pY1, pX2, pY2, pX4, pY4);
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0)))
		{
			return true;
		}
		// An end point lying on the other segment.
		return (d1 == 0 && onSegment(pX3, pY3, pX4, pY4, pX1, pY1))
				|| (d2 == 0 && onSegment(pX3, pY3, pX4, pY4, pX2, pY2))
				|| (d3 == 0 && onSegment(pX1, pY1, pX2, pY2, pX3, pY3))
				|| (d4 == 0 && onSegment(pX1, pY1, pX2, pY2, pX4, pY4));
	}

	/**
	 * Which side of the line a->b the point p lies on (the sign), 0 when on the line.
	 */
	private static float cross(final float pAX, final float pAY, final float pBX, final float pBY, final float pPX, final float pPY)
	{
		return (pBX - pAX) * (pPY - pAY) - (pBY - pAY) * (pPX - pAX);
	}

	private static boolean onSegment(final float pAX, final float pAY, final float pBX, final float pBY, final float pPX, final float pPY)
	{
		return Math.min(pAX, pBX) <= pPX && pPX <= Math.max(pAX, pBX) && Math.min(pAY, pBY) <= pPY && pPY <= Math.max(pAY, pBY);
	}
}
