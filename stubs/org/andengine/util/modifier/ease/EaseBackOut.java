// Stand-in for AndEngine's EaseBackOut: ease-out that overshoots the end a little and settles back.
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction
{
	private static EaseBackOut INSTANCE;

	private EaseBackOut()
	{
	}

	public static EaseBackOut getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EaseBackOut();
		}
		return INSTANCE;
	}

	/**
	 * Takes a 0..1 fraction here, while AndEngine's getPercentage takes seconds elapsed and
	 * duration and divides them itself.
	 */
	@Override
	public float getPercentage(final float pPercentage)
	{
		final float s = 1.70158f;
		final float t = pPercentage - 1;
		return t * t * ((s + 1) * t + s) + 1;
	}
}
