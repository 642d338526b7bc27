/*
 * Runs each callback's doJob in argument order on the background thread, then, once all have
 * finished, each onComplete in the same order on the UI thread.
 */
package com.zensarel.game.jump.util;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	IAsyncCallback[] mCallbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		this.mCallbacks = params;
		int count = params.length;
		for (int i = 0; i < count; ++i) {
			params[i].doJob();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		int count = mCallbacks.length;
		for (int i = 0; i < count; i++) {
			mCallbacks[i].onComplete();
		}
	}
}
