package com.nd.diandong.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nd.diandong.AdListener;

/** The SDK's example host: layout diandong_example holds an ExampleAdView with its appsec; logs what it hears. */
public class ExampleActivity extends Activity implements AdListener {
	static final String TAG = "DiandongExample";

	ExampleAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The example's layout and id are not in the game's committed R, so they are looked up by name
		setContentView(getResources().getIdentifier("diandong_example", "layout", getPackageName()));
		adView = findViewById(getResources().getIdentifier("diandong_ad", "id", getPackageName()));
		adView.setOnAdListener(this);
	}

	@Override
	public void onReceiveAd() {
		Log.i(TAG, "ad shown");
	}

	@Override
	public void onFailedToReceiveAd(String reason) {
		Log.i(TAG, "no ad: " + reason);
	}

	@Override
	public void onClickAd() {
		Log.i(TAG, "ad clicked");
	}
}
