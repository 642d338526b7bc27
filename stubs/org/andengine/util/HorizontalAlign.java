// Stand-in for AndEngine's HorizontalAlign: how the lines of a text line up.
package org.andengine.util;

public enum HorizontalAlign
{
	/**
	 * Only CENTER here, while AndEngine's also has LEFT and RIGHT.
	 */
	CENTER
}
