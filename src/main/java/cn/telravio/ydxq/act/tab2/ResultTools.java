/*
 * Builds a result panel from a ResultBean: an image at the top, then one tappable row for each
 * doctor followed by one for each news item, in a view that setParentView attaches to a parent.
 * Doctor rows open DoctorInfoAct by id, and news rows open SunNewsInfoAct with the item itself.
 * reset removes the added rows so setData can fill the panel again without stacking duplicates.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;

public class ResultTools {
	private View rootView;
	private LinearLayout view;
	private TextView title;
	private ImageView img;
	private Context ctx;
	private ResultBean result;
	/** Children of view that the layout itself holds, title and img among them. */
	private int ownViews;
	private IApplication app() {
		return (IApplication) ctx.getApplicationContext();
	}
	
	public ResultTools(Context ctx) {
		this.ctx = ctx;
		this.rootView = View.inflate(ctx, R.layout.act_puzzle_result_tools, null);
		view = (LinearLayout) rootView.findViewById(R.id.view);
		title = (TextView) view.findViewById(R.id.title);
		img = (ImageView) view.findViewById(R.id.img);
		// Counted before any rows are added, so reset knows where the added rows begin.
		ownViews = view.getChildCount();
	}
	
	/**
	 * Removes the rows added by setData, keeping the layout's own views.
	 */
	public void reset(){
		// With 3 layout children and 5 added rows, this removes 5 views starting at index 3.
		view.removeViews(ownViews, view.getChildCount() - ownViews);
	}

	public void setParentView(ViewGroup v) {
		v.addView(rootView);
	}

	public void setData(ResultBean b) {
		this.result = b;
		this.title.setText(b.title);
		// The title text is set, but the view is then hidden.
		title.setVisibility(View.GONE);
		app().imageLoader.displayImage(b.img, img);
		addDoctor();
		addNews();
	}
	
	public void addDoctor() {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				gotoDoctorInfo(tag);
			}
		};
		// Each doctor's id is stored as a String tag on its click view, and the shared listener
		// passes that tag to gotoDoctorInfo.
		for (int i = 0; i < result.list.size(); i++) {
			Doctor d = result.list.get(i);
			View v = View.inflate(ctx, R.layout.ydxq_item_doctor_lay, null);
			View clickView = v.findViewById(R.id.click_view);
			ImageView img = (ImageView) v.findViewById(R.id.imageView_logo);
			app().imageLoader.displayImage(d.img_url, img);
			((TextView) v.findViewById(R.id.name)).setText(d.name);
			((TextView) v.findViewById(R.id.info)).setText(d.level);
			clickView.setTag(d.id + "");
			clickView.setOnClickListener(click);
			view.addView(v);
		}
	}

	public void addNews() {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsBean tag = (NewsBean) v.getTag();
				gotoNews(tag);
			}
		};
		for (int i = 0; i < result.news.size(); i++) {
			NewsBean n = result.news.get(i);
			View v = View.inflate(ctx, R.layout.act_news_list_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.keep_item_img);
			String imgUrl = result.news.get(i).img;
			// Relative image paths get IApplication.IMG_URL_BASE in front; a null img throws
			// NullPointerException here.
			if (!imgUrl.startsWith("http")) {
				imgUrl = IApplication.IMG_URL_BASE + imgUrl;
			}
			app().imageLoader.displayImage(imgUrl, img);
			((TextView) v.findViewById(R.id.keep_item_content)).setText(n.summary);
			((TextView) v.findViewById(R.id.keep_item_count)).setText(n.views + "");
			// The row carries the NewsBean itself as its tag, which the shared listener hands to
			// gotoNews.
			v.setTag(n);
			v.setOnClickListener(click);
			view.addView(v);
		}
	}
	
	public void gotoNews(NewsBean b){
		Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);
		mIntent.putExtra("newsBean", b);
		ctx.startActivity(mIntent);
	}
	
	public void gotoDoctorInfo(String id){
		Intent mIntent = new Intent(ctx, DoctorInfoAct.class);
		mIntent.putExtra("id", id);
		ctx.startActivity(mIntent);
	}

}
