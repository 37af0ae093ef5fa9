/*
 * Builds the discovery tab from one server call. GetCategoryList fetches a category index, fills
 * the banner adView from its top images, stores four category lists in fields, then calls
 * initMenu. initMenu hands each non-null list to initGrid, which lays the entries out as rows of
 * three text buttons inside the matching container, or hides the section when the server sent no
 * list. Tapping an article or audio entry opens SunCommonListAct with the entry's fields in a
 * Bundle; any other category opens the web screen on the entry's url.
 */
package cn.telravio.ydxq.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab3.SunCommonListAct;
import cn.telravio.ydxq.act.tab3.WKWebForJSActTest;
import cn.telravio.ydxq.bean.ArticleBean;
import cn.telravio.ydxq.bean.ArticleListBean;
import cn.telravio.ydxq.bean.CategoryBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.adview.ADViewBean;
import cn.wk.libs4a.view.adview.ADViewUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class TabAct03 extends BaseActivity {
	private ADViewUtils adView;
	private ArticleListBean listBean;
	@ViewInject(id = R.id.sun_grid0)
	private LinearLayout sun_grid0;
	@ViewInject(id = R.id.sun_grid1)
	private LinearLayout sun_grid1;
	@ViewInject(id = R.id.sun_grid2)
	private LinearLayout sun_grid2;
	@ViewInject(id = R.id.sun_grid3)
	private LinearLayout sun_grid3;
	/**
	 * These start empty and are replaced in GetCategoryList.doOnPostExecute by the server's lists,
	 * which may be null; initMenu reads them only after that assignment.
	 */
	private ArrayList<CategoryBean.CategoryGsonBean> article_category = new ArrayList<CategoryBean.CategoryGsonBean>();
	private ArrayList<CategoryBean.CategoryGsonBean> audio_category = new ArrayList<CategoryBean.CategoryGsonBean>();
	private ArrayList<CategoryBean.CategoryGsonBean> test_category = new ArrayList<CategoryBean.CategoryGsonBean>();
	private ArrayList<CategoryBean.CategoryGsonBean> tool_category = new ArrayList<CategoryBean.CategoryGsonBean>();
	@ViewInject(id = R.id.read_linear)
	private LinearLayout read_linear;
	@ViewInject(id = R.id.test_linear)
	private LinearLayout test_linear;
	@ViewInject(id = R.id.channel_linear)
	private LinearLayout channel_linear;
	@ViewInject(id = R.id.tool_linear)
	private LinearLayout tool_linear;
	@ViewInject(id = R.id.title1)
	private TextView title1;
	@ViewInject(id = R.id.title2)
	private TextView title2;
	@ViewInject(id = R.id.title3)
	private TextView title3;
	@ViewInject(id = R.id.title4)
	private TextView title4;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_sun4s);
	}

	@Override
	public void init() {
		// The banner is created before the request so that doOnPostExecute can hand it data.
		adView = new ADViewUtils(this, findViewById(R.id.ad_view), true);
		new GetCategoryList(ctx);
	}

	@Override
	public void setData() {
	}

	private void initMenu() {
		listBean = new ArticleListBean();
		ArrayList<ArticleBean> article_category = new ArrayList<ArticleBean>();
		ArrayList<ArticleBean> audio_category = new ArrayList<ArticleBean>();
		ArrayList<ArticleBean> test_category = new ArrayList<ArticleBean>();
		ArrayList<ArticleBean> tool_category = new ArrayList<ArticleBean>();
		for (int i = 0; i < 8; i++) {
			ArticleBean bean = new ArticleBean();
			bean.title = "title + " + i;
			article_category.add(bean);
			audio_category.add(bean);
			test_category.add(bean);
			tool_category.add(bean);
		}
		listBean.article_category = article_category;
		listBean.audio_category = audio_category;
		listBean.test_category = test_category;
		listBean.tool_category = tool_category;

		// The this. prefix reads the server-filled fields, not the same-named locals above. A null
		// list hides the whole section; an empty one keeps it visible with no rows.
		if (this.article_category != null) {
			initGrid(sun_grid0, this.article_category.size(), this.article_category, "article");
		} else {
			read_linear.setVisibility(View.GONE);
		}

		if (this.audio_category != null) {
			initGrid(sun_grid1, this.audio_category.size(), this.audio_category, "audio");
		} else {
			channel_linear.setVisibility(View.GONE);
		}
		if (this.test_category != null) {
			initGrid(sun_grid2, this.test_category.size(), this.test_category, "test");
		} else {
			test_linear.setVisibility(View.GONE);
		}

		if (this.tool_category != null) {
			initGrid(sun_grid3, this.tool_category.size(), this.tool_category, "tool");
		} else {
			tool_linear.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void initGrid(LinearLayout sun_grid0, int size, ArrayList<CategoryBean.CategoryGsonBean> category, final String category_name) {
		final int column = 3;
		// Rows are size divided by three, rounded up: 7 entries give 2, plus 1 for the remainder,
		// so 3 rows.
		int row0 = size / column;
		if (size % column != 0) {
			row0 += 1;
		}

		// 初始化行Linear参数
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 10, 0, 10);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		// 初始化Btn参数
		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// 初始化分割线
		LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
		// A 1-wide, full-height separator between cells. Each params object here is shared by
		// every view it is set on, so changing one later changes them all.
		LinearLayout.LayoutParams lineLayout1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		lineLayout1.setMargins(0, 10, 0, 10);

		for (int j = 0; j < row0; j++) {
			LinearLayout linear = new LinearLayout(ctx);
			linear.setLayoutParams(layout);
			// Only the last row can be short. With 7 entries its indices are 6, 7 and 8; 7 and 8
			// get transparent placeholder buttons and no separators.
			if (j == row0 - 1) {// 最后一行
				for (int i = column * j; i < (j + 1) * column; i++) {
					if (i >= size) {// place holder
						Button view = new Button(ctx);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear.addView(view);
					} else {// 填充数据
						// bean and category_name are final, so each listener keeps its own entry
						// and section name.
						final CategoryBean.CategoryGsonBean bean = category.get(i);
						Button btn = new Button(ctx);
						btn.setLayoutParams(btnLayout);
						btn.setBackground(null);
						btn.setText(bean.title);
						btn.setTextColor(getResources().getColor(R.color.color_4s_txt));
						btn.setTextSize(15.0f);
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 添加响应事件
								if (category_name.equals("article") || category_name.equals("audio")) {
									// The entry's id, title, img and url travel in one Bundle
									// stored under the extra key "bundle", together with the
									// category name.
									Intent intent = new Intent(ctx, SunCommonListAct.class);
									Bundle bundle = new Bundle();
									bundle.putString("category_name", category_name);
									bundle.putString("id", bean.id);
									bundle.putString("title", bean.title);
									bundle.putString("img", bean.img);
									bundle.putString("url", bean.url);
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								} else {
									// Categories other than article and audio open the web page
									// screen on the category's url.
									Intent i = new Intent(TabAct03.this, WKWebForJSActTest.class);
									i.putExtra("url", bean.url);
									startActivity(i);
								}
							}
						});
						linear.addView(btn);
						// No separator follows the third cell of a row. In a short last row, the
						// separator after the final real entry still appears before the
						// placeholders.
						if (i != (j + 1) * column - 1) {
							View lineView = new View(ctx);
							lineView.setBackgroundColor(getResources().getColor(R.color.color_4s_line));
							lineView.setLayoutParams(lineLayout1);
							linear.addView(lineView);
						}
					}
				}

			} else {// 一般的行
				// In full rows every index up to (j+1)*3-1 is below size, so no bounds check is
				// needed here.
				for (int i = column * j; i < (j + 1) * column; i++) {
					final CategoryBean.CategoryGsonBean bean = category.get(i);
					Button btn = new Button(ctx);
					btn.setLayoutParams(btnLayout);
					btn.setBackground(null);
					btn.setText(bean.title);
					btn.setTextColor(getResources().getColor(R.color.color_4s_txt));
					btn.setTextSize(15.0f);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 添加响应事件
							if (category_name.equals("article") || category_name.equals("audio")) {
								Intent intent = new Intent(ctx, SunCommonListAct.class);
								Bundle bundle = new Bundle();
								bundle.putString("category_name", category_name);
								bundle.putString("id", bean.id);
								bundle.putString("title", bean.title);
								bundle.putString("img", bean.img);
								bundle.putString("url", bean.url);
								intent.putExtra("bundle", bundle);
								startActivity(intent);
							} else {
								Intent i = new Intent(TabAct03.this, WKWebForJSActTest.class);
								i.putExtra("url", bean.url);
								startActivity(i);
							}
						}
					});
					linear.addView(btn);
					if (i != (j + 1) * column - 1) {
						View lineView = new View(ctx);
						lineView.setBackgroundColor(getResources().getColor(R.color.color_4s_line));
						lineView.setLayoutParams(lineLayout1);
						linear.addView(lineView);
					}
				}
			}
			sun_grid0.addView(linear);
			// 添加分割线
			if (j != row0 - 1) {
				View view = new View(ctx);
				view.setLayoutParams(lineLayout);
				view.setBackground(getResources().getDrawable(R.drawable.y_reserve_trueline));
				// The divider drawable is drawn on a software layer, for this view only.
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				sun_grid0.addView(view);
			}
		}
	}

	class GetCategoryList extends WKAsyncTaskPro {
		public GetCategoryList(Context context) {
			super(context, true);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// The isLocal flags handed to this task are passed straight on to newsIndex.
			return app().net.newsIndex(isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<CategoryBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<CategoryBean> base = gson.fromJson(result, cvbType);
			article_category = base.data.article_category;
			audio_category = base.data.audio_category;
			test_category = base.data.test_category;
			tool_category = base.data.tool_category;
			// 设置AD广告
			ArrayList<ADViewBean> adList = new ArrayList<ADViewBean>();
			// Each top image becomes one ADViewBean built from its img and target, kept in server
			// order.
			for (int i = 0; i < base.data.top_img_list.size(); i++) {
				ADViewBean adBean = new ADViewBean(base.data.top_img_list.get(i).img, base.data.top_img_list.get(i).target);
				adList.add(adBean);
			}
			adView.setData(adList);
			adView.setAutoScroll();
			// initMenu runs last because it reads the four fields assigned above.
			initMenu();
		}
	}

}
