/*
 * Setter contract for a pull-to-refresh loading view: its pull, release, refreshing and
 * last-updated labels, plus its drawable and typeface.
 */
package cn.wk.libs4a.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setTextTypeface(Typeface tf);

}
