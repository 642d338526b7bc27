/*
 * Creates one banner ad view in the game's root layout, then moves it among six top or bottom
 * positions and toggles its visibility. All view work is posted to the UI thread through the
 * activity captured by add. Every method shares the static fields, so add must run before showAd
 * or hideAd do anything. A second add replaces the view the other methods act on, while the first
 * view stays in the layout.
 */
package com.zensarel.game.jump.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zensarel.game.jump.JumpActivity;

public class AdMobUtils {

	/**
	 * Set inside the UI-thread runnable of add, so it stays null until that runnable has run;
	 * showAd and hideAd return early while it is null.
	 */
	private static AdView mAdView;
	private static Activity mActivity;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static AdView add(final JumpActivity pContext, final AdSize pSize,
			final String pId) {
		// Stored outside the runnable so showAd and hideAd can post to the same UI thread as soon
		// as add returns.
		mActivity = pContext;
		pContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mAdView = new AdView(pContext, pSize, pId);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				mAdView.setLayoutParams(params);
				AdRequest adRequest = new AdRequest();
				pContext.getRootLayout().addView(mAdView);
				mAdView.loadAd(adRequest);
				// The request starts loading while the view is hidden, so a later showAd only has
				// to set position and visibility.
				mAdView.setVisibility(View.INVISIBLE);
			}
		});
		// runOnUiThread runs the action at once when called on the UI thread, so the new view is
		// returned then; from another thread the field is read before the posted action runs and
		// holds the previous view or null.
		return mAdView;
	}

	/**
	 * Position codes for showAd; each pairs a parent-top or parent-bottom rule with a left,
	 * horizontal-center or right rule.
	 */
	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_CENTER = 4;
	public static final int BOTTOM_RIGHT = 5;

	public static void showAd(final int pos) {
		if (mActivity == null || mAdView == null)
			return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A code outside 0 to 5 matches no case, so the view keeps its current layout
				// params and is still made visible.
				switch (pos) {
				case TOP_LEFT: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mAdView.setLayoutParams(params);
					break;
				}
				case TOP_CENTER: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mAdView.setLayoutParams(params);
					break;
				}
				case TOP_RIGHT: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mAdView.setLayoutParams(params);
					break;
				}
				case BOTTOM_LEFT: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mAdView.setLayoutParams(params);
					break;
				}
				case BOTTOM_CENTER: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mAdView.setLayoutParams(params);
					break;
				}
				case BOTTOM_RIGHT: {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mAdView.setLayoutParams(params);
					break;
				}
				}
				
				mAdView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Hides without removing, so the view keeps its place and its loaded ad for the next showAd.
	 */
	public static void hideAd() {
		if (mActivity == null || mAdView == null)
			return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.setVisibility(View.INVISIBLE);
			}
		});
	}
}
