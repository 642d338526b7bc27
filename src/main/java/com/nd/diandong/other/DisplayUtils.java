package com.nd.diandong.other;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** The screen the ad view sizes itself from. */
public class DisplayUtils {
	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
