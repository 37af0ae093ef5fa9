/*
 * Keeps the Context for subclasses; getItem gives null and getItemId gives the position.
 */
package cn.wk.libs4a.view.list;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter that keeps its Context; subclasses supply getCount and getView.
 */
public abstract class WKBaseAdapter extends BaseAdapter {

	protected Context ctx;

	public WKBaseAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so a row's id changes when earlier rows change.
		return position;
	}
}
