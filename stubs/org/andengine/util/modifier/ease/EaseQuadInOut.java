// Stand-in for AndEngine's EaseQuadInOut: quadratic ease-in for the first half, ease-out for the second.
package org.andengine.util.modifier.ease;

public class EaseQuadInOut implements IEaseFunction
{
	private static EaseQuadInOut INSTANCE;

	private EaseQuadInOut()
	{
	}

	public static EaseQuadInOut getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EaseQuadInOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pPercentage)
	{
		if (pPercentage < 0.5f)
		{
			return 2 * pPercentage * pPercentage;
		}
		final float t = 1 - pPercentage;
		return 1 - 2 * t * t;
	}
}
