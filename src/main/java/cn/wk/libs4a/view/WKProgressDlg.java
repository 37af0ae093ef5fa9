/*
 * Keeps at most one ProgressDialog in a static field: showDialog dismisses any open one before it
 * shows a new one, and show and hide wrap showDialog and stopDialog.
 */
package cn.wk.libs4a.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time for the whole app.
 */
public class WKProgressDlg {

	private static ProgressDialog dialog;

	public static void showDialog(Context ctx, String message) {
		stopDialog();
		dialog = new ProgressDialog(ctx);
		dialog.setMessage(message);
		dialog.show();
	}

	public static void stopDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void show(Activity act, boolean cancelable) {
		// Shows an empty message, then applies cancelable.
		showDialog(act, "");
		dialog.setCancelable(cancelable);
	}

	public static void hide() {
		stopDialog();
	}
}
