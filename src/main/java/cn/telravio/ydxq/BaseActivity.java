/*
 * Gives the app's screens the screen size in pixels and an app() typed as IApplication, on top of
 * the library's screen lifecycle.
 */
package cn.telravio.ydxq;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.wk.libs4a.WKBaseActivity;

/**
 * Base of the app's screens: the app typed as IApplication, and the screen's size.
 */
public abstract class BaseActivity extends WKBaseActivity {

	public Activity activity;
	public int width;
	public int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because that call runs init and setData, which may read these
		// fields.
		activity = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		super.onCreate(savedInstanceState);
	}

	@Override
	public IApplication app() {
		return (IApplication) super.app();
	}
}
