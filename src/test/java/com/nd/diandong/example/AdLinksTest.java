/*
 * Checks where the example banner's ad WebView sends each kind of link, under Robolectric. start()
 * builds a fresh activity before each test and keeps its AdWebView. follow() is the shared step:
 * it hands a URL to the WebView client's shouldOverrideUrlLoading, requires it to be intercepted,
 * and returns the next activity the application started. That activity is null when the link led
 * to a service or a dialog instead. Downloads run through a local HTTP server and DownloadService,
 * and page errors through the client's onReceivedError.
 */
package com.nd.diandong.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.nd.diandong.DownloadService;
import com.nd.diandong.adview.AdWebView;
import com.nd.diandong.adview.BaseAdView;
import com.nd.diandong.other.AdDialog;
import com.sun.net.httpserver.HttpServer;

/** How the ad's links route, followed from the example's banner. */
@RunWith(RobolectricTestRunner.class)
public class AdLinksTest {
	private Application app;
	private AdWebView webView;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// The WebView comes from the example's own banner, so every test meets the client that the
		// real ad view installed.
		webView = BaseAdView.getWebView(Robolectric.buildActivity(ExampleActivity.class).setup().get().adView);
	}

	private Intent follow(String url) {
		// Every followed link must be intercepted; links that start a service or a dialog leave no
		// started activity, so callers then get null.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void telDialsAndHostHearsClick() {
		Intent dial = follow("tel:10086");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		// The first message logged under ExampleActivity.TAG is the host's click callback, so a
		// tel link both opens the dialer and reports the click.
		assertEquals("ad clicked", ShadowLog.getLogsForTag(ExampleActivity.TAG).get(0).msg);
	}

	@Test
	public void geoOpensMap() {

		// A geo link becomes a maps web URL whose q parameter carries the same coordinates,
		// 39.9,116.4.
		assertEquals("http://maps.google.com/maps?q=39.9,116.4", follow("geo:39.9,116.4").getDataString());
	}

	@Test
	public void videosPlay() {
		Intent pkg = follow("pkg:http://127.0.0.1/v.mp4");
		assertEquals("http://127.0.0.1/v.mp4", pkg.getDataString());
		assertEquals("video/*", pkg.getType());

		Intent video = follow("video:http://127.0.0.1/w.3gp");
		assertEquals("http://127.0.0.1/w.3gp", video.getDataString());
		assertEquals("video/*", video.getType());
	}

	@Test
	public void pkgDownloadsApkThenOffersInstall() throws Exception {
		final byte[] apk = "PK fake apk".getBytes("UTF-8");
		// Port 0 lets the system pick a free port; the actual port is read back from getAddress
		// when the link is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			String link = "http://127.0.0.1:" + server.getAddress().getPort();
			Intent install = download(link + "/app.apk");
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at a local file, and its bytes must equal the served body,
			// so the whole response was written.
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

			// The server has no context for missing.apk, so the download fails, no activity
			// starts, and the failure toast appears.
			assertNull(download(link + "/missing.apk"));
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally frees the port even when an assertion above fails.
			server.stop(0);
		}
	}

	// Follows a pkg link, runs the service it starts and waits for its answer on the main thread
	private Intent download(String url) throws InterruptedException {
		// A pkg link to an apk starts no activity; the started service intent is picked up
		// instead.
		assertNull(follow("pkg:" + url));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) runs onStartCommand with flags 0 and startId 1 on a service built
		// from the captured intent.
		DownloadService ds = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
		// The service finishes off the main thread; the loop idles the main looper so posted work
		// runs, polling up to 200 times every 20 ms (about 4 s) until the service stops itself.
		for (int i = 0; i < 200 && !shadowOf(ds).isStoppedBySelf(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(ds).isStoppedBySelf());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pageErrorIsLoadFailure() {
		// A load error on the banner's page counts as no ad, and the host logs it.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "x");
		assertEquals("no ad: WebView onReceivedError", ShadowLog.getLogsForTag(ExampleActivity.TAG).get(0).msg);
	}

	@Test
	public void otherLinksOpenInAppDialog() {
		// Plain http links open in an AdDialog inside the app rather than in an external activity.
		assertNull(follow("http://127.0.0.1/landing.html"));
		AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's first content child is the WebView that loaded the landing page.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/landing.html", shadowOf(page).getLastLoadedUrl());

		// The dialog's page failing is told to the user
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/landing.html");
		assertEquals("网页加载失败", ShadowToast.getTextOfLatestToast());
	}
}
