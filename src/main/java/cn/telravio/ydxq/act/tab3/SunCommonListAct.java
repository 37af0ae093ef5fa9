/*
 * Shows a paged, pull-to-refresh list of news for one category and lets the user subscribe to or
 * unsubscribe from that category. The category id and header title come from the Intent's "bundle"
 * extra. init builds a WKListViewUtils that calls back getData for each page request and
 * getDataBack with the JSON reply. createViewHolder and getItemViewId supply the row layout and
 * binding. getDataBack also reads the subscription flag and wires the header button to
 * SubCategoryAsyn, which flips that button after a successful reply, while tapping a row bumps its
 * local view count and opens SunNewsInfoAct with the item.
 */
package cn.telravio.ydxq.act.tab3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.L;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class SunCommonListAct extends BaseActivity implements WKListViewInterface,
		AdapterView.OnItemClickListener {
	
	@ViewInject(id = R.id.header)
	private WKHeader header;
	/**
	 * Assigned in initList; holds the page number, page size, accumulated items, adapter and last
	 * parsed reply used below.
	 */
	private WKListViewUtils<NewsBean, NewsListBean> listUtils;
	private String key="";
	private String id="";
	private String title = "";
	

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		super.getIntentData(savedInstanceState);
		// The caller must put a Bundle under "bundle" holding "title" (the header text) and "id"
		// (the category id sent to the server).
		key = getIntent().getBundleExtra("bundle").getString("title");
		id = getIntent().getBundleExtra("bundle").getString("id");
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.common_layout);
	}

	@Override
	public void init() {
		header.setTitle(key);
		header.setLeftAsBack();
		// listUtils is null until initList assigns it, so updateData has to follow it.
		initList();
		listUtils.updateData();
	}

	@Override
	public void setData() {

	}
		
	@Override
	protected void onResume() {
		super.onResume();
		L.wj("Common onResume()");
		
	}

	private void initList() {

		PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
		// As an anonymous subclass, the NewsBean and NewsListBean type arguments stay readable at
		// runtime through its generic superclass.
		listUtils = new WKListViewUtils<NewsBean, NewsListBean>() {
		};
		listUtils.init(ctx, this, pList);
		listUtils.pullRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public String getData(boolean... isLocal) {
		// All parameters are strings: user id, category id, the current page and page size from
		// listUtils, and two empty trailing arguments.
		return app().net.newsList(app().getSession().user.id + "", id, listUtils.page + "",
				listUtils.pageCount + "","","");
	}

	private  String subStatus="";
	@Override
	public void getDataBack(String result, boolean isLocal) {
		// The TypeToken subclass carries the full generic type, so Gson fills data.news with
		// NewsBean objects rather than maps.
		Type cvbType = new TypeToken<BaseBean<NewsListBean>>() {
		}.getType();
		listUtils.bean = new Gson().fromJson(result, cvbType);
		// Items are appended to what listUtils.list already holds; this method never clears it, so
		// each page lands below the previous ones.
		listUtils.list.addAll(listUtils.bean.data.news);
		listUtils.adapter.notifyDataSetChanged();
		
		// sub == 0 means not subscribed: the header offers 订阅 and the next click sends "Y"; any
		// other value shows 退订 and the next click sends "N".
		if(listUtils.bean.data.sub == 0){
			header.setLeftImg("订阅", R.drawable.y_sub_rightimg, false, 10);
			subStatus = "Y";
	        }else{
	        	header.setRightTxt("退订");
	        	subStatus = "N";
	        }
		
		// The listener is replaced on every page reply and reads subStatus at click time; after a
		// successful SubCategoryAsyn reply, that task's own listener takes over until the next
		// page reply.
		header.setClickListener(null, null,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				new SubCategoryAsyn(ctx, id,subStatus);
			}
		});
	}

	@Override
	public WKViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public int getItemViewId() {
		return R.layout.act_news_list_item;
	}

	class MyViewHolder extends WKViewHolder<NewsBean> {
		ImageView keep_item_img;
		TextView keep_item_content;
		TextView keep_item_count;
		ImageView keep_item_type;
		RelativeLayout relativeLayout;

		public MyViewHolder(View view) {
			keep_item_img = (ImageView) view.findViewById(R.id.keep_item_img);
			keep_item_content = (TextView) view
					.findViewById(R.id.keep_item_content);
			keep_item_count = (TextView) view
					.findViewById(R.id.keep_item_count);
			keep_item_type = (ImageView) view.findViewById(R.id.keep_item_type);
			relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
		}

		@Override
		public void setData(NewsBean t) {
			keep_item_count.setText(t.views + "");
			if (t.img == null || t.img.equals("")) {
				if (t.summary == null || t.summary.equals("")) {
					keep_item_content.setText(t.title);
				} else {
					keep_item_content.setText(t.summary);
				}
				keep_item_content.setLines(2);
				keep_item_img.setVisibility(View.GONE);
			} else {
				keep_item_content.setText(t.title);
				keep_item_content.setLines(1);
				keep_item_img.setVisibility(View.VISIBLE);
				app().imageLoader.displayImage(t.img, keep_item_img,
						app().options);
			}
			// type picks the badge: "1" hides it, "2" shows the video icon, "3" the music icon,
			// and any other value leaves the badge untouched; type must be non-null, since equals
			// is called on it.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one higher than the list index, so position 1 reads listUtils.list index 0.
		NewsBean bean = listUtils.list.get(position - 1);
		// The count is raised only locally; the adapter refresh makes the row show the new number
		// at once.
		bean.views ++;
		listUtils.list.remove(position - 1);
		listUtils.list.add(position - 1,bean);
		listUtils.adapter.notifyDataSetChanged();
		L.wj("arg2 : " + position + " - arg3 :" + id);
		Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);
		L.wj("list likes : " + listUtils.list.get(position - 1).likes);
		// NewsBean is Serializable, so the item travels as the "newsBean" extra that
		// SunNewsInfoAct reads in getIntentData.
		mIntent.putExtra("newsBean", listUtils.list.get(position - 1));
		startActivity(mIntent);
	}
	
	
	/**
	 * Sends a subscribe ("Y") or unsubscribe ("N") request for one category, and on success flips
	 * the header button and re-arms it with the opposite value.
	 */
	class SubCategoryAsyn extends WKAsyncTaskPro {

        private String categoryId;
        private String if_sub;
        public SubCategoryAsyn(Context context,String categoryId,String if_sub) {
            super(context);
            this.categoryId = categoryId;
            this.if_sub = if_sub;
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.sub(app().getSession().user.id+"", categoryId,if_sub);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean>(){}.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            String message = base.message;
            // Only result "success" changes anything. For example, if_sub "N" succeeding brings
            // back 订阅 and makes the next click send "Y".
            if ("success".equals(base.result)) {
                if(if_sub.equals("N")){
                   header.setLeftImg("订阅", R.drawable.y_sub_rightimg, false, 10);
                   if_sub = "Y";
                }else if(if_sub.equals("Y")){
                	header.setRightTxt("退订");
                	if_sub = "N";
                }
                // The new listener reads this task's if_sub at click time, so each successful
                // round trip alternates between "Y" and "N".
                header.setClickListener(null, null,new View.OnClickListener(){
        			@Override
        			public void onClick(View v) {
        				new SubCategoryAsyn(ctx, id,if_sub);
        			}
        		});
            }
        }
    }

}
