// Stand-in for Heyzap's HeyzapLib: records load, enableAds and showAd calls; no ad is shown.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {
	private static boolean sLoaded;
	private static boolean sAdsEnabled;
	private static int sAdsShown;

	public static void load(final Context pContext, final boolean pShowNotification) {
		sLoaded = true;
	}

	public static void enableAds(final Context pContext) {
		sAdsEnabled = true;
	}

	/**
	 * Counts the ad as shown only once the library is loaded and ads are enabled.
	 */
	public static void showAd(final Context pContext) {
		if (sLoaded && sAdsEnabled) {
			sAdsShown++;
		}
	}
}
