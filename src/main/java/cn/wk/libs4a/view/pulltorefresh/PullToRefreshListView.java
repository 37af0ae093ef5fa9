/*
 * Wraps an inner ListView in a vertical LinearLayout and gives the list a FrameLayout header
 * holding a hidden small progress bar. onInterceptTouchEvent takes a gesture over once it becomes
 * a downward drag at the top; onTouchEvent then opens the header by padding and decides on release
 * whether to refresh. The refreshing flag blocks new pulls until onRefreshComplete. Pull-up
 * reports come from the list's scroll listener.
 */
package cn.wk.libs4a.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView whose first row is a refresh header. Pulling down at the top and letting go beyond a
 * distance shows a progress bar in the header and reports onPullDownToRefresh until
 * onRefreshComplete; showing the last row reports onPullUpToRefresh. The header shifts the item
 * positions that a click listener gets by one.
 */
public class PullToRefreshListView extends LinearLayout {

	/**
	 * Told of a pull-down at the top and of the last row coming into view.
	 */
	public interface OnRefreshListener {

		public void onPullDownToRefresh();

		public void onPullUpToRefresh();
	}

	private final ListView listView;
	private final FrameLayout header;
	private final ProgressBar progress;
	private final int touchSlop;
	/** How far the header must be pulled open for a refresh. */
	private final int refreshDistance;
	private OnRefreshListener onRefreshListener;
	private float downX;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp, which is 120 px at density 2. Because the header opens by half the finger's
		// travel, the finger must move 240 px.
		refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);

		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		header = new FrameLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		listView = new ListView(context);
		// Not selectable, so a tap on the header reaches no click listener.
		listView.addHeaderView(header, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The header counts in totalItemCount, so more items than headers means at least
				// one data row. The call repeats on every scroll event while the last row shows,
				// so the listener must ignore repeats.
				if (onRefreshListener != null && totalItemCount > listView.getHeaderViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					onRefreshListener.onPullUpToRefresh();
				}
			}
		});
		addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Hides the header's progress bar.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		progress.setVisibility(View.GONE);
	}

	private boolean isAtTop() {
		// Position 0 is the header. The list is at the top when that row is visible and not
		// scrolled above the top padding, or when no child is laid out yet.
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// The gesture is claimed only for a downward move that passes the slop and is steeper
			// than it is wide, with the list at the top and no refresh running.
			if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isAtTop()) {
				pulling = true;
			}
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the list;
		// pulling stays set until release.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// The header opens by half the finger's travel.
		int open = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.setPadding(0, open, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setPadding(0, 0, 0, 0);
			// Only a release refreshes. With refreshDistance 120, a release 260 px below the down
			// point opens 130 and refreshes; a cancel never does.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && open >= refreshDistance) {
				refreshing = true;
				progress.setVisibility(View.VISIBLE);
				if (onRefreshListener != null) {
					onRefreshListener.onPullDownToRefresh();
				}
			}
			break;
		}
		return true;
	}
}
