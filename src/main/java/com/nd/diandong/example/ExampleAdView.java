package com.nd.diandong.example;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.diandong.adview.BaseAdView;

/** The smallest BaseAdView: a banner as wide as the screen, 50/320 of that high. */
public class ExampleAdView extends BaseAdView {

	public ExampleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExampleAdView(Context context, String appsec) {
		super(context, appsec);
	}

	@Override
	protected RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, width * 50 / 320);
	}
}
