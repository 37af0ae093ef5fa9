/*
 * Lists doctors page by page in a pull-to-refresh list, reusing the history page's layout. getData
 * asks net.doctorList for the current page together with the doctor name held in
 * OrderAct02.reserveBean, and getDataBack parses the reply and appends it. Each row shows the
 * doctor's name, level, tag chips and photo. Tapping the photo opens DoctorInfoAct for that
 * doctor. The order button copies the doctor's name and id into OrderAct02.reserveBean, sets
 * if_order02 and switches the host to page 2.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FragmentOrder06 extends BaseFragment implements
		WKListViewInterface {

	private WKListViewUtils<DoctorBean, DoctorListBean> listUtils;

	private String type;
	/**
	 * Set by the order buttons here and in FragmentOrder05, and cleared by FragmentOrder03's
	 * TimeListTask after one read.
	 */
	public static boolean if_order02 = false;	//是否使用 OrderAct02 中的预约信息（医生id）查询预约时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order05_lay, null);
		PullToRefreshListView pList = (PullToRefreshListView) view
				.findViewById(R.id.wk_pull_refresh_list);

		listUtils = new WKListViewUtils<DoctorBean, DoctorListBean>() {
		};
		listUtils.init(getActivity(), this, pList);
		listUtils.updateData();

		return view;
	}

	@Override
	public int getItemViewId() {
		return R.layout.ydxq_item_doctor_lay;
	}

	@Override
	public WKViewHolder createViewHolder(View v) {
		return new MyViewHolder(v);
	}

	class MyViewHolder extends WKViewHolder<DoctorBean> {

		TextView tv_order, tv_name, tv_level;
		ImageView img;
		LinearLayout tags_linear;

		public MyViewHolder(View view) {
			tv_order = (TextView) view.findViewById(R.id.textView_order);
			img = (ImageView) view.findViewById(R.id.imageView_logo);
			tv_name = (TextView) view.findViewById(R.id.name);
			tv_level = (TextView) view.findViewById(R.id.info);
			tags_linear = (LinearLayout) view
					.findViewById(R.id.doc_tags_linear);
		}

		@Override
		public void setData(final DoctorBean t) {
			tv_name.setText(t.getName());
			tv_level.setText(t.getLevel());
			// Tags arrive as one colon-separated string, so "a:b" gives two chips; null, empty and
			// the literal "null" give none. Old chips are removed first because row views are
			// reused.
			tags_linear.removeAllViews();
			if (t.getTags() != null && !t.getTags().equals("")
					&& !t.getTags().equals("null")) {
				String[] tagStr = t.getTags().split(":");

				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The chip margin and the padding below are raw pixels, not density-independent
				// units, and one layout object is shared by all chips.
				layout.rightMargin = 5;
				for (int i = 0; i < tagStr.length; i++) {
					TextView textView = new TextView(context);
					textView.setText(tagStr[i]);
					textView.setTextColor(getResources().getColor(
							R.color.color_doc_blue));
					textView.setBackgroundResource(R.drawable.y_docinfo_tagborder);
					textView.setPadding(10, 5, 10, 5);
					textView.setLayoutParams(layout);
					tags_linear.addView(textView);
				}
			}
			app().imageLoader.displayImage(t.getImg_url(), img, app().options);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DoctorInfoAct.class);
					// The doctor's id travels as the "id" extra.
					intent.putExtra("id", t.getId());
					context.startActivity(intent);
				}
			});
			tv_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// FragmentOrder03 fetches the schedule for the id set here when the booking
					// type is 2.
					if_order02 = true;
					OrderAct02.reserveBean.setDoctor_name(t.getName());
					OrderAct02.reserveBean.setDoctor_id(t.getId());
					((ISwitch) getActivity()).switchFragment(2);
				}
			});
		}
	}

	@Override
	public String getData(boolean... isLocal) {
		// The name in OrderAct02.reserveBean, set by the last rebook or order click, is sent with
		// the page and page size. The final flag is false, unlike in the history request.
		return app().net.doctorList(listUtils.page + "", listUtils.pageCount
				+ "", OrderAct02.reserveBean.getDoctor_name(), false);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type cvbType = new TypeToken<BaseBean<DoctorListBean>>() {
		}.getType();
		Gson gson = new Gson();
		// The parsed reply is kept on listUtils.bean as well as appended to its list.
		listUtils.bean = gson.fromJson(result, cvbType);
		listUtils.list.addAll(listUtils.bean.data.getList());
		listUtils.adapter.notifyDataSetChanged();
	}

}
