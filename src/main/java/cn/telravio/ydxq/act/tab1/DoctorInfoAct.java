/*
 * Shows one doctor's profile and can send the user back into a booking. setData starts two
 * background requests. One fetches the doctor by the intent's id and fills the text fields,
 * certificate and experience sections and tag rows. The other fetches news items for the doctor
 * and adds up to five rows at the bottom. The header's right button works through static state
 * shared with other screens: TabAct01.reserveBean, OrderAct01.cur and the app's activity list.
 */
package cn.telravio.ydxq.act.tab1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.tab1.fragment.DoctorBean;
import cn.telravio.ydxq.act.tab1.fragment.DoctorTimeBean;
import cn.telravio.ydxq.act.tab1.fragment.ReserveNetBean;
import cn.telravio.ydxq.act.tab2.Mind4SourceAct;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.NewsListBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.WKPhotoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class DoctorInfoAct extends BaseActivity{
	@ViewInject(id=R.id.docinfo_name)private TextView nameView;
	@ViewInject(id=R.id.docinfo_level)private TextView levelView;
	@ViewInject(id=R.id.docinfo_experience)private TextView expView;
	@ViewInject(id=R.id.docinfo_laun)private TextView launView;
	@ViewInject(id=R.id.docinfo_type)private TextView typeView;
	@ViewInject(id=R.id.docinfo_address)private TextView addView;
	@ViewInject(id=R.id.docinfo_domain)private TextView domainView;
	@ViewInject(id=R.id.docinfo_intro)private TextView introView;
	@ViewInject(id=R.id.docinfo_time)private TextView docinfo_time;
	/**
	 * The parsed response from InfoTask replaces this empty instance, and setTagsView and the
	 * image click listener read whichever instance the field holds at that moment.
	 */
	private DoctorBean bean = new DoctorBean();
	private DoctorTimeBean timeBean;
	private String id;
	private String name;
	/**
	 * Kept so each news row's click handler can look its item up by the index stored in the row's
	 * tag.
	 */
	private NewsListBean listBean;
	@ViewInject(id=R.id.imageView1)private ImageView imageView1;
	@ViewInject(id=R.id.view_zhengshu)private LinearLayout view_zhengshu;
	@ViewInject(id=R.id.docinfo_book)private TextView bookView;
	@ViewInject(id=R.id.doc_tags_linear)private LinearLayout tags_linear;
	@ViewInject(id=R.id.view_exp)private LinearLayout view_exp;
	@ViewInject(id=R.id.view_time)private LinearLayout view_time;
	/**
	 * Seven day columns, added in order by initPopupWindow; updateTimeUI fills them by day
	 * position, so it needs that list filled and at most seven days.
	 */
	private ArrayList<LinearLayout> vList = new ArrayList<LinearLayout>();
	private WKHeader header;
	@ViewInject(id=R.id.docinfo_count)private TextView docinfo_count;
	  /**
	   * Static, so every instance shares it; createViewByTime compares it with each slot's day +
	   * time key to pick the highlighted background.
	   */
	  public static String selectedDay = ""; 
	/**
	 * Reads the "id" and "name" extras; id feeds every request, and both are copied into the
	 * reserve bean when a doctor is handed back.
	 */
	public void getIntentData(Bundle savedInstanceState){
		super.getIntentData(savedInstanceState);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
	}
	public void loadXml(){
		setContentView(R.layout.ydxq_doctor_act_lay);
	}
	public void init(){
		
		// Container that addBottomView appends news rows to.
		mLinearLayout = (LinearLayout)findViewById(  R.id.linearlayout_doctor   );
		header = (WKHeader)findViewById(R.id.header);
		header.rightTxt.setTextColor(getResources().getColor(R.color.color_doc_blue));
		// If a Mind4SourceAct is open, start a fresh order instead of returning. consulted 0 opens
		// OrderAct01 and 1 opens OrderAct02, with a new empty reserveBean. Opened outside a
		// booking, it starts a new OrderAct01 the same way.
		header.setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set when an OrderAct01 or OrderAct02 appears in app().mList before any
				// Mind4SourceAct; the loop returns as soon as it meets a Mind4SourceAct.
				boolean inBooking = false;
				for (Activity act : app().mList) {
					if (act instanceof Mind4SourceAct) {
						TabAct01.reserveBean = new ReserveNetBean();
						Intent mIntent = new Intent();
						if(Mind4SourceAct.consulted == 0){
							mIntent.setClass(DoctorInfoAct.this.ctx, OrderAct01.class);
						}else if(Mind4SourceAct.consulted == 1){
							mIntent.setClass(DoctorInfoAct.this.ctx, OrderAct02.class);
						}
						ctx.startActivity(mIntent);
						return;
					}
					// Uses |= so a later activity that is not an order screen cannot clear a match
					// already found.
					inBooking |= act instanceof OrderAct01 || act instanceof OrderAct02;
				}
				if (!inBooking) {
					TabAct01.reserveBean = new ReserveNetBean();
					ctx.startActivity(new Intent(ctx, OrderAct01.class));
					return;
				}
				// Otherwise hand the doctor back through the shared reserveBean, made here when
				// TabAct01 never opened. cur = 1 makes OrderAct01.onResume move on to step 23 when
				// it is showing step 1.
				if (TabAct01.reserveBean == null) {
					TabAct01.reserveBean = new ReserveNetBean();
				}
				TabAct01.reserveBean.setDoctor_id(id);
				TabAct01.reserveBean.setDoctor_name(name);
				OrderAct01.cur = 1;
				finish();
			}
		});
		
		
	}
	private PopupWindow mPopupWindow;
	private LinearLayout mLinearLayout;
	private void initPopupWindow() {
        View popView = LayoutInflater.from(ctx).inflate(R.layout.y_timelinear, null);
        vList.add((LinearLayout)popView.findViewById(R.id.timeView1));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView2));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView3));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView4));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView5));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView6));
        vList.add((LinearLayout)popView.findViewById(R.id.timeView7));
        // Full width and wrapped height; focusable and outside-touchable so touches outside the
        // popup can close it.
        mPopupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismissing and nulling the field lets the next getPopupWindow call rebuild the
				// popup instead of only dismissing it.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return true;
			}
		});
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }
	/**
	 * Toggles the popup: when one exists it is dismissed and the field keeps it; otherwise a new
	 * one is built.
	 */
	private void getPopupWindow(){
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopupWindow();
		}
	}
	/**
	 * Touches that reach the activity itself, not taken by a child view, also close and discard an
	 * open popup.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The two requests are independent; each one fills only its own views in its doOnPostExecute.
	 */
	public void setData(){
		new InfoTask(ctx);
		new NewsListTask(ctx);
	}
	//bottom view 
	private void addBottomView(NewsListBean listBean){
		this.listBean = listBean;
		for(int i=0;i<listBean.news.size() && i<=4;i++){
			View view = LayoutInflater.from(ctx).inflate(R.layout.act_news_list_item, null);
			
			NewsBean t = listBean.news.get(i);
			ImageView keep_item_img = (ImageView)view.findViewById(R.id.keep_item_img);
			TextView keep_item_content = (TextView)view.findViewById(R.id.keep_item_content);
			TextView keep_item_count = (TextView)view.findViewById(R.id.keep_item_count);
			ImageView keep_item_type = (ImageView)view.findViewById(R.id.keep_item_type);
			View line = view.findViewById(R.id.line);
			line.setVisibility(View.VISIBLE );
			RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.relative);
			keep_item_content.setText(t.title);
			keep_item_count.setText(t.views+"");
			// With an image the title gets one line beside the picture; without one the summary is
			// shown on two lines, or the title when the summary is empty.
			if(t.img!=null && !t.img.equals("")){
				keep_item_content.setLines(1);
				keep_item_img.setVisibility(View.VISIBLE);
				app().imageLoader.displayImage(t.img, keep_item_img, app().options);
			}else{
				if(t.summary!=null && !t.summary.equals("")){
					keep_item_content.setText(t.summary);
				}else{
					keep_item_content.setText(t.title);
				}
				keep_item_content.setLines(2);
				keep_item_img.setVisibility(View.GONE);
			}
			// Type "1" hides the media badge, "2" shows a video icon and "3" a music icon; other
			// values leave the badge as the layout sets it. type must not be null.
			if(t.type.equals("1")){
				relativeLayout.setVisibility(View.GONE);
			}else if(t.type.equals("2")){
				relativeLayout.setVisibility(View.VISIBLE);
				keep_item_type.setBackgroundResource(R.drawable.y_newslist_video);
			}else if(t.type.equals("3")){
				relativeLayout.setVisibility(View.VISIBLE);
				keep_item_type.setBackgroundResource(R.drawable.y_newslist_music);
			}
			app().imageLoader.displayImage(t.img, keep_item_img );
			LinearLayout click_view = (LinearLayout)view.findViewById(R.id.click_view);
			// The index travels as a String tag and is read back with Integer.valueOf in the
			// shared listener body.
			click_view.setTag(""+i);
			click_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = Integer.valueOf((String)v.getTag());
					Intent mIntent = new Intent(ctx,SunNewsInfoAct.class);
					mIntent.putExtra("newsBean", DoctorInfoAct.this.listBean.news.get(i));
					startActivity(mIntent);
				}
			});
			mLinearLayout.addView(view);
		}
	}
	/**
	 * Tags come as one colon-separated string, and an empty string or the literal "null" means no
	 * tags. Tags go into at most two horizontal rows by running character count. For example
	 * "AB:CDEF:GHIJK" gives totals 2, 6 and 11, so the first two tags go in row 1 and the third in
	 * row 2. The total only grows, so once it reaches 10 every later tag goes to row 2.
	 */
	private void setTagsView(){
		if(bean.getTags() != null && !bean.getTags().equals("") && !bean.getTags().equals("null")){		
			String[] tagStr = bean.getTags().split(":");
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One LayoutParams object is shared by both rows and every tag view, so changing it
			// changes all of them.
			layout.rightMargin = 5;
			layout.topMargin = 5;
			boolean row2Made=false,row1Made=false;
			int childWidth = 0;
			LinearLayout linear1 = null,linear2 = null;
			for(int i=0;i<tagStr.length;i++){
				if(!row1Made){
					linear1 = new LinearLayout(ctx);   //水平布局  
					linear1.setLayoutParams(layout);
					row1Made = true;
				}
				TextView textView = new TextView(ctx);
				textView.setTag(i);
				textView.setText(tagStr[i]);
				textView.setTextColor(getResources().getColor(R.color.color_doc_blue));
				textView.setTextSize(12);
				textView.setBackgroundResource(R.drawable.y_docinfo_tagborder);
				textView.setPadding(10, 5, 10, 5);
				textView.setLayoutParams(layout);
				childWidth += tagStr[i].toString().length();
				if(childWidth < 10){
					linear1.addView(textView);
					// Row 1 is attached here only when no tag ever overflowed; otherwise it is
					// attached when row 2 is created.
					if(i==tagStr.length-1){
						tags_linear.addView(linear1);
					}
				}else{
					if(!row2Made){
						tags_linear.addView(linear1);
						linear2 = new LinearLayout(ctx);
						linear2.setLayoutParams(layout);
						row2Made = true;
					}
					linear2.addView(textView);
					if(i==tagStr.length-1){
						tags_linear.addView(linear2);
					}
				}
			}
		}
	}	
	/**
	 * For each day, the characters at indexes 4 to 7 of its string become the column heading, so
	 * each day string must be at least eight characters long. One slot view per time from
	 * getTimeList follows. removeAllViews first makes a repeat call replace the columns instead of
	 * adding more.
	 */
	private void updateTimeUI(){
		if(timeBean!=null){
			for(int i=0;i <timeBean.dayList.size();i++){
				ArrayList<String> dList = timeBean.getTimeList((timeBean.dayList.get(i)));
				String dStr = timeBean.dayList.get(i).substring(4,8);
				
				
				vList.get(i).removeAllViews();
				vList.get(i) .addView(createTxtView(dStr ));
				for(int j=0;j<dList.size();j++){
					vList.get(i). addView(createViewByTime(timeBean.dayList.get(i), dList.get(j) ));
				}
			}
		}
	}
	private View createTxtView(String time ){
		TextView tv = new TextView(ctx);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setText("" + time + "");
		return tv;
	}
	private View createViewByTime(String day, String time ){
		TextView tv = new TextView(ctx);
		String start = time + ":00";
		// time must parse as an integer, or Integer.valueOf throws; "9" gives the label "9:00",
		// "|", "10:00" on three lines.
		String end = (Integer.valueOf(time)+1)+ ":00";
		if(selectedDay.equals(day + time)){
			tv.setBackgroundColor(getResources().getColor(R.color.gary_b));
		} else {
			tv.setBackgroundColor(getResources().getColor(R.color.gary));
		}
		tv.setText(start + "\n|\n" + end + "");
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setClickable(true);
		// The tag uses the same day + time key that selectedDay is compared with.
		tv.setTag(day + time);
		return tv;
	}
	
	class InfoTask extends WKAsyncTaskPro{
		public InfoTask(Context context) {
			super(context,true);
		}
		@Override
		protected String doInBackground(boolean... params) {
			// params from the task is passed straight on to the request.
			return app().net.doctorInfo(id, params);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<DoctorBean>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<DoctorBean> base = gson.fromJson(result, cvbType);
			bean = base.data;
			app().imageLoader.displayImage(bean.img_url , imageView1 );
			imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a non-empty image URL opens the full-screen photo viewer.
					if(!(bean.img_url==null) && !bean.img_url .equals("") ){
						Intent i = new Intent(DoctorInfoAct.this, WKPhotoView.class);  
						i.putExtra("img",  "" + bean.img_url );  
						startActivity(i);
					}
				}
			});
			nameView.setText(bean.getName());
			levelView.setText(bean.getLevel());  
			// A certificate value of null or "0" hides the certificate section.
			if(bean.getCertificate()!=null && !bean.getCertificate().equals("0")){
				view_zhengshu.setVisibility(View.VISIBLE);
				bookView.setText(bean.getCertificate());
			}else{
				view_zhengshu.setVisibility(View.GONE);	
			}
			setTagsView();
			if(bean.getExperience()!=null && !bean.getExperience().equals("")){
				view_exp.setVisibility(View.VISIBLE);
				expView.setText(bean.getExperience());
			}else{
				view_exp.setVisibility(View.GONE);
			}
			if(bean.getLanguage()!=null && !bean.getLanguage().equals("")){
				launView.setText(bean.getLanguage());
			}else{
				// An empty language falls back to a fixed default label.
				launView.setText("普通话");
			}
			typeView.setText(bean.getType());
			addView.setText(bean.getAddress());
			domainView.setText(bean.getDomain());
			introView.setText(bean.getIntro());
			
			// The schedule section stays hidden here, whatever the response holds.
			view_time.setVisibility(View.GONE);
			
		}
	}
	
	class NewsListTask extends WKAsyncTaskPro{
		public NewsListTask(Context context) {
			super(context,true);
		}
		@Override
		protected String doInBackground(boolean... params) {
			return app().net.newsList("", "","1" ,"6", id,"");
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<NewsListBean>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<NewsListBean> base = gson.fromJson(result, cvbType);
			// The items are copied into a fresh NewsListBean, which addBottomView then keeps as
			// the field used by row clicks.
			NewsListBean listBean = new NewsListBean();
			listBean.news.addAll(base.data.news);
			addBottomView(listBean);
		}
	}
	
	class TimeListTask extends WKAsyncTaskPro{
		public TimeListTask(Context context) {
			super(context);
		}
		@Override
		protected String doInBackground(boolean... params) {
			return app().net.doctorTime(id);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<DoctorTimeBean>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<DoctorTimeBean> base = gson.fromJson(result, cvbType);
			timeBean = base.data;
			// pauseData runs before updateTimeUI, which reads dayList and getTimeList from this
			// bean.
			timeBean.pauseData();
			updateTimeUI();
		}
	}

}
