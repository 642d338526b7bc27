package com.nd.diandong.other;

import android.content.Context;
import android.widget.Toast;

/** Shows a message for about the given seconds (a toast knows only short and long). */
public class ToastUtils {
	public static void show(Context context, String text, int seconds) {
		Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
