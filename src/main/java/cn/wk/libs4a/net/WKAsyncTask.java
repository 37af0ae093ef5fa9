/*
 * Forwards onPostExecute, which AsyncTask runs on the main thread, to doOnPostExecute; the context
 * argument is not kept.
 */
package cn.wk.libs4a.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that hands its result to doOnPostExecute; started with execute().
 */
public abstract class WKAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public WKAsyncTask(Context context) {
	}

	@Override
	protected void onPostExecute(Result result) {
		doOnPostExecute(result);
	}

	protected abstract void doOnPostExecute(Result result);
}
