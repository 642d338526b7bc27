package com.nd.diandong.other;

/** What the in-app dialog tells of loading the ad's page. */
public interface AdLoadCallback {
	void onLoadFailed(String description);
}
