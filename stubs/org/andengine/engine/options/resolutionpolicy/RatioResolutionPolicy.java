// Stand-in for AndEngine's RatioResolutionPolicy: sizes the render view to the largest rectangle of the wanted width:height ratio that fits its parent.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	/**
	 * Returns the measured width and height for the render view's measure specs.
	 */
	public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// AndEngine's policy sets the render view's measured size itself, while this stub returns
		// it for the caller to apply. For example, specs of 1080 by 1920 at ratio 0.5 give 960 by
		// 1920.
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if (specWidth < specHeight * this.mRatio) {
			return new int[] { specWidth, Math.round(specWidth / this.mRatio) };
		}
		return new int[] { Math.round(specHeight * this.mRatio), specHeight };
	}
}
