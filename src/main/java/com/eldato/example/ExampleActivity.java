package com.eldato.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldato.android.EldatoLayout;
import com.eldato.android.EldatoListener;
import com.eldato.android.EldatoTracking;

/** The SDK's example host: an EldatoLayout made in code atop its layout; logs what it hears. */
public class ExampleActivity extends Activity implements EldatoListener {
	static final String TAG = "EldatoExample";

	EldatoLayout adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		adView = new EldatoLayout(this);
		layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		adView.setEldatoListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EldatoTracking.onResume(this);
	}

	@Override
	protected void onPause() {
		EldatoTracking.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EldatoLayout.clean();
		super.onDestroy();
	}

	@Override
	public void onRequestAd() {
		Log.i(TAG, "ad requested");
	}

	@Override
	public void onImpressionAd() {
		Log.i(TAG, "ad shown");
	}

	@Override
	public void onimpressioinFailed() {
		Log.i(TAG, "no ad");
	}

	@Override
	public void onClickAd() {
		Log.i(TAG, "ad clicked");
	}
}
