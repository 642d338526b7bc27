package com.nd.diandong;

/** What the host hears from a BaseAdView (set with setOnAdListener). */
public interface AdListener {
	/** The ad page held an ad and is now shown. */
	void onReceiveAd();

	/** The ad page held no ad or did not load. */
	void onFailedToReceiveAd(String reason);

	/** The user followed a link in the ad. */
	void onClickAd();
}
