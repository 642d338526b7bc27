package com.nd.diandong.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.nd.diandong.other.AdEventListener;
import com.nd.diandong.other.AdLoadCallback;

/** The ad's WebView: JavaScript on, AdWebClient routes its links, LoadSourceHandler is the page's "handler". */
public class AdWebView extends WebView {

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public AdWebView(Context context, AdEventListener callback, AdLoadCallback loadCallback) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new AdWebClient(callback, loadCallback));
		addJavascriptInterface(new LoadSourceHandler(callback), "handler");
	}
}
