// Stand-in for AndEngine's Transformation: a 2D affine matrix (x' = a*x + c*y + tx, y' = b*x + d*y + ty) built from an entity's position, scale and rotation.
package org.andengine.util.adt.transformation;

/**
 * Has only post steps, while AndEngine's Transformation also offers pre-multiplying steps, skew
 * and concatenation.
 */
public class Transformation
{
	private float a = 1, b = 0, c = 0, d = 1, tx = 0, ty = 0;

	public void setToIdentity()
	{
		a = 1;
		b = 0;
		c = 0;
		d = 1;
		tx = 0;
		ty = 0;
	}

	/**
	 * The post* methods apply their step after the ones already in the matrix.
	 */
	public void postTranslate(final float pX, final float pY)
	{
		tx += pX;
		ty += pY;
	}

	public void postScale(final float pScaleX, final float pScaleY)
	{
		a *= pScaleX;
		c *= pScaleX;
		tx *= pScaleX;
		b *= pScaleY;
		d *= pScaleY;
		ty *= pScaleY;
	}

	/**
	 * Degrees, clockwise on the y-down screen: (1, 0) turned by 90 becomes (0, 1).
	 */
	public void postRotate(final float pDegrees)
	{
		final double rad = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float na = cos * a - sin * b;
		final float nb = sin * a + cos * b;
		final float nc = cos * c - sin * d;
		final float nd = sin * c + cos * d;
		final float ntx = cos * tx - sin * ty;
		final float nty = sin * tx + cos * ty;
		a = na;
		b = nb;
		c = nc;
		d = nd;
		tx = ntx;
		ty = nty;
	}

	/**
	 * Turns the matrix into its inverse. A matrix that squashes to a line (a scale of 0) has none
	 * and is left as it is.
	 */
	public void invert()
	{
		final float det = a * d - b * c;
		if (det == 0)
		{
			return;
		}
		final float na = d / det;
		final float nb = -b / det;
		final float nc = -c / det;
		final float nd = a / det;
		final float ntx = -(na * tx + nc * ty);
		final float nty = -(nb * tx + nd * ty);
		a = na;
		b = nb;
		c = nc;
		d = nd;
		tx = ntx;
		ty = nty;
	}

	/**
	 * Transforms flat x,y pairs in place.
	 */
	public void transform(final float[] pVertices)
	{
		for (int i = 0; i + 1 < pVertices.length; i += 2)
		{
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = a * x + c * y + tx;
			pVertices[i + 1] = b * x + d * y + ty;
		}
	}
}
