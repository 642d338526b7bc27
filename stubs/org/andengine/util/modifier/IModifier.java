// Stand-in for AndEngine's IModifier: a change applied to an item over time, step by step.
package org.andengine.util.modifier;

/**
 * Lacks AndEngine's duration, elapsed-time, listener and deepCopy methods.
 */
public interface IModifier<T>
{
	/**
	 * Advances by up to pSecondsElapsed and returns the seconds actually used (less once it
	 * finishes).
	 */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	/**
	 * Rewinds to the start, so the next update starts it again.
	 */
	public void reset();
}
