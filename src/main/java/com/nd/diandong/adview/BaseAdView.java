/*
 * Provides an abstract RelativeLayout that hosts an AdWebView ad; subclasses only choose layout
 * params from the screen size. Attaching to a window starts the flow: the appsec and the network
 * are checked, a hidden web view is added, an AdViewHandler is created and sent MSG_LOAD, the
 * animation is prepared, and ActivityTracker starts. Helper objects such as the handler, the click
 * and load callbacks, and the layout listener are given this view and read or set its private
 * state through the static accessors. Window focus gates MSG_SHOW, and detaching releases
 * everything.
 */
package com.nd.diandong.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.nd.diandong.AdListener;
import com.nd.diandong.other.ActivityTracker;
import com.nd.diandong.other.AdClickCallback;
import com.nd.diandong.other.AdEventListener;
import com.nd.diandong.other.AdLayoutListener;
import com.nd.diandong.other.AdLayoutListenerImpl;
import com.nd.diandong.other.AdLoadCallback;
import com.nd.diandong.other.AdLoadCallbackImpl;
import com.nd.diandong.other.AdViewHandler;
import com.nd.diandong.other.DisplayUtils;
import com.nd.diandong.other.NetworkUtils;
import com.nd.diandong.other.ToastUtils;

public abstract class BaseAdView extends RelativeLayout {

	private String appSec;
	private String url;
	private Handler handler;
	private AdWebView webView;
	private AnimationSet animationSet;

	private int mode;
	private boolean windowFocused;
	private boolean pendingShow;
	
	private AdListener adListener;

	public BaseAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Mode starts at 0, and focus is assumed until onWindowFocusChanged reports otherwise.
		mode = 0;
		windowFocused = true;
		pendingShow = false;

		// The attribute may be absent, which gives null; startAd then only shows a toast.
		appSec = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.nd.diandong", "appsec");
	}

	public BaseAdView(Context context, String appsec) {
		super(context);
		mode = 0;
		windowFocused = true;
		pendingShow = false;

		this.appSec = appsec;
	}
	
	public void setOnAdListener(AdListener listener) {
		this.adListener = listener;
	}

	/**
	 * With an empty appsec a toast is shown, and with no network nothing happens at all. In both
	 * cases handler stays null, so the send methods do nothing.
	 */
	private void startAd() {
		if (TextUtils.isEmpty(appSec)) {
			ToastUtils.show(getContext(), "请确认您的appsec是否完整", 3);
		} else if (NetworkUtils.isNetworkAvailable(getContext())) {
			setupView();
			startLoading();
			setupAnimation();

			ActivityTracker.init(getContext(), appSec, "diandong_sdk");
			// The cast requires the view's context to be an Activity, here and in
			// releaseResources.
			ActivityTracker.start((Activity) getContext());
		}
	}

	private void setupView() {
		this.setBackgroundColor(0x00000000);

		// The full display width and height are handed to the subclass, which decides how the web
		// view is placed.
		Display display = DisplayUtils.getDisplay(getContext());
		RelativeLayout.LayoutParams p = createLayoutParams(display.getWidth(),
				display.getHeight());

		webView = createWebView();
		addView(webView, p);
	}

	private void setupAnimation() {
		animationSet = new AnimationSet(true);

		// The animation scales from 0.5 to 1.1 about the view's centre, and fades from half to
		// full opacity, both over 1000 ms.
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.1f, 0.5f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1000);
		sa.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.accelerate_interpolator));

		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1000);

		animationSet.addAnimation(sa);
		animationSet.addAnimation(aa);
	}

	private AdWebView createWebView() {
		AdWebView webView = new AdWebView(getContext(),
				createClickCallback(), createLoadCallback());
		webView.setVisibility(View.INVISIBLE);

		return webView;
	}

	private void startLoading() {
		// This runs after setupView, so the web view already exists when the handler processes
		// MSG_LOAD through getWebView.
		handler = new AdViewHandler(this);
		handler.sendEmptyMessage(AdViewHandler.MSG_LOAD);
	}

	private void sendReadyMessage() {
		if (handler != null) {
			handler.sendEmptyMessage(AdViewHandler.MSG_SHOW);
		}
	}

	/**
	 * Lets outside helpers queue MSG_STOP without reaching the private sender.
	 */
	public static void triggerStop(BaseAdView adView) {
		adView.sendStopMessage();
	}

	private void sendStopMessage() {
		if (handler != null) {
			handler.sendEmptyMessage(AdViewHandler.MSG_STOP);
		}
	}

	private AdEventListener createClickCallback() {
		return new AdClickCallback(this);
	}

	private AdLoadCallback createLoadCallback() {
		return new AdLoadCallbackImpl(this);
	}

	public static AdLayoutListener getLayoutListener(BaseAdView adView) {
		return adView.createLayoutListener();
	}

	private AdLayoutListener createLayoutListener() {
		return new AdLayoutListenerImpl(this);
	}

	protected abstract RelativeLayout.LayoutParams createLayoutParams(
			int width, int height);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAd();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Resources are released before the superclass detaches, while getContext and the child
		// views are still reachable.
		releaseResources();
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		windowFocused = hasWindowFocus;

		// MSG_SHOW is sent only when focus returns, a URL has been set and a show is pending.
		// Losing focus clears the pending flag, so a show must be requested again after that.
		if (windowFocused) {
			if (url != null) {
				if (pendingShow) {
					sendReadyMessage();
				}
			}
		} else {
			pendingShow = false;
		}
	}

	private void releaseResources() {
		ActivityTracker.stop((Activity) getContext());
		if (url != null) {
			url = null;
		}

		if (handler != null) {
			// Passing null drops every queued message and callback, so none reach the destroyed
			// web view.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (webView != null) {
			// The view is removed from the layout before destroy, so no destroyed WebView stays
			// attached.
			removeView(webView);
			webView.destroy();
			webView = null;
		}

		if (animationSet != null) {
			animationSet = null;
		}
	}

	/**
	 * These static accessors are how the handler and callbacks share this view's state.
	 */
	public static void setUrl(BaseAdView adView, String url) {
		adView.url = url;
	}

	public static String getUrl(BaseAdView adView) {
		return adView.url;
	}

	public static Handler getHandler(BaseAdView adView) {
		return adView.handler;
	}

	public static AdWebView getWebView(BaseAdView adView) {
		return adView.webView;
	}

	public static AnimationSet getAnimationSet(BaseAdView adView) {
		return adView.animationSet;
	}

	public static String getAppSec(BaseAdView adView) {
		return adView.appSec;
	}

	public static boolean isWindowFocused(BaseAdView adView) {
		return adView.windowFocused;
	}

	public static int getMode(BaseAdView adView) {
		return adView.mode;
	}
	
	public static void setMode(BaseAdView adView, int mode) {
		adView.mode = mode;
	}
	
	public static void setPendingShow(BaseAdView adView, boolean pending) {
		adView.pendingShow = pending;
	}
	
	public static AdListener getAdListener(BaseAdView adView) {
		return adView.adListener;
	}
}
