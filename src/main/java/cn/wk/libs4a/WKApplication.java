/*
 * Starts the library's shared services in onCreate: preferences, the image loader and its options.
 * Toasts go through a main-thread handler and the static instance, so any thread can raise them
 * once onCreate has run. The base activities keep curAct and mList up to date, and the dialog and
 * keyboard helpers act on curAct.
 */
package cn.wk.libs4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.itotem.imageloader.core.DisplayImageOptions;
import com.itotem.imageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The library's Application: server prefix, messages, the open activities, preferences and the
 * image loader.
 */
public class WKApplication extends Application {

	/**
	 * Server prefix; request paths are appended bare, so it ends in "/". The system property
	 * "ydxq.base_url" may point it elsewhere.
	 */
	public static String BASE_URL = System.getProperty("ydxq.base_url", "http://127.0.0.1:8080/");

	/** The activity in front, set by the base activities. */
	public static Activity curAct;

	private static WKApplication instance;
	/**
	 * Bound to the main looper when the class loads, so posted work always runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The open activities, added on create and removed on destroy. */
	public ArrayList<Activity> mList = new ArrayList<Activity>();
	public WKPreferences sp;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so showToast needs onCreate to have run.
		instance = this;
		sp = new WKPreferences(getSharedPreferences("wk_preferences", Context.MODE_PRIVATE));
		imageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disc by default.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	}

	public static void showToast(final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMsg(String msg) {
		showToast(msg);
	}

	/**
	 * A question on the activity in front with two answers.
	 */
	public static void showMsg(String msg, String okText, DialogInterface.OnClickListener ok,
			String cancelText, DialogInterface.OnClickListener cancel) {
		// Not posted to the main thread: call it from the UI thread while a front activity is set.
		new AlertDialog.Builder(curAct).setMessage(msg).setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, cancel).show();
	}

	public void recycleImageView(ImageView view) {
		if (view != null) {
			// Drops the view's reference to its drawable; a null view is ignored.
			view.setImageDrawable(null);
		}
	}

	public void hideInputKeyboard() {
		if (curAct == null) {
			return;
		}
		// Nothing happens when no activity is in front or no view has focus.
		View focus = curAct.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Key-value settings kept in the app's preferences; a missing string reads as "".
	 */
	public static class WKPreferences {
		private final SharedPreferences prefs;

		public WKPreferences(SharedPreferences prefs) {
			this.prefs = prefs;
		}

		public String getString(String key) {
			// A missing key gives "", never null.
			return prefs.getString(key, "");
		}

		public String getString(String key, String def) {
			return prefs.getString(key, def);
		}

		public void setString(String key, String value) {
			// commit writes synchronously, so a read right after sees the value.
			prefs.edit().putString(key, value).commit();
		}

		public boolean getBoolean(String key, boolean def) {
			return prefs.getBoolean(key, def);
		}

		public void setBoolean(String key, boolean value) {
			prefs.edit().putBoolean(key, value).commit();
		}
	}
}
