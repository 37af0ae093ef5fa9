/*
 * Holds the tabs in one horizontal LinearLayout inside the scroll view. setViewPager must come
 * first, because it installs a PageListener and builds the tabs from the pager's adapter. Two
 * positions are tracked apart: currentPosition and currentPositionOffset follow the pager's
 * scrolling and drive the indicator and auto-scroll, while selectedPosition follows page selection
 * and drives tab styles. Setters that change tab views reapply every style; the others only
 * redraw.
 */
package cn.wk.libs4a.view.slidetab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

/**
 * A scrolling row of tabs, one for each page title of a ViewPager. The tab of the shown page is
 * selected and marked by the indicator line, which follows the pager as it scrolls; a tap on a tab
 * shows its page. Sizes given to the setters are in pixels.
 */
public class WKPaperSlidingTabStrip extends HorizontalScrollView {

	/** Whether the underline and the dividers between tabs are drawn. */
	public boolean tabLinesHave = true;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * The page at the left of the pager's scroll, with the offset as the fraction 0 to 1 towards
	 * the next page.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;
	/**
	 * The last scroll applied, so repeated calls with the same target skip scrollTo.
	 */
	private int lastScrollX;
	private Paint rectPaint = new Paint();
	private Paint dividerPaint = new Paint();

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand;
	private boolean textAllCaps = true;
	private int tabTextSize;
	/** 0: the selected tab keeps the text size of the others. */
	private int tabTextSizeSelected;
	private int tabTextColor = 0xFF666666;
	/** 0: the selected tab keeps the text colour of the others. */
	private int tabTextColorSelected;
	private int tabTypefaceStyle = Typeface.BOLD;

	public WKPaperSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip's width when the tabs are narrower,
		// so expanded tabs can share it. setWillNotDraw(false) is needed because a ViewGroup skips
		// onDraw by default.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Defaults are set first so each styled attribute falls back to them; tabTextSize has no
		// attribute.
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		scrollOffset = dp(52);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WKPaperSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_indicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_underlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_dividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.WKPaperSlidingTabStrip_indicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.WKPaperSlidingTabStrip_underlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.WKPaperSlidingTabStrip_dividerPadding, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.WKPaperSlidingTabStrip_tabPaddingLeftRight, tabPadding);
		scrollOffset = a.getDimensionPixelSize(R.styleable.WKPaperSlidingTabStrip_scrollOffset, scrollOffset);
		tabBackgroundResId = a.getResourceId(R.styleable.WKPaperSlidingTabStrip_tabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.WKPaperSlidingTabStrip_shouldExpand, shouldExpand);
		textAllCaps = a.getBoolean(R.styleable.WKPaperSlidingTabStrip_textAllCaps, textAllCaps);
		a.recycle();

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	/**
	 * Truncates to whole pixels: at density 1.5, dp(8) is 12 and dp(52) is 78.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Takes the pager's page changes and shows its titles. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** Builds the tabs anew from the pager adapter's page titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// The pager needs an adapter here. Titles pass through String.valueOf, so a null title
		// shows as "null".
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		// Each tab reports the index it was created with, so the tabs must be rebuilt when pages
		// are added or removed.
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// With shouldExpand, each tab gets width 0 and weight 1, so all tabs share the width
		// equally; otherwise a tab is its text plus padding.
		tabsContainer.addView(tab, position, shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == selectedPosition;
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setSelected(selected);
			// A selected size or colour of 0 falls back to the unselected one.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && tabTextSizeSelected != 0 ? tabTextSizeSelected : tabTextSize);
			tab.setTypeface(null, tabTypefaceStyle);
			tab.setTextColor(selected && tabTextColorSelected != 0 ? tabTextColorSelected : tabTextColor);
			if (textAllCaps) {
				// Upper-casing replaces the text itself, using the default locale.
				tab.setText(tab.getText().toString().toUpperCase());
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// The offset is a part of the tab's width, and subtracting scrollOffset keeps the followed
		// tab that far from the left edge. For example, a tab at left 300 with offset 0 and
		// scrollOffset 78 scrolls to 222. Only the first tab with no offset scrolls fully to its
		// left.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();
		// the indicator slides from the current tab towards the next one as the pager scrolls
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// With the current tab at 0..100, the next at 100..250 and offset 0.4, the line runs from
		// 40 to 160. The last tab has no next one, so the line stays on it.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		// These coordinates are in the scrolled content, so the line moves with the tabs.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		if (!tabLinesHave) {
			return;
		}
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container, which can be wider than the strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// One divider follows each tab except the last, inset by dividerPadding from the top and
		// bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The strip scrolls by the same fraction of the left page's tab width as the pager has
			// moved.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once the pager settles, the strip snaps to the current tab with no partial
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Restyles every tab so that only the new page's tab shows as selected.
			updateTabStyles();
		}
	}

	/**
	 * Only the unselected text colour changes.
	 */
	public void setTextColorResource(int resId) {
		tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		tabPadding = paddingPx;
		updateTabStyles();
	}

	public void setIndicatorHeight(int heightPx) {
		indicatorHeight = heightPx;
		invalidate();
	}

	public void setUnderlineHeight(int heightPx) {
		underlineHeight = heightPx;
		invalidate();
	}

	public void setDividerPadding(int paddingPx) {
		dividerPadding = paddingPx;
		invalidate();
	}

	public void setTabTextColorSelected(int color) {
		tabTextColorSelected = color;
		updateTabStyles();
	}

	public void setTabTextSizeSelected(int sizePx) {
		tabTextSizeSelected = sizePx;
		updateTabStyles();
	}

	public void setTabTextTypefaceStyle(int style) {
		tabTypefaceStyle = style;
		updateTabStyles();
	}
}
