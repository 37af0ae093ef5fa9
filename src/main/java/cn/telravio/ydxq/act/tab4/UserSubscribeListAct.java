/*
 * Shows the user's subscribed news as a paged pull-to-refresh list, and the header button opens
 * UserSubscribeCategoryListAct to manage categories. WKListViewUtils drives loading: getData asks
 * myrss for the session user with the page and pageCount it tracks. getDataBack parses the reply
 * into BaseBean<NewsListBean> and appends its news to the shared list. MyViewHolder lays out each
 * row by whether it has an image and by its type. A tap raises the row's view count in the list
 * before opening SunNewsInfoAct with that NewsBean.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.NewsListBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.utils.L;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserSubscribeListAct extends BaseActivity implements
		WKListViewInterface, AdapterView.OnItemClickListener {

	private WKListViewUtils<NewsBean, NewsListBean> listUtils;

	@Override
	public void loadXml() {
		setContentView(R.layout.common_layout);
	}

	@Override
	public void init() {
		getHeader().setTitle("我的订阅");
		getHeader().setLeftAsBack();
		getHeader().setLeftImg("", R.drawable.y_sub_rightimg, false, 0.0F);
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx,
						UserSubscribeCategoryListAct.class);
				startActivity(intent);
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
		listUtils = new WKListViewUtils<NewsBean, NewsListBean>() {
		};
		listUtils.init(ctx, this, pList);
		listUtils.pullRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public String getData(boolean... local) {
		// The page and page size come from listUtils, so each refresh or load-more asks for the
		// page it is tracking; local is passed on unchanged.
		return app().net.myrss(app().getSession().user.id+"", listUtils.page, listUtils.pageCount, local);
	}

	@Override
	public void getDataBack(String result, boolean local) {
		Type cvbType = new TypeToken<BaseBean<NewsListBean>>() {
		}.getType();
		Gson gson = new Gson();
		listUtils.bean = gson.fromJson(result, cvbType);
		// news is appended, so later pages add rows below the earlier ones.
		listUtils.list.addAll(listUtils.bean.data.news);
		listUtils.adapter.notifyDataSetChanged();
	}

	@Override
	public WKViewHolder createViewHolder(View v) {
		return new MyViewHolder(v);
	}

	class MyViewHolder extends WKViewHolder<NewsBean> {

		ImageView keep_item_img;
		TextView keep_item_content;
		TextView keep_item_count;
		ImageView keep_item_type;
		RelativeLayout relativeLayout;

		public MyViewHolder(View v) {
			keep_item_img = (ImageView) v.findViewById(R.id.keep_item_img);
			keep_item_content = (TextView) v
					.findViewById(R.id.keep_item_content);
			keep_item_count = (TextView) v.findViewById(R.id.keep_item_count);
			keep_item_type = (ImageView) v.findViewById(R.id.keep_item_type);
			relativeLayout = (RelativeLayout) v.findViewById(R.id.relative);
		}

		@Override
		public void setData(final NewsBean t) {
			keep_item_content.setText(t.title);
			keep_item_count.setText("" + t.views);

			// With an image, the text takes one line beside the picture. Without one, the row uses
			// two lines and shows the summary, or the title when the summary is null or empty; for
			// example, img "" and summary "abc" gives two lines reading "abc".
			if ((t.img != null) && (!t.img.equals(""))) {
				keep_item_content.setLines(1);
				keep_item_img.setVisibility(View.VISIBLE);
				app().imageLoader.displayImage(t.img, keep_item_img,
						app().options);
			} else {
				if ((t.summary == null) || (t.summary.equals(""))) {
					keep_item_content.setText(t.title);
				} else {
					keep_item_content.setText(t.summary);
				}
				keep_item_content.setLines(2);
				keep_item_img.setVisibility(View.GONE);
			}

			// The media badge is hidden for type "1" and shown only for "2" and "3", with the
			// video or music icon.
			if (t.type.equals("1")) {
				relativeLayout.setVisibility(View.GONE);
			} else if (t.type.equals("2")) {
				relativeLayout.setVisibility(View.VISIBLE);
				keep_item_type.setBackgroundResource(R.drawable.y_newslist_video);
			} else if (t.type.equals("3")) {
				relativeLayout.setVisibility(View.VISIBLE);
				keep_item_type.setBackgroundResource(R.drawable.y_newslist_music);
			}
		}
	}

	@Override
	public int getItemViewId() {
		return R.layout.act_news_list_item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is read at position - 1 because the pull-to-refresh view puts a header row
		// before the data; a tap reported as position 1 maps to the first item at index 0.
		NewsBean bean = listUtils.list.get(position-1);
		// The count is raised locally so the row shows the new number at once. Removing and then
		// re-adding at the same index keeps the order, and the adapter is told to redraw.
		bean.views = bean.views + 1;
		listUtils.list.remove(position-1);
		listUtils.list.add(position-1, bean);
		listUtils.adapter.notifyDataSetChanged();
		L.wj("arg2 : " + position + " - arg3 :" + id);
		Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);
		L.wj("list likes : " + listUtils.list.get(position - 1).likes);
		// The whole bean, with its raised view count, goes to SunNewsInfoAct under the extra name
		// "newsBean".
		mIntent.putExtra("newsBean", listUtils.list.get(position-1));
		startActivity(mIntent);
	}

}
