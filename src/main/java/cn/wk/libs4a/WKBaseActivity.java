/*
 * Registers each screen in the app's list and as curAct, then runs the subclass hooks in a fixed
 * order. onResume makes the screen curAct again and onDestroy unregisters it.
 */
package cn.wk.libs4a;

import android.content.Context;
import android.os.Bundle;

import cn.wk.libs4a.view.WKHeader;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the library's screens: getIntentData, loadXml, init and setData run in that order in
 * onCreate; the views marked @ViewInject are filled inside setContentView.
 */
public abstract class WKBaseActivity extends FinalActivity {

	public Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so the window exists before loadXml sets the layout and init finds its views.
		super.onCreate(savedInstanceState);
		ctx = this;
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

	public WKHeader getHeader() {
		// Null when the layout has no view with id header.
		return (WKHeader) findViewById(R.id.header);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WKApplication.curAct = this;
	}

	@Override
	protected void onDestroy() {
		app().mList.remove(this);
		super.onDestroy();
	}
}
