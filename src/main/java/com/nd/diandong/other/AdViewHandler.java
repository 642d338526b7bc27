package com.nd.diandong.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.nd.diandong.adview.AdWebView;
import com.nd.diandong.adview.BaseAdView;

/** Runs the ad view's steps on the main thread: 100 load the page, 101 show, 103 stop. */
public class AdViewHandler extends Handler {
	public static final int MSG_LOAD = 100;
	public static final int MSG_SHOW = 101;
	public static final int MSG_STOP = 103;

	/** Manifest meta-data naming the ad page's address (the appsec is added as a parameter). */
	public static final String AD_URL_KEY = "com.nd.diandong.AD_URL";

	private BaseAdView adView;

	public AdViewHandler(BaseAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		AdWebView webView = BaseAdView.getWebView(adView);
		if (webView == null) {
			return; // released
		}
		switch (msg.what) {
		case MSG_LOAD:
			String page = adPage(adView.getContext());
			if (page == null) {
				BaseAdView.getLayoutListener(adView).onAdFailed(AD_URL_KEY + " not set");
				break;
			}
			String url = page + "?appsec=" + BaseAdView.getAppSec(adView);
			BaseAdView.setUrl(adView, url);
			webView.loadUrl(url);
			break;
		case MSG_SHOW:
			BaseAdView.setPendingShow(adView, false);
			webView.setVisibility(View.VISIBLE);
			webView.startAnimation(BaseAdView.getAnimationSet(adView));
			BaseAdView.getLayoutListener(adView).onAdShow();
			break;
		case MSG_STOP:
			BaseAdView.setUrl(adView, null);
			webView.stopLoading();
			webView.setVisibility(View.GONE);
			break;
		}
	}

	private static String adPage(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(AD_URL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
