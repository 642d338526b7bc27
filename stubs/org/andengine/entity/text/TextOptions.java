// Stand-in for AndEngine's TextOptions: a text's line alignment, which only matters when drawing.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions
{
	/**
	 * The alignment is dropped here, while AndEngine's TextOptions keeps it.
	 */
	public TextOptions(final HorizontalAlign pHorizontalAlign)
	{
	}
}
