// Stand-in for AndEngine's MathUtils: random numbers.
package org.andengine.util.math;

import java.util.Random;

public class MathUtils
{
	private static final Random RANDOM = new Random();

	/**
	 * Both bounds included.
	 */
	public static int random(final int pMin, final int pMax)
	{
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
