/*
 * A ViewPager subclass that adds nothing beyond the attribute constructor used when a layout
 * inflates it.
 */
package cn.wk.libs4a.view.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager, as the layout wk_gallery names it.
 */
public class WKViewPager extends ViewPager {

	public WKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
