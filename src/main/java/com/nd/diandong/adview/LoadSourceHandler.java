/*
 * Serves as a JavaScript bridge: it reports a loaded ad only when the page body contains
 * "onClickAD()", and otherwise reports a failure.
 */
package com.nd.diandong.adview;

import android.webkit.JavascriptInterface;

import com.nd.diandong.other.AdEventListener;

public class LoadSourceHandler {
	private AdEventListener callback;

	public LoadSourceHandler(AdEventListener callback) {
		this.callback = callback;
	}

	// Called from the page's JavaScript with the body HTML
	@JavascriptInterface
	public void show(String html) {
		// Null HTML counts as a failure, and with no listener both outcomes are silent.
		if (html != null && html.contains("onClickAD()")) {
			if (callback != null) {
				callback.onAdLoaded();
			}
		} else if (callback != null) {
			callback.onLoadFailed("网页为空");
		}
	}
}
