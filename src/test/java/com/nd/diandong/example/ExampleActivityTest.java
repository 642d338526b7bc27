/*
 * Exercises the example banner from attach to release. Creation is gated on a non-empty appsec and
 * an active network, and the ad page is requested while hidden. The page body comes back through
 * the "handler" JavaScript interface and is shown at once or on window focus. A body not shaped
 * like an ad counts as a load failure, and detaching releases the WebView. start() keeps the
 * controller and WebView, page() plays the WebView's part after loading, and heard() gathers the
 * host's log messages to show which callbacks fired and in what order.
 */
package com.nd.diandong.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.nd.diandong.adview.AdWebView;
import com.nd.diandong.adview.BaseAdView;
import com.nd.diandong.adview.LoadSourceHandler;

/** The example's banner on attach, its ad page, showing, failure and release. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
	/**
	 * A body shaped like an ad: a link whose click calls onClickAD, wrapped around an image; it is
	 * used wherever the ad must be accepted.
	 */
	static final String AD = "<a href=\"#\" onclick=\"onClickAD()\"><img src=\"ad.png\"></a>";

	private ActivityController<ExampleActivity> controller;
	private AdWebView webView;

	private ExampleActivity start() {
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		webView = BaseAdView.getWebView(controller.get().adView);
		return controller.get();
	}

	// Does the WebView's part: the page finishes, then its script hands the body to "handler"
	private void page(String body) {
		// onPageFinished gets the last loaded URL, so the client reacts as it would to the real ad
		// page; it answers by loading the javascript: URL checked next.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals("javascript:window.handler.show(document.body.innerHTML);", shadowOf(webView).getLastLoadedUrl());
		((LoadSourceHandler) shadowOf(webView).getJavascriptInterface("handler")).show(body);
		// show() hands its work to the main thread, so idling the looper runs it before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> heard() {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
			list.add(item.msg);
		}
		return list;
	}

	@Test
	public void emptyAppsecShowsToast() {
		ExampleActivity activity = start();
		// An ExampleAdView with an empty appsec shows the appsec toast instead of requesting
		// anything.
		activity.addContentView(new ExampleAdView(activity, ""), new ViewGroup.LayoutParams(100, 100));
		assertEquals("请确认您的appsec是否完整", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkBuildsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the banner adds no children, so no WebView is ever built.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, start().adView.getChildCount());
	}

	@Test
	public void adPageRequestedHiddenThenShownAtOnce() {
		ExampleActivity activity = start();
		assertEquals(View.INVISIBLE, webView.getVisibility());
		// The page is requested while the WebView stays INVISIBLE, and the example's appsec goes
		// in the query string.
		assertEquals("http://127.0.0.1:8080/diandong/ad?appsec=example-appsec", shadowOf(webView).getLastLoadedUrl());

		page(AD);
		assertEquals(View.VISIBLE, webView.getVisibility());
		// Showing starts the banner's own AnimationSet on the WebView, and the host hears "ad
		// shown" exactly once.
		assertSame(BaseAdView.getAnimationSet(activity.adView), shadowOf(webView).getAnimations().get(0));
		assertEquals("[ad shown]", heard().toString());
	}

	@Test
	public void adWaitsForFocus() {
		start();
		// Without window focus the loaded ad stays hidden; regaining focus shows it and fires the
		// callback only then.
		controller.windowFocusChanged(false);
		page(AD);
		assertEquals(View.INVISIBLE, webView.getVisibility());

		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals("[ad shown]", heard().toString());
	}

	@Test
	public void otherBodyIsLoadFailure() {
		ExampleActivity activity = start();
		page("<p>nothing here</p>");
		// A body without the ad shape sets the WebView to GONE, clears the URL, and the host hears
		// one failure.
		assertEquals(View.GONE, webView.getVisibility());
		assertNull(BaseAdView.getUrl(activity.adView));
		assertEquals("[no ad: 网页为空]", heard().toString());
	}

	@Test
	public void detachReleases() {
		ExampleActivity activity = start();
		((ViewGroup) activity.adView.getParent()).removeView(activity.adView);
		// Removing the view from its parent drops its WebView, handler and URL references.
		assertNull(BaseAdView.getWebView(activity.adView));
		assertNull(BaseAdView.getHandler(activity.adView));
		assertNull(BaseAdView.getUrl(activity.adView));

		// A page answering late changes nothing
		((LoadSourceHandler) shadowOf(webView).getJavascriptInterface("handler")).show(AD);
		// A show arriving after release finds nothing to act on, so visibility stays INVISIBLE and
		// no callback is logged.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, webView.getVisibility());
		assertEquals(0, heard().size());
	}

	@Test
	public void reattachBuildsOneFreshWebView() {
		ExampleActivity activity = start();
		// The ad loads, but the view is detached before its show runs, then attached again
		((LoadSourceHandler) shadowOf(webView).getJavascriptInterface("handler")).show(AD);
		ViewGroup parent = (ViewGroup) activity.adView.getParent();
		parent.removeView(activity.adView);
		// The show is still pending when the view is detached and reattached, so the old WebView
		// is destroyed and its pending show does nothing.
		parent.addView(activity.adView);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(shadowOf(webView).wasDestroyCalled());
		// Only one child remains, the newly built WebView, hidden and waiting for its own page.
		assertEquals(1, activity.adView.getChildCount());
		AdWebView fresh = BaseAdView.getWebView(activity.adView);
		assertSame(fresh, activity.adView.getChildAt(0));
		assertEquals(View.INVISIBLE, fresh.getVisibility());
		assertEquals(0, heard().size());
	}
}
