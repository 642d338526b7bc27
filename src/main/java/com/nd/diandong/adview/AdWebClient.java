/*
 * Reports WebView load errors and ad clicks to an AdEventListener, and after each page finishes it
 * runs JavaScript that passes the body HTML to the "handler" interface. Every navigation is
 * intercepted and routed by its scheme: tel opens the dialer, geo opens a maps web URL, pkg either
 * plays an mp4 or starts an APK download, and video plays the stripped URL. Any other scheme is
 * loaded into an AdDialog, which is created once and reused.
 */
package com.nd.diandong.adview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.diandong.DownloadService;
import com.nd.diandong.other.AdDialog;
import com.nd.diandong.other.AdEventListener;
import com.nd.diandong.other.AdLoadCallback;

public class AdWebClient extends WebViewClient {
	private AdEventListener callback;
	private AdLoadCallback loadCallback;
	private AdDialog dialog;

	public AdWebClient(AdEventListener callback, AdLoadCallback loadCallback) {
		this.callback = callback;
		this.loadCallback = loadCallback;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (callback != null) {
			callback.onLoadFailed("WebView onReceivedError");
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (callback != null) {
			// Hands the page body to the "handler" JavaScript interface for checking
			view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
		}

		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (callback != null) {
			callback.onAdClicked();
		}

		Context context = view.getContext();

		String[] parts = url.toLowerCase().split(":");

		if (parts.length >= 2) {
			if ("tel".equals(parts[0])) {
				Uri uri = Uri.parse("tel:" + parts[1]);
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				// NEW_TASK is set because the view's context is not known to be an Activity, and
				// starting an activity from any other context needs it.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if ("geo".equals(parts[0])) {
				String[] coords = parts[1].split(",");
				Uri uri = Uri.parse("http://maps.google.com/maps?q="
						+ coords[0] + "," + coords[1]);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if ("pkg".equals(parts[0])) {
				// The suffix test uses the URL as given, not the lowercased parts.
				if (url.endsWith("mp4")) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("pkg:", "")));
					it.setDataAndType(Uri.parse(url.replace("pkg:", "")), "video/*");
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else {
					DownloadService.startDownloadApk(context, url.replace("pkg:", ""));
				}
			} else if ("video".equals(parts[0])) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("video:", "")));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setDataAndType(Uri.parse(url.replace("video:", "")), "video/*");
				context.startActivity(it);
			} else {
				// The dialog is built lazily on the first click and then reused, with only its URL
				// changing.
				if (dialog == null) {
					dialog = new AdDialog(context, loadCallback);
				}
				dialog.loadUrl(url);
				dialog.show();
			}
		}

		// Returning true for every URL means the WebView itself never navigates, including when no
		// branch matched.
		return true;
	}
}
