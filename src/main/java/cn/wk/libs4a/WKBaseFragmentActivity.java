/*
 * Gives fragment screens the same registration and hook order as WKBaseActivity, without ctx or
 * the header lookup.
 */
package cn.wk.libs4a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragments, in the order of WKBaseActivity.
 */
public abstract class WKBaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks, so dialogs shown from init or setData attach to this screen.
		WKApplication.curAct = this;
		app().mList.add(this);
		getIntentData(savedInstanceState);
		loadXml();
		init();
		setData();
	}

	public void getIntentData(Bundle savedInstanceState) {
	}

	public abstract void loadXml();

	public abstract void init();

	public abstract void setData();

	public WKApplication app() {
		return (WKApplication) getApplicationContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen makes it curAct again.
		WKApplication.curAct = this;
	}

	@Override
	protected void onDestroy() {
		app().mList.remove(this);
		super.onDestroy();
	}
}
