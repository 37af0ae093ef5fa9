/*
 * Shows one news item passed in as the "newsBean" extra and lets the user like it, favourite it
 * and share it, while its reading time is reported. setData fills the text views and starts
 * ReadNewsTask, whose reply sets the like and favourite buttons and the like total. The buttons
 * start LikeThisTask or FavThisTask, which send the opposite of the current state and apply it on
 * success. The header's right action opens the share panel, and the time between onStart and
 * onStop is sent through sendReadNews.
 */
package cn.telravio.ydxq.act.tab3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.view.ScrollViewX;
import cn.telravio.ydxq.act.tab3.view.AutoTextView;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.L;
import cn.wk.libs4a.utils.WKUmShareUtils;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class SunNewsInfoAct extends BaseActivity {

	@ViewInject(id = R.id.header)
	private WKHeader header;

	private TextView tv_title;
	private TextView tv_summary;
	private TextView tv_content;
	/**
	 * The click attribute routes taps on both buttons to onClick below, which tells them apart by
	 * view id.
	 */
	@ViewInject(click = "onClick", id = R.id.news_zan)
	private AutoTextView btn_like;
	@ViewInject(click = "onClick", id = R.id.news_keep)
	private AutoTextView btn_fav;
	
	private ScrollViewX mScrollView;
	private LinearLayout ll_btns;

	private String favStatus = "N";
	private String likeStatus = "N";
	private NewsBean mNewsBean;
	private long startTime = 0L;

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		mNewsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.act_sun_newsinfo);
	}

	@Override
	public void init() {
		header.setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initUmengConfig();
			}
		});
		tv_title = (TextView) findViewById(R.id.textView_title);
		tv_summary = (TextView) findViewById(R.id.textView_summary);
		tv_content = (TextView) findViewById(R.id.textView_content);
		mScrollView = (ScrollViewX) findViewById(R.id.scrollView);
		ll_btns = (LinearLayout) findViewById(R.id.linearLayout_btns);
		// The button bar hides as soon as the content scrolls and reappears when scrolling stops.
		mScrollView.setListener(new ScrollViewX.OnScrollListener() {
			
			@Override
			public void onScrollStoped() {
				ll_btns.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				ll_btns.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onScrolling() {
			}
		});

	}

	@Override
	public void setData() {
		// The text views are looked up in init, so init must have run; with no bean nothing is
		// shown and no read request is sent.
		if (mNewsBean != null) {
			tv_title.setText(mNewsBean.title);
			tv_summary.setText(mNewsBean.summary);
			// content holds HTML, rendered through Html.fromHtml instead of shown as raw markup.
			tv_content.setText(Html.fromHtml(mNewsBean.content));
			new ReadNewsTask(ctx);
		}
	}

	private void initUmengConfig() {
		WKUmShareUtils shareUtils = app().shareUtils;
		shareUtils.showShareView(mNewsBean.title, mNewsBean.summary,
				mNewsBean.share_url, IApplication.image, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding results lets the share utility finish flows it started from this activity.
		app().shareUtils.activityResult(requestCode, resultCode, data);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.news_zan:
			new LikeThisTask(ctx);
			break;
		case R.id.news_keep:
			new FavThisTask(ctx);
			break;
		default:
			break;
		}
	}
	
	@Override
		protected void onStart() {
			super.onStart();
			startTime = System.currentTimeMillis();
		}
	@Override
	protected void onStop() {
		super.onStop();
		// Elapsed milliseconds since the latest onStart; for example, a start at 1000 and a stop
		// at 6500 sends "5500", and each stop sends one report.
		long readTime = System.currentTimeMillis() - startTime;
		app().sendReadNews(app().getSession().user.id + "",
		mNewsBean.id + "",readTime + "");
	}

	class FavThisTask extends WKAsyncTaskPro {

		public FavThisTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			UserLoginBean user = app().getSession();
			// getUnFav gives the opposite of the button's current state; the same value is applied
			// to the button after a successful reply.
			return app().net.fav(user.user.id + "", mNewsBean.id + "", btn_fav.getUnFav());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();

			BaseBean base = gson.fromJson(result, cvbType);
			String msg = base.result;

			// The toast shows the raw result string on both outcomes; only success changes the
			// button.
			if ("success".equals(msg)) {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

				btn_fav.setFav(btn_fav.getUnFav());

			} else {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LikeThisTask extends WKAsyncTaskPro {
		public LikeThisTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			UserLoginBean user = app().getSession();
			return app().net.like(user.user.id + "", mNewsBean.id + "", btn_like.getUnLike());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			String msg = base.result;
			// On success the button takes the sent value, with mNewsBean.likes, the total last set
			// by ReadNewsTask, as the count.
			if ("success".equals(msg)) {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

				if (btn_like.getLike().equals("Y")) {
					btn_like.setLike(btn_like.getUnLike(), mNewsBean.likes);
				} else {
					btn_like.setLike(btn_like.getUnLike(), mNewsBean.likes);
				}
			} else {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ReadNewsTask extends WKAsyncTaskPro {
		public ReadNewsTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			UserLoginBean user = app().getSession();
			return app().net.readNews(user.user.id + "", mNewsBean.id + "");
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<NewsReadBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<NewsReadBean> bean = gson.fromJson(result, cvbType);
			L.wj("fav:" + bean.data.fav + " - like:" + bean.data.like);
			// A flag of 1 means set for this user; for example, fav 1, like 0 and total_likes 12
			// give a favourited button and an unliked button showing 12.
			btn_fav.setFav(bean.data.fav == 1 ? "Y" : "N");
			btn_like.setDefaultLikeStatus(bean.data.like == 1 ? true : false);

			// Stored on the bean so LikeThisTask passes the same total when it flips the button.
			mNewsBean.likes = bean.data.total_likes;
			btn_like.setLike(bean.data.like == 1 ? "Y" : "N",
					bean.data.total_likes);
		}
	}

}
