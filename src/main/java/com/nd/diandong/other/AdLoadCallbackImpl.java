package com.nd.diandong.other;

import com.nd.diandong.adview.BaseAdView;

/** Tells the user when the ad's page fails to load in the dialog. */
public class AdLoadCallbackImpl implements AdLoadCallback {
	private BaseAdView adView;

	public AdLoadCallbackImpl(BaseAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onLoadFailed(String description) {
		ToastUtils.show(adView.getContext(), "网页加载失败", 3);
	}
}
