// Stand-in for AndEngine's EaseSineOut: sine ease-out, sin(t * pi / 2).
package org.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction
{
	private static EaseSineOut INSTANCE;

	private EaseSineOut()
	{
	}

	public static EaseSineOut getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EaseSineOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pPercentage)
	{
		return (float) Math.sin(pPercentage * Math.PI / 2);
	}
}
