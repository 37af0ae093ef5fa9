/*
 * Two ways to attach an empty view to a list-like view.
 */
package cn.wk.libs4a.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
