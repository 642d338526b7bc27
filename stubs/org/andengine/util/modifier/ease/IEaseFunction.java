// Stand-in for AndEngine's IEaseFunction: maps the linear progress of a modifier (0..1) to the eased progress.
package org.andengine.util.modifier.ease;

public interface IEaseFunction
{
	/**
	 * Takes a ready progress fraction, unlike AndEngine, whose method takes elapsed seconds and
	 * duration.
	 */
	public float getPercentage(float pPercentage);
}
