package com.nd.diandong.other;

import com.nd.diandong.AdListener;
import com.nd.diandong.adview.BaseAdView;

/** Hands the ad view's reports on to the host's AdListener, when one is set. */
public class AdLayoutListenerImpl implements AdLayoutListener {
	private BaseAdView adView;

	public AdLayoutListenerImpl(BaseAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onAdShow() {
		AdListener listener = BaseAdView.getAdListener(adView);
		if (listener != null) {
			listener.onReceiveAd();
		}
	}

	@Override
	public void onAdFailed(String reason) {
		AdListener listener = BaseAdView.getAdListener(adView);
		if (listener != null) {
			listener.onFailedToReceiveAd(reason);
		}
	}

	@Override
	public void onAdClick() {
		AdListener listener = BaseAdView.getAdListener(adView);
		if (listener != null) {
			listener.onClickAd();
		}
	}
}
