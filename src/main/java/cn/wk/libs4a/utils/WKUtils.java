/*
 * Collects static helpers that each stand alone. Only playVideoCheck and playVideo work together:
 * the first decides whether to ask before the second starts a viewer.
 */
package cn.wk.libs4a.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

/**
 * Small helpers: the app's version, a phone number check, emulator detection and playing a video.
 */
public class WKUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives 0 rather than an exception.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup gives "" here.
			return "";
		}
	}

	public static boolean isTel(String tel) {
		return RegUtils.isMobileNO(tel);
	}

	public static boolean isEmulator(Context context) {
		// True when any build field matches a typical emulator value, e.g. a fingerprint starting
		// with generic.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.PRODUCT.contains("sdk");
	}

	/**
	 * Opens the video (request code 10086); off Wi-Fi it asks first with message. Runs on the UI
	 * thread, as a page's script bridge calls it from its own thread.
	 */
	public static void playVideoCheck(final Activity activity, final String url, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// With no active network, info is null, so the user is asked just as on mobile
				// data.
				if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
					playVideo(activity, url);
					return;
				}
				// The cancel button has no listener, so declining only closes the dialog.
				new AlertDialog.Builder(activity).setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								playVideo(activity, url);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private static void playVideo(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		// Started for result with 10086, so the host sees the return in onActivityResult under
		// that code.
		activity.startActivityForResult(intent, 10086);
	}
}
