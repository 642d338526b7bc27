package com.nd.diandong.other;

/** What the ad view's layout reports: shown, failed, clicked. */
public interface AdLayoutListener {
	void onAdShow();

	void onAdFailed(String reason);

	void onAdClick();
}
