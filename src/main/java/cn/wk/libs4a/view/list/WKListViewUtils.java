/*
 * The listener, the task and the adapter share state. Loading blocks pull-up loads while one runs.
 * hasNextPage is cleared at each start and then set from how many rows the answer added. Every
 * load replaces task, so only the newest load's answer is applied or ends the load. The screen's
 * getDataBack must append to list itself; the adapter only reads it.
 */
package cn.wk.libs4a.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.wk.libs4a.bean.IBaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Pages a PullToRefreshListView from page 1: the screen's getData runs off the main thread for the
 * current page and its getDataBack on the main thread appends the rows to list. A pull-down starts
 * again at page 1; reaching the end asks for the next page while the last answer filled a page.
 */
public class WKListViewUtils<T, B> {

	public int page = 1;
	public int pageCount = 10;
	public ArrayList<T> list = new ArrayList<T>();
	public IBaseBean<B> bean;
	public BaseAdapter adapter;
	public PullToRefreshListView pullRefreshListView;
	public ListView listView;

	private Context ctx;
	private WKListViewInterface listInterface;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The load whose answer is awaited; an answer of an older one is dropped. */
	private LoadTask task;
	private boolean loading;
	private boolean hasNextPage;

	/**
	 * Must run before updateData, since load, finish and the adapter use the fields set here.
	 */
	public void init(Context ctx, WKListViewInterface listInterface, PullToRefreshListView pList) {
		this.ctx = ctx;
		this.listInterface = listInterface;
		pullRefreshListView = pList;
		listView = pList.getRefreshableView();
		adapter = new RowAdapter(ctx);
		listView.setAdapter(adapter);
		pList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh() {
				updateData();
			}

			@Override
			public void onPullUpToRefresh() {
				// onPullUpToRefresh fires on every scroll while the last row shows, so this guard
				// stops a second load of the same page and any paging past a short page.
				if (!loading && hasNextPage) {
					page++;
					load();
				}
			}
		});
	}

	/**
	 * Clears list and loads page 1.
	 */
	public void updateData() {
		// A pull-down during a running load also restarts from page 1, and the older answer is
		// then dropped.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		load();
	}

	private void load() {
		loading = true;
		hasNextPage = false;
		task = new LoadTask(ctx);
	}

	/**
	 * @param added the rows the answer added to list; fewer than pageCount means no next page
	 */
	private void finish(int added) {
		task = null;
		loading = false;
		// With pageCount 10, an answer that adds 10 rows allows the next page and one that adds 7
		// ends paging. A getDataBack that shrinks list gives a negative count and also ends it.
		hasNextPage = added >= pageCount;
		pullRefreshListView.onRefreshComplete();
	}

	private class LoadTask extends WKAsyncTaskPro {

		public LoadTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			String result = listInterface.getData(isLocal);
			if (result == null || result.length() == 0) {
				// An empty answer is not handed to doOnPostExecute, so the load ends here.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread like finish, and only for the awaited task, so
						// an outdated empty answer cannot end a newer load.
						if (task == LoadTask.this) {
							finish(0);
						}
					}
				});
			}
			return result;
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			if (task != this) {
				return;
			}
			int before = list.size();
			listInterface.getDataBack(result, isLocal);
			finish(list.size() - before);
		}
	}

	/**
	 * Shows list with one holder per row view, made by createViewHolder and kept in the view's tag.
	 */
	private class RowAdapter extends WKBaseAdapter {

		public RowAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		@SuppressWarnings("unchecked")
		public View getView(int position, View convertView, ViewGroup parent) {
			WKViewHolder<T> holder;
			// A new row view gets its holder from the screen once; a recycled view reuses the
			// holder in its tag, so that tag must stay the holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(listInterface.getItemViewId(), parent, false);
				holder = listInterface.createViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (WKViewHolder<T>) convertView.getTag();
			}
			holder.setData(list.get(position));
			return convertView;
		}
	}
}
