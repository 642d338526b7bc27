// Stand-in for AndEngine's EaseBackIn: ease-in that first pulls back a little below the start.
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction
{
	private static EaseBackIn INSTANCE;

	private EaseBackIn()
	{
	}

	public static EaseBackIn getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EaseBackIn();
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
		return pPercentage * pPercentage * ((s + 1) * pPercentage - s);
	}
}
