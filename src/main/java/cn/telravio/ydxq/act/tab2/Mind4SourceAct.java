/*
 * Submits the stored test answers for the session user in a background task, then fills this
 * screen from the JSON reply: the advice text, one news item or else one doctor, and one
 * relaxation exercise. loadXml sets the layout, init finds the container and creates the task, and
 * setData does nothing. Only the first entry of each list is shown. The public static consulted
 * flag decides which order screen the doctor row opens.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab1.OrderAct01;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.telravio.ydxq.act.tab1.fragment.ReserveNetBean;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.imageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Mind4SourceAct extends BaseActivity {
	LinearLayout linear;
	/**
	 * Picks where the doctor row's order button leads: 0 opens OrderAct01 and 1 opens OrderAct02.
	 * It is public and static, so it can be set from outside this activity; doOnPostExecute puts
	 * it back to 0 after each result.
	 */
	public static int consulted = 0;
	
	@Override
	public void loadXml() {
		this.setContentView(R.layout.y_mindsource_act4);
	}

	@Override
	public void init() {
		linear = (LinearLayout) super.findViewById(R.id.linear);
		// The container must be found before the task is created, because the task's result
		// handler shows, hides and fills it.
		new GetMindInfoAsyn(this);
	}

	@Override
	public void setData() {
		
	}
	
	/**
	 * Shows only the first news item as one tappable row, so the caller must pass a non-empty
	 * list.
	 */
	private void initNewsLinearLayout(ArrayList<NewsBean> list) {
		linear.setVisibility(View.VISIBLE);
		final NewsBean t = list.get(0);
		View view = LayoutInflater.from(this).inflate(R.layout.act_news_list_item, null);
		ImageView keep_item_img = (ImageView) view.findViewById(R.id.keep_item_img);
		TextView keep_item_content = (TextView) view.findViewById(R.id.keep_item_content);
		TextView keep_item_count = (TextView) view.findViewById(R.id.keep_item_count);
		ImageView keep_item_type = (ImageView) view.findViewById(R.id.keep_item_type);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
		
		keep_item_count.setText(t.views+"");
		// Without an image the row shows two lines of summary, or of the title when the summary is
		// empty. With an image it shows one line of title beside the picture.
		if(t.img==null || t.img.equals("")){ // 无图
			if(t.summary==null || t.summary.equals("")){
				keep_item_content.setText(t.title);
			}else{
				keep_item_content.setText(t.summary);
			}
			keep_item_content.setLines(2);
			keep_item_img.setVisibility(View.GONE);
		}else{
			keep_item_content.setText(t.title);
			keep_item_content.setLines(1);
			keep_item_img.setVisibility(View.VISIBLE);
			app().imageLoader.displayImage(t.img, keep_item_img, app().options);
		}
		
		// Type 1 hides the media badge, 2 shows the video icon and 3 the music icon; any other
		// type leaves the badge as the layout defines it.
		if(t.type.equals("1")){ // 文
			relativeLayout.setVisibility(View.GONE);
		}else if(t.type.equals("2")){ // 视
			relativeLayout.setVisibility(View.VISIBLE);
			keep_item_type.setBackgroundResource(R.drawable.y_newslist_video);
		}else if(t.type.equals("3")){ // 音
			relativeLayout.setVisibility(View.VISIBLE);
			keep_item_type.setBackgroundResource(R.drawable.y_newslist_music);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);
				mIntent.putExtra("newsBean", t);
				startActivity(mIntent);
			}
		});
		linear.addView(view);
	}
	
	/**
	 * Shows only the first doctor as a row with name, level, tag chips and an order button, so the
	 * caller must pass a non-empty list.
	 */
	private void initDocsLinearLayout(ArrayList<Doctor> list) {
		linear.setVisibility(View.VISIBLE);
		final Doctor t = list.get(0);
		View view = LayoutInflater.from(this).inflate(R.layout.ydxq_item_doctor_lay, null);
		TextView tv_order = (TextView) view.findViewById(R.id.textView_order);
		ImageView img = (ImageView) view.findViewById(R.id.imageView_logo);
		TextView tv_name = (TextView) view.findViewById(R.id.name);
		TextView tv_level = (TextView) view.findViewById(R.id.info);
		LinearLayout tags_linear = (LinearLayout) view.findViewById(R.id.doc_tags_linear);
		tags_linear.removeAllViews();
		tv_name.setText(t.name);
		tv_level.setText(t.level);
		
		// The literal text "null" counts as no tags. Tags are separated by colons, so "a:b" gives
		// two chips that share one params object with a 5-pixel right margin.
		if(t.tags!=null && !t.tags.equals("") && !t.tags.equals("null")){
			String[] tagStr = t.tags.split(":");
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.rightMargin=5;
			for (int i = 0; i < tagStr.length; i++) {
				TextView textView = new TextView(this);
				textView.setText(tagStr[i]);
				textView.setTextColor(getResources().getColor(R.color.color_doc_blue));
				textView.setTextSize(12);
				textView.setBackgroundResource(R.drawable.y_docinfo_tagborder);
				textView.setPadding(10, 5, 10, 5);
				textView.setLayoutParams(layout);
				tags_linear.addView(textView);
			}
		}
		
		ImageLoader.getInstance().displayImage(t.img_url, img, app().options);
		// Tapping the order button stores a new ReserveNetBean in TabAct01.reserveBean, then opens
		// OrderAct01 when consulted is 0 or OrderAct02 when it is 1.
		tv_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化
				TabAct01.reserveBean = new ReserveNetBean();
				Intent mIntent = new Intent();
				if(consulted == 0){
					mIntent.setClass(ctx, OrderAct01.class);
				}else if(consulted == 1){
					mIntent.setClass(ctx, OrderAct02.class);
				}
				ctx.startActivity(mIntent);
			}
		});
		
		// Tapping anywhere else on the row opens DoctorInfoAct with the doctor's id and name.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, DoctorInfoAct.class);
				intent.putExtra("id", t.id);
				intent.putExtra("name", t.name);
				ctx.startActivity(intent);
			}
		});
		
		linear.addView(view);
	}

    /**
     * Adds only the first exercise, to the R.id.whole layout; the local variable named linear
     * hides the field of the same name.
     */
    private void initExeLinear(ArrayList<MindResultBean.Exercises> list){
    	final MindResultBean.Exercises t = list.get(0);
    	LinearLayout linear = (LinearLayout) super.findViewById(R.id.whole);
    	View view = LayoutInflater.from(this).inflate(R.layout.y_mind_exercises_item, null);
    	ImageView img = (ImageView) view.findViewById(R.id.exe_img);
    	TextView title = (TextView) view.findViewById(R.id.exe_title);
    	TextView summary = (TextView) view.findViewById(R.id.exe_summary);

		app().imageLoader.displayImage(t.img, img, app().options);
		title.setText(t.title);
		summary.setText(t.summary);
		View line = findViewById(R.id.line);
		linear.addView(view);
    }
   

    /** 提交测试答案并获取结果 */
    class GetMindInfoAsyn extends WKAsyncTaskPro {
		public GetMindInfoAsyn(Context context) {
			super(context);
		}
		@Override
		protected String doInBackground(boolean... params) {
			// Sends the answers saved in Mind1ScoreAct.answerStr with the session user's id; the
			// returned string is the JSON that doOnPostExecute parses.
			return app().net.testSubmit(app().getSession().user.id+"", Mind1ScoreAct.answerStr);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// The TypeToken keeps the generic type, so Gson builds a MindResultBean inside
			// BaseBean's data rather than a plain map.
			Type cvbType = new TypeToken<BaseBean<MindResultBean>>(){}.getType();
			Gson gson = new Gson();
			BaseBean<MindResultBean> base = gson.fromJson(result, cvbType);
			String advice = base.data.advice;
			TextView source_advice = (TextView) findViewById(R.id.source_advice);
			source_advice.setText(advice);
			
			ArrayList<NewsBean> newsList = base.data.news;
			ArrayList<Doctor> docList = base.data.doctors;
			ArrayList<MindResultBean.Exercises> exeList = base.data.exercises;
			// News wins over doctors: doctors show only when there is no news, and the container
			// is hidden when both lists are empty. Exercises are handled on their own below.
			if(newsList!=null && newsList.size()!=0){
				initNewsLinearLayout(newsList);
			}else if(docList!=null && docList.size()!=0){
				initDocsLinearLayout(docList);
			}else{
				linear.setVisibility(View.GONE);
			}
			
			if(exeList!=null && exeList.size()!=0){
				initExeLinear(exeList);
			}
			
			// The views were added above, so a later tap on the order button opens OrderAct01
			// unless consulted is set to 1 first.
			consulted = 0;
		}
    }
    
}
