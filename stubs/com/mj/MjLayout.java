// Stand-in for the downloaded ad SDK's ad layout, as EldatoRouter's built-in config and
// EldatoTracking call it: it adds itself to the layout it is given, requests an ad whenever its
// window turns visible and, having none to show, reports a failed impression; counted clicks and
// tracking calls are reported (the latter logged). Nothing is fetched or shown.
package com.mj;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class MjLayout extends RelativeLayout {
	public static final String TAG = "MjLayout";

	private MjInterface mjInterface;
	private int windowVisibility = GONE;

	public MjLayout(final Context pContext, final AttributeSet pAttrs, final RelativeLayout pParent) {
		super(pContext, pAttrs);
		this.attach(pParent);
	}

	public MjLayout(final Activity pActivity, final String pAppKey, final RelativeLayout pParent) {
		super(pActivity);
		this.attach(pParent);
	}

	private void attach(final RelativeLayout pParent) {
		this.setClickable(true);
		// A banner's place: full width, 50 dp high
		pParent.addView(this, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * this.getResources().getDisplayMetrics().density)));
	}

	public void setMjInterface(final MjInterface pMjInterface) {
		this.mjInterface = pMjInterface;
	}

	/**
	 * Both the framework and the router hand this on; only a change to visible requests an ad.
	 */
	@Override
	public void onWindowVisibilityChanged(final int pVisibility) {
		super.onWindowVisibilityChanged(pVisibility);
		final boolean turnedVisible = pVisibility == VISIBLE && this.windowVisibility != VISIBLE;
		this.windowVisibility = pVisibility;
		if (turnedVisible && this.mjInterface != null) {
			this.mjInterface.onRequestAd(this);
			this.mjInterface.onimpressioinFailed(this);
		}
	}

	public void countClick() {
		if (this.mjInterface != null) {
			this.mjInterface.onClickAd(this);
		}
	}

	public void clean() {
		this.mjInterface = null;
		if (this.getParent() != null) {
			((RelativeLayout) this.getParent()).removeView(this);
		}
	}

	public void onResume(final Activity pActivity) {
		Log.i(TAG, "onResume " + pActivity.getClass().getSimpleName());
	}

	public void onPause(final Activity pActivity) {
		Log.i(TAG, "onPause " + pActivity.getClass().getSimpleName());
	}

	public void onEvent(final Context pContext, final String pEvent, final long pValue) {
		Log.i(TAG, "onEvent " + pEvent + " " + pValue);
	}

	public void onEventBegin(final Context pContext, final String pEvent) {
		Log.i(TAG, "onEventBegin " + pEvent);
	}

	public void onEventEnd(final Context pContext, final String pEvent) {
		Log.i(TAG, "onEventEnd " + pEvent);
	}

	public void onError(final Context pContext, final String pError) {
		Log.i(TAG, "onError " + pError);
	}
}
