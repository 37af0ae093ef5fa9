/*
 * Shows the session user's subscribed categories in a pull-to-refresh list run by WKListViewUtils,
 * which calls back into getData for the request and getDataBack for the reply. getDataBack parses
 * the reply with Gson into BaseBean<SubListBean>, appends its sub_list to listUtils.list and
 * notifies the adapter. Each row built by MyViewHolder gets a button that starts a SubCategoryAsyn
 * for its category. When that task gets a "success" result, it calls listUtils.updateData, which
 * reloads through the same two callbacks. setData uses listUtils, so it depends on initList having
 * run from init.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.bean.SubListBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Lists the categories the user subscribes to. Each row's button unsubscribes from that category,
 * and the list reloads when that succeeds.
 */
public class UserSubscribeCategoryListAct extends BaseActivity implements WKListViewInterface,
		AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.header)
	private WKHeader header;

	/**
	 * Shared state for the callbacks and the unsubscribe task: the parsed bean, the row list, the
	 * adapter and the list views set up in init.
	 */
	private WKListViewUtils<SubListBean.SubBean, SubListBean> listUtils;

	@Override
	public void loadXml() {
		setContentView(R.layout.common_layout);
	}

	@Override
	public void init() {

		header.setTitle("订阅文章");
		header.setRightTxt("完成");
		// The header action only closes the screen; nothing needs saving here because each
		// unsubscribe is sent at once from its own row.
		header.setClickListener(null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initList();

	}

	@Override
	public void setData() {
		listUtils.updateData();
	}

	private void initList() {
		PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
		// The empty braces make an anonymous subclass, so its type arguments stay readable at
		// runtime through reflection, the same trick TypeToken uses below.
		listUtils = new WKListViewUtils<SubListBean.SubBean, SubListBean>() {
		};
		listUtils.init(ctx, this, pList);
		listUtils.pullRefreshListView.setOnItemClickListener(this);
		listUtils.listView.setDivider(null);
	}

	@Override
	public String getData(boolean... local) {
		// The user id is turned into a string by concatenation; unlike the paged news list, no
		// page or page count is sent.
		return app().net.subCategory(app().getSession().user.id+"");
	}

	@Override
	public void getDataBack(String result, boolean local) {
		// The TypeToken keeps the generic BaseBean<SubListBean> type, so Gson fills data as a
		// SubListBean rather than as a plain map.
		Type cvbType = new TypeToken<BaseBean<SubListBean>>() {
		}.getType();
		Gson gson = new Gson();
		listUtils.bean = gson.fromJson(result, cvbType);
		// Rows are appended to the existing list; this method does not clear it.
		listUtils.list.addAll(listUtils.bean.data.sub_list);
		listUtils.adapter.notifyDataSetChanged();
	}

	@Override
	public WKViewHolder createViewHolder(View v) {
		return new MyViewHolder(v);
	}

	class MyViewHolder extends WKViewHolder<SubListBean.SubBean> {

		TextView category_name;
		Button category_btn;

		public MyViewHolder(View v) {

			category_name = (TextView) v.findViewById(R.id.category_name);
			category_btn = (Button) v.findViewById(R.id.category_sub);
		}

		@Override
		public void setData(final SubListBean.SubBean t) {
			category_name.setText(t.name);
			category_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(t.id);
					// Only the constructor is called and the object is not kept; the category id
					// is passed as a string.
					new SubCategoryAsyn(ctx, t.id+"");

				}
			});
		}
	}

	@Override
	public int getItemViewId() {
		return R.layout.act_user_subcategory_list_item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Unsubscribes the current user from one category ("N").
	 */
	class SubCategoryAsyn extends WKAsyncTaskPro {
		private String categoryId;

		public SubCategoryAsyn(Context ctx,
				String categoryId) {
			super(ctx);
			this.categoryId = categoryId;
		}

		@Override
		protected String doInBackground(boolean... local) {
			return app().net.sub(app().getSession().user.id+"",categoryId,"N");
		}

		@Override
		protected void doOnPostExecute(String result, boolean local) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			String message = base.message;
			// The literal is on the left, so a reply with no result is simply not "success" and
			// leaves the list as it is.
			if ("success".equals(base.result)) {
				listUtils.updateData();
			}
		}
	}

}
