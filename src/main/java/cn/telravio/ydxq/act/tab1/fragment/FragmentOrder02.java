/*
 * Shows a paged, pull-to-refresh list of consultants that can be toggled between all of them and
 * only the starred ones (is_star 1). getData asks for listUtils.page. getDataBack parses the reply
 * into listUtils.bean, merges in the rows of earlier pages, and calls updateList to rebuild the
 * visible list for the current filter. Tapping a row opens DoctorInfoAct. Tapping a row's order
 * button stores that consultant in the static doctorBean and in TabAct01.reserveBean, then asks
 * the host to switch to position 23. NewListTask reloads page 1 and appends it to the visible
 * list.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.wk.libs4a.bean.IBaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.imageloader.core.DisplayImageOptions;
import com.itotem.imageloader.core.ImageLoader;
import com.itotem.imageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;

/**
 * 选择咨询师
 *
 */
public class FragmentOrder02 extends BaseFragment implements
		WKListViewInterface, AdapterView.OnItemClickListener {

	/**
	 * Static so a later step can read the consultant picked from a row. It stays null until an
	 * order button is tapped and outlives this fragment.
	 */
	public static DoctorBean doctorBean = null;

	private WKListViewUtils<DoctorBean, DoctorListBean> listUtils;
	private DisplayImageOptions options;

	// 切换 全部/推荐 标题
	private TextView tv_title_01, tv_title_02;
	/**
	 * True shows every loaded consultant; false shows only starred ones. Only the second title
	 * flips it.
	 */
	private boolean showAll = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_order02_lay, null);

		tv_title_01 = (TextView) view.findViewById(R.id.textView_tui1);
		tv_title_02 = (TextView) view.findViewById(R.id.textView_tui2);
		tv_title_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling rebuilds from rows already loaded and sends no request.
				showAll = !showAll;
				updateList();
			}
		});

		PullToRefreshListView pList = (PullToRefreshListView) view
				.findViewById(R.id.wk_pull_refresh_list);
		listUtils = new WKListViewUtils<DoctorBean, DoctorListBean>() {
		};
		listUtils.init(getActivity(), this, pList);
		listUtils.listView.setOnItemClickListener(this);

		// Images are cached in memory and on disc and scaled with EXACT.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().imageScaleType(ImageScaleType.EXACT).build();

		listUtils.updateData();

		return view;
	}

	@Override
	public int getItemViewId() {
		return R.layout.ydxq_item_doctor_lay;
	}

	@Override
	public String getData(boolean... isLocal) {
		// Asks for page listUtils.page with listUtils.pageCount rows, passing an empty third
		// argument and the isLocal flags as given.
		return app().net.doctorList(listUtils.page + "", listUtils.pageCount
				+ "", "", isLocal);
	}

	// 切换 推荐咨询
	private void updateList() {
		try {
			// When nothing is loaded yet, the list is left untouched. Otherwise the list is
			// cleared and rebuilt from the bean, which holds every page loaded so far. Any
			// exception, such as a null getList(), is caught and printed.
			if (listUtils.bean.data != null) {
				listUtils.list.clear();
				if (showAll) {
					listUtils.list.addAll(listUtils.bean.data.getList());
					tv_title_01.setText("全部咨询师");
					tv_title_02.setText("推荐咨询师");
				} else {
					tv_title_01.setText("推荐咨询师");
					tv_title_02.setText("浏览全部");
					// Starred rows are kept in load order. For example, rows with is_star 1, 0, 1
					// show as two rows.
					for (int i = 0; i < listUtils.bean.data.getList().size(); i++) {
						if (listUtils.bean.data.getList().get(i).getIs_star() == 1) {
							listUtils.list.add(listUtils.bean.data.getList().get(i));
						}
					}
				}
				listUtils.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type cvbType = new TypeToken<BaseBean<DoctorListBean>>() {
		}.getType();
		Gson gson = new Gson();
		// The parsed bean replaces the previous one, and updateList then rebuilds the list from it.
		// A later page first takes in the rows of the pages before it, so the list grows page by
		// page.
		IBaseBean<DoctorListBean> loaded = listUtils.bean;
		listUtils.bean = gson.fromJson(result, cvbType);
		// On page 1 the old bean is simply dropped, so a refresh starts over. On page 2, with 10
		// earlier rows and 10 new ones, the list holds 20 with the earlier rows first. If the new
		// data is null, nothing is merged and updateList leaves the list untouched.
		if (listUtils.page > 1 && listUtils.bean.data != null) {
			listUtils.bean.data.getList().addAll(0, loaded.data.getList());
		}
		updateList();

	}

	@Override
	public WKViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(context, DoctorInfoAct.class);
		// The list view position is one higher than the row index, so position 1 opens row 0.
		intent.putExtra("id", listUtils.list.get(position - 1).getId());
		intent.putExtra("name", listUtils.list.get(position - 1).getName());
		context.startActivity(intent);
	}
	

	/**
	 * Binds one ydxq_item_doctor_lay row to a DoctorBean.
	 */
	class MyViewHolder extends WKViewHolder<DoctorBean> {
		TextView tv_order;
		ImageView img;
		TextView tv_name;
		TextView tv_level;
		LinearLayout tags_linear;

		public MyViewHolder(View view) {
			tv_order = (TextView) view.findViewById(R.id.textView_order);
			img = (ImageView) view.findViewById(R.id.imageView_logo);
			tv_name = (TextView) view.findViewById(R.id.name);
			tv_level = (TextView) view.findViewById(R.id.info);
			tags_linear = (LinearLayout) view.findViewById(R.id.doc_tags_linear);

		}

		@Override
		public void setData(final DoctorBean t) {

			// The container is emptied first so a reused row does not keep the tags of the bean it
			// showed before.
			tags_linear.removeAllViews();
			tv_name.setText(t.getName());
			tv_level.setText(t.getLevel());
			
			
			// Tags arrive as one string split on ':', so "a:b" gives two chips. A null value, an
			// empty string or the text "null" adds no chips.
			if(t.getTags() != null && !t.getTags().equals("") && !t.getTags().equals("null")){
				String [] tagStr = t.getTags().split(":");
				// All chips in a row share this one LayoutParams instance, with a right margin of
				// 5 pixels.
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.rightMargin = 5;
				
				for(int i = 0; i < tagStr.length; i++){
					TextView textView = new TextView(context);
					textView.setText(tagStr[i]);
					textView.setTextColor(getResources().getColor(R.color.color_doc_blue));
					textView.setTextSize(12);
					textView.setBackgroundResource(R.drawable.y_docinfo_tagborder);
					textView.setPadding(10, 5, 10, 5);
					textView.setLayoutParams(layout);
					tags_linear.addView(textView);
					
				}
				
			}
			
			
			ImageLoader.getInstance().displayImage(t.getImg_url(), img, options);
			// A new listener is set on every bind, so the button always acts on the bean this row
			// shows now.
			tv_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 下一步
					doctorBean = t;
					TabAct01.reserveBean.setDoctor_id(t.getId());
					TabAct01.reserveBean.setDoctor_name(t.getName());
					((ISwitch) getActivity()).switchFragment(23);
				}
			});

		}
	}

	/**
	 * 新的网络请求
	 * 
	 */
	class NewListTask extends WKAsyncTaskPro {

		public NewListTask(Context context) {
			super(context, true);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// Paging goes back to page 1 before the request for page 1 is sent.
			listUtils.page = 1;
			return app().net.doctorList("1", listUtils.pageCount + "", "",
					isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<DoctorListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<DoctorListBean> base = gson.fromJson(result, cvbType);

			// The filter is chosen from the first title's text rather than from showAll. Rows are
			// appended without clearing the list, and listUtils.bean is left as it was, so the
			// next updateList rebuilds from the bean alone.
			if (tv_title_01.getText().equals("推荐咨询师")) {
				for (int i = 0; i < base.data.getList().size(); i++) {
					if (base.data.getList().get(i).getIs_star() == 1) {
						listUtils.list.add(base.data.getList().get(i));
					}
				}
			} else
				listUtils.list.addAll(base.data.getList());

			listUtils.adapter.notifyDataSetChanged();
		}

	}

}
