/*
 * Runs doInBackground once or twice on a worker thread and posts each non-empty answer back to the
 * main thread. With readLocal, the kept copy goes first, and the network answer follows only when
 * it differs. For example, kept "A" then network "A" gives one call, and network "B" gives two.
 */
package cn.wk.libs4a.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A request task that starts itself once the subclass constructor has run: doInBackground off the
 * main thread, doOnPostExecute on it. With readLocal the kept copy is handed over first (isLocal
 * true), then the network's answer if it differs. An empty answer, a failed request, is not handed
 * over.
 */
public abstract class WKAsyncTaskPro {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final boolean readLocal;

	public WKAsyncTaskPro(Context context) {
		this(context, false, true);
	}

	public WKAsyncTaskPro(Context context, boolean readLocal) {
		this(context, readLocal, true);
	}

	/**
	 * @param showProgress accepted for the callers' form; nothing is shown
	 */
	public WKAsyncTaskPro(Context context, boolean readLocal, boolean showProgress) {
		this.readLocal = readLocal;
		// Posted, so the fields that a subclass sets after super(...) are set before the start.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String kept = null;
						if (WKAsyncTaskPro.this.readLocal) {
							// An empty kept copy, which WKHttpRequest returns when it has none, is
							// dropped by deliver, so only the network answer arrives.
							kept = doInBackground(true);
							deliver(kept, true);
						}
						String result = doInBackground(false);
						if (result == null || !result.equals(kept)) {
							deliver(result, false);
						}
					}
				}).start();
			}
		});
	}

	private void deliver(final String result, final boolean isLocal) {
		// Null and empty answers are dropped here, so doOnPostExecute never sees them.
		if (result == null || result.length() == 0) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				doOnPostExecute(result, isLocal);
			}
		});
	}

	protected abstract String doInBackground(boolean... isLocal);

	protected abstract void doOnPostExecute(String result, boolean isLocal);
}
