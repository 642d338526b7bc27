package com.nd.diandong.other;

/** What the ad page tells its view: an ad came, none came, a link was followed. */
public interface AdEventListener {
	void onAdLoaded();

	void onLoadFailed(String reason);

	void onAdClicked();
}
