/*
 * Keeps the attaching activity under two names and reaches the IApplication through it.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.telravio.ydxq.IApplication;

/**
 * Base of the booking steps: the activity that holds the step (set on attach, before the view is
 * made), the step's view, and the app.
 */
public class BaseFragment extends Fragment {

	public Activity context;
	public Activity activity;
	public View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context and activity always hold the same object.
		this.context = activity;
		this.activity = activity;
	}

	public IApplication app() {
		// Needs onAttach to have run; before that, context is null.
		return (IApplication) context.getApplicationContext();
	}
}
