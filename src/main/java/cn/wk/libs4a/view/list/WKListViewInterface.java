/*
 * The callbacks WKListViewUtils makes: getData and getDataBack for each page load, and
 * createViewHolder with getItemViewId for each new row view.
 */
package cn.wk.libs4a.view.list;

import android.view.View;

/**
 * What a screen supplies to WKListViewUtils: the request for the current page, the handling of its
 * answer, and the row layout with its holder.
 */
public interface WKListViewInterface {

	/**
	 * Runs off the main thread and returns the raw answer for the current page.
	 */
	public String getData(boolean... isLocal);

	/**
	 * Runs on the main thread with a non-empty answer of getData.
	 */
	public void getDataBack(String result, boolean isLocal);

	/**
	 * Called once per inflated row; the holder then stays with that view.
	 */
	public WKViewHolder createViewHolder(View view);

	public int getItemViewId();
}
