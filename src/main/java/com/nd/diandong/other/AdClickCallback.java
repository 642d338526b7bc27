package com.nd.diandong.other;

import android.os.Handler;

import com.nd.diandong.adview.BaseAdView;

/** The ad view's AdEventListener: shows a loaded ad (now, or when the window has focus again), stops on failure. */
public class AdClickCallback implements AdEventListener {
	private BaseAdView adView;

	public AdClickCallback(BaseAdView adView) {
		this.adView = adView;
	}

	// Called from the page's JavaScript thread, so the showing goes through the handler
	@Override
	public void onAdLoaded() {
		Handler handler = BaseAdView.getHandler(adView);
		if (handler == null) {
			return;
		}
		if (BaseAdView.isWindowFocused(adView)) {
			handler.sendEmptyMessage(AdViewHandler.MSG_SHOW);
		} else {
			BaseAdView.setPendingShow(adView, true);
		}
	}

	@Override
	public void onLoadFailed(String reason) {
		BaseAdView.getLayoutListener(adView).onAdFailed(reason);
		BaseAdView.triggerStop(adView);
	}

	@Override
	public void onAdClicked() {
		BaseAdView.getLayoutListener(adView).onAdClick();
	}
}
