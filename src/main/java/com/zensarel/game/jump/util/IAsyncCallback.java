/*
 * A two-step job for AsyncTaskLoader: doJob runs in the background, then onComplete runs on the UI
 * thread.
 */
package com.zensarel.game.jump.util;

public interface IAsyncCallback {
	void doJob();
	void onComplete();
}
