/*
 * Relays tracking calls to one object registered through setMjInstance, finding each target method
 * by name and parameter types through reflection on every call. Until an instance is set, all the
 * calls do nothing. getDeclaredMethod sees only methods declared on the object's own class, not
 * inherited ones. A missing method, a mismatched signature or an exception thrown by the target is
 * printed and swallowed, so callers never get an error.
 */
package com.eldato.android;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

public class EldatoTracking {
	/**
	 * Shared by all the static methods; it stays null, and every call stays a no-op, until
	 * setMjInstance is called.
	 */
	private static Object mjInstance;

	public static void setMjInstance(Object mjLayout) {
		mjInstance = mjLayout;

	}

	public static void onResume(Activity context) {
		if (mjInstance != null) {
			try {
				Method m = mjInstance.getClass().getDeclaredMethod("onResume", Activity.class);
				m.invoke(mjInstance, context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void onPause(Activity context) {

		if (mjInstance != null) {
			try {
				Method m = mjInstance.getClass().getDeclaredMethod("onPause", Activity.class);
				m.invoke(mjInstance, context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void onEvent(Activity context, String event, long value) {

		if (mjInstance != null) {
			try {
				// The target is looked up with a Context parameter though this method takes an
				// Activity; an Activity is a Context, so invoke accepts it.
				Method m = mjInstance.getClass().getDeclaredMethod("onEvent", Context.class, String.class, long.class);
				m.invoke(mjInstance, context, event, value);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void onEventBegin(Context context, String event) {
		if (mjInstance != null) {
			try {
				Method m = mjInstance.getClass().getDeclaredMethod("onEventBegin", Context.class, String.class);
				m.invoke(mjInstance, context, event);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void onEventEnd(Context context, String event) {

		if (mjInstance != null) {
			try {
				Method m = mjInstance.getClass().getDeclaredMethod("onEventEnd", Context.class, String.class);
				m.invoke(mjInstance, context, event);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void onError(Context context, String error) {

		if (mjInstance != null) {
			try {
				Method m = mjInstance.getClass().getDeclaredMethod("onError", Context.class, String.class);
				m.invoke(mjInstance, context, error);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
