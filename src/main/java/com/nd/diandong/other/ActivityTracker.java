package com.nd.diandong.other;

import java.util.Map;
import java.util.WeakHashMap;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/** Keeps the SDK's sessions: the appsec and channel, and which activities show ads since when. */
public class ActivityTracker {
	private static String appSec;
	private static String channel;
	private static final Map<Activity, Long> started = new WeakHashMap<Activity, Long>();

	public static synchronized void init(Context context, String appSec, String channel) {
		ActivityTracker.appSec = appSec;
		ActivityTracker.channel = channel;
	}

	public static synchronized void start(Activity activity) {
		started.put(activity, SystemClock.elapsedRealtime());
	}

	public static synchronized void stop(Activity activity) {
		started.remove(activity);
	}
}
