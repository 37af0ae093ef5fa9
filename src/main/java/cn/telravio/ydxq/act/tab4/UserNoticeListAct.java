/*
 * Shows the signed-in user's notices in a pull-to-refresh list and lets the user open one or mark
 * them all as read. WKListViewUtils drives paging: getData builds each page request, and
 * getDataBack parses the JSON and appends that page's items to the shared list that MyViewHolder
 * renders. Tapping a row opens UserNoticeInfoAct and marks that row read locally. The header's
 * right-side action hands the loaded unread ids to SetReadAsyn, which reloads the list on success.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.bean.NoticeListBean;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

//我的通知列表
public class UserNoticeListAct extends BaseActivity implements WKListViewInterface, AdapterView.OnItemClickListener {

	@Override
	public void loadXml() {
		setContentView(R.layout.common_layout);

	}

	@Override
	public void init() {
		getHeader().setTitle("我的通知");
		getHeader().setLeftAsBack();
		getHeader().setRightTxt("全部已读");
		// The right-side text only gets its click handler later, in getDataBack, after a page has
		// loaded.
		getHeader().rightTxt.setTextSize(12);
		initList();
	}

	@Override
	public void setData() {
		// This must run after init, because listUtils is created in initList and is null before
		// that.
		listUtils.updateData();
	}
	private WKListViewUtils<NoticeListBean.NoticesBean, NoticeListBean> listUtils;
	private void initList() {
		PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
		listUtils = new WKListViewUtils<NoticeListBean.NoticesBean, NoticeListBean>() {
		};
		// Passing this makes the activity the list's WKListViewInterface, which supplies getData,
		// getDataBack, createViewHolder and getItemViewId.
		listUtils.init(ctx, this, pList);
		listUtils.pullRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public String getData(boolean... isLocal) {
		// The request uses the session user id as a string, the session's company id, and the
		// list's current page and page size. isLocal is passed on unchanged.
		UserLoginBean bean = app().getSession();
		return app().net.notice(bean.user.id + "", bean.companyid,
				listUtils.page, listUtils.pageCount, isLocal);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type type = new TypeToken<BaseBean<NoticeListBean>>() {
		}.getType();
		Gson gson = new Gson();
		// The whole parsed response is kept on listUtils.bean. Its items are appended rather than
		// replacing the list, so successive pages accumulate in listUtils.list.
		listUtils.bean = gson.fromJson(result, type);
		listUtils.list.addAll(listUtils.bean.data.getList());
		listUtils.adapter.notifyDataSetChanged();
		// The listener is attached again on every response, and only the third argument gets a
		// handler.
		getHeader().setClickListener(null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SetReadAsyn(ctx);

			}
		});
	}

	/**
	 * Reports every loaded unread notice as read on the server, then reloads the list on success
	 * and shows a toast with the outcome.
	 */
	class SetReadAsyn extends WKAsyncTaskPro {
		public SetReadAsyn(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Collects the ids of rows whose is_read is 0, each followed by a colon. Unread ids 5
			// and 9 give "5:9:", and with nothing unread the string is empty.
			StringBuffer idStr = new StringBuffer();
			for (int i = 0; i < listUtils.list.size(); i++) {
				if (listUtils.list.get(i).is_read == 0) {
					idStr.append(listUtils.list.get(i).id + ":");
				}
			}
			return app().net.noticeUpdate(app().getSession().user.id+"", idStr.toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type type = new TypeToken<BaseBean>() {}.getType();
			Gson gson = new Gson();
			BaseBean bean = gson.fromJson(result, type);
			// Only the exact result "success" triggers a reload through updateData. Any other
			// result shows the failure toast and leaves the rows as they are.
			if(bean.result.equals("success")){
				listUtils.updateData();
				WKApplication.showToast("已读");
			}else{
				WKApplication.showToast("失败");
			}
		}

	}

	class MyViewHolder extends WKViewHolder<NoticeListBean.NoticesBean> {
		TextView notice_title;
		TextView notice_time;
		TextView notice_detail;
		TextView notice_status;
		ImageView point;

		public MyViewHolder(View view) {
			notice_title = (TextView) view.findViewById(R.id.noticeitem_title);
			notice_time = (TextView) view.findViewById(R.id.noticeitem_time);
			notice_detail = (TextView) view
					.findViewById(R.id.noticeitem_detail);
			notice_status = (TextView) view
					.findViewById(R.id.noticeitem_status);
			point = (ImageView) view.findViewById(R.id.point);
		}

		@Override
		public void setData(NoticeListBean.NoticesBean t) {
			notice_title.setText(t.title);
			// time format: yyyyMMddHH
			notice_time.setText(getNiceTime(t.getTime() + ""));
			notice_detail.setText(t.content);
			TextPaint tp = notice_title.getPaint();

			// Both branches set the bold flag, status text, colour and dot visibility, so a row
			// view reused for another notice never keeps the previous notice's styling. The bold
			// is applied to the title TextView's own paint.
			if (t.is_read == 0) {
				tp.setFakeBoldText(true);
				notice_status.setTextColor(getResources().getColor(
						R.color.store_item_red));
				notice_status.setText("未读");
				point.setVisibility(View.VISIBLE);
			} else {
				tp.setFakeBoldText(false);
				notice_status.setTextColor(getResources().getColor(
						R.color.black));
				notice_status.setText("已读");
				point.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public MyViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public int getItemViewId() {
		return R.layout.act_notice_list_item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the adapter position to index listUtils.list, which treats position 0
		// as a row above the data items.
		NoticeListBean.NoticesBean bean = listUtils.list.get(position - 1);
		Intent intent = new Intent(ctx, UserNoticeInfoAct.class);
		intent.putExtra("id", bean.id);
		intent.putExtra("type", bean.noti_type);
		intent.putExtra("time", bean.time);
		intent.putExtra("title", bean.title);
		intent.putExtra("content", bean.content);
		// "status" carries the read flag from before the tap, because it is put into the intent
		// before the local update below.
		intent.putExtra("status", bean.is_read);
		startActivity(intent);
		// Marks an unread row as read locally, with no server call, so the dot and bold title are
		// gone when the user returns. Removing and re-adding at the same index keeps the row in
		// place.
		if (listUtils.list.get(position - 1).is_read == 0) {
			bean.setIs_read(1);
			listUtils.list.remove(position - 1);
			listUtils.list.add(position - 1, bean);
			listUtils.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns the leading yyyyMMdd digits into a Chinese date, so "1234567890" becomes
	 * "1234年56月78日". A string shorter than eight characters throws inside the try, and the method
	 * returns null.
	 */
	private String getNiceTime(String time) {
		String str = null;
		try {
			str = time.substring(0, 4) + "年" + time.substring(4, 6) + "月"
					+ time.substring(6, 8) + "日";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
