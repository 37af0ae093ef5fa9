/*
 * Full-text search screen. The header becomes a search box, and its click listener saves the query
 * into a comma-separated history in preferences before starting AsynSearch. AsynSearch sends the
 * shared text field in the background and stores the parsed reply in searchList. initList then
 * rebuilds the doctor and news containers, inflating one row per item and wiring each row to open
 * its detail screen. text is assigned before the task is created, and searchList is replaced on
 * every search.
 */
package cn.telravio.ydxq.act.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab2.Doctor;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class HomeSearchAct extends BaseActivity {

	/** 全文搜索内容 */
	public String text;
	@ViewInject(id = R.id.doctor_linear)
	private LinearLayout doctor_linear;
	@ViewInject(id = R.id.news_linear)
	private LinearLayout news_linear;
	@ViewInject(id = R.id.doctor_text)
	private TextView doctor_text;
	@ViewInject(id = R.id.news_text)
	private TextView news_text;
	/**
	 * Holds the latest parsed search reply; initList reads only this field.
	 */
	SearchListBean searchList;
	@Override
	public void loadXml() {
		setContentView(R.layout.act_home_search);
	}

	@Override
	public void init() {
		getHeader().setTitle("search_edit");
		getHeader().setRightTxt("搜索");
		getHeader().rightTxt.setTextColor(getResources().getColor(R.color.color_user_blue));
		getHeader().search_edit.setTextColor(getResources().getColor(R.color.black));
		getHeader().search_edit.setHintTextColor(getResources().getColor(R.color.gary));
		getHeader().search_edit.setHint("请输入关键字");
		getHeader().clear_btn.setImageResource(R.drawable.y_user_delimg);
		getHeader().initSearchView();
		// Only the third listener is supplied; it runs the search when the user taps the header.
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = getHeader().search_edit.getText().toString();
					// An empty query shows a toast instead of searching. A query made only of
					// spaces is not empty and is still sent.
					if (text.equals("")) {
						WKApplication.showToast("请输入关键字搜索");
					} else {
						StringBuilder text_sb = null;
						// Each history entry ends in a comma. With a history of "a,b," and the
						// query "c", the new value is "a,b,c,".
						String old_text = app().sp.getString("searchHistory", "");
						text_sb = new StringBuilder(old_text);
						text_sb.append(new StringBuilder(text).append(",").toString());
						// The check is a substring match on the query plus a comma. With a history
						// of "ab," the query "b" counts as present, so nothing is saved.
						if (!old_text.contains(new StringBuilder(text).append(",").toString())) 
							app().sp.setString("searchHistory", text_sb.toString());
						// The search runs whether or not the history changed.
						new AsynSearch(ctx);
					}
			}
		});
		getHeader().setLeftAsBack();
	}
	
	@Override
	public void setData() {
		
	}

	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	class AsynSearch extends WKAsyncTaskPro {

		public AsynSearch(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... boo) {
			// text is read when the background work runs, so it holds the value set by the click
			// that created this task.
			return app().net.search(text, "", "", boo);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<SearchListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<SearchListBean> bean = gson.fromJson(result, cvbType);
			searchList = bean.data;
			// A reply with no data gets a toast and leaves the lists from the previous search on
			// screen.
			if (searchList != null) {
				initList();
			} else {
				WKApplication.showToast("无相关数据");
			}
		}
	}
	/**
	 * The rows of an earlier search are removed first. Each list shows its header and count only
	 * when it is non-null, so an empty list shows "共 0 条".
	 */
	private void initList() {
		// Clearing both containers first stops rows from an earlier search from piling up under
		// the new ones.
		doctor_linear.removeAllViews();
		news_linear.removeAllViews();
		if(searchList.doctor_list!=null){
			doctor_text.setVisibility(View.VISIBLE);
			doctor_linear.setVisibility(View.VISIBLE);
			int count = searchList.doctor_list.size();
			doctor_text.setText("共 "+count+" 条咨询师结果");
			for(int i=0;i<count;i++){
				// The item is copied into a final local so the click listener can capture it; the
				// loop index cannot be captured.
				final Doctor doctor = searchList.doctor_list.get(i);
				View view = LayoutInflater.from(ctx).inflate(R.layout.y_doctext_layout, null);
				TextView keep_item_content = ((TextView) view.findViewById(R.id.doc_name));
				TextView keep_item_count = ((TextView) view.findViewById(R.id.doc_cat));
				keep_item_content.setText(searchList.doctor_list.get(i).name);
				// Tags are stored colon-separated and shown space-separated. For example, "a:b"
				// becomes "a b " with a trailing space.
				String s[] = searchList.doctor_list.get(i).tags.split(":");
				StringBuffer sb = new StringBuffer();
				for(int j=0;j<s.length;j++){
					sb.append(s[j]+" ");
				}
				keep_item_count.setText(sb.toString());
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ctx, "点击 ＝ "+doctor.name, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctx, DoctorInfoAct.class);
						// Only the doctor's id is passed, so DoctorInfoAct has to load the rest
						// itself.
						intent.putExtra("id", doctor.id);
						startActivity(intent);
					}
				});
				doctor_linear.addView(view);
			}
		}
		if (searchList.news_list != null) {
			news_text.setVisibility(View.VISIBLE);
			news_linear.setVisibility(View.VISIBLE);
			int count = searchList.news_list.size();
			news_text.setText("共 "+count+" 条资讯结果");
			for (int i = 0; i < count; i++) {
				final NewsBean news = searchList.news_list.get(i);
				View view = LayoutInflater.from(ctx).inflate(R.layout.act_news_list_item, null);
				ImageView keep_item_img = ((ImageView) view.findViewById(R.id.keep_item_img));
				TextView keep_item_content = ((TextView) view.findViewById(R.id.keep_item_content));
				TextView keep_item_count = ((TextView) view.findViewById(R.id.keep_item_count));
				ImageView keep_item_type= ((ImageView) view.findViewById(R.id.keep_item_type));
				View viewline=view.findViewById(R.id.line);
				RelativeLayout relativeLayout= (RelativeLayout) view.findViewById(R.id.relative);
				keep_item_content.setText(searchList.news_list.get(i).title);
				keep_item_count.setText(searchList.news_list.get(i).views+"");
				// A row with an image shows one line of title plus the picture. A row without one
				// shows the summary, or the title if the summary is empty, on two lines and hides
				// the image.
				if (searchList.news_list.get(i).img != null && !searchList.news_list.get(i).img.equals("")) {
					keep_item_content.setLines(1);
					keep_item_img.setVisibility(View.VISIBLE);
					app().imageLoader.displayImage(searchList.news_list.get(i).img, keep_item_img, app().options);
				} else {
					if(searchList.news_list.get(i).summary!=null && !searchList.news_list.get(i).summary.equals("")){
						keep_item_content.setText(searchList.news_list.get(i).summary);
					}else{
						keep_item_content.setText(searchList.news_list.get(i).title);
					}
					keep_item_content.setLines(2);
					keep_item_img.setVisibility(View.GONE);
				}
				// Type "1" hides the media overlay, "2" shows the video icon and "3" the music
				// icon. Any other value leaves the overlay as the layout defines it.
				if(searchList.news_list.get(i).type.equals("1")){
					relativeLayout.setVisibility(View.GONE);
				}else if(searchList.news_list.get(i).type.equals("2")){
					relativeLayout.setVisibility(View.VISIBLE);
					keep_item_type.setBackgroundResource(R.drawable.y_newslist_video);
				}else if(searchList.news_list.get(i).type.equals("3")){
					relativeLayout.setVisibility(View.VISIBLE);
					keep_item_type.setBackgroundResource(R.drawable.y_newslist_music);
				}
				viewline.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);
						L.wj("list likes : " + news.likes);
						// The whole NewsBean goes to SunNewsInfoAct as an extra rather than just
						// an id.
						mIntent.putExtra("newsBean", news);
						startActivity(mIntent);
					}
				});
				news_linear.addView(view);
			}
		}
	}
}
