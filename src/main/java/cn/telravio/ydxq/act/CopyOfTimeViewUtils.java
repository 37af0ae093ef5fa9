/*
 * Builds a weekly time-slot grid inside a supplied container. The constructor inflates the grid,
 * adds it to the container and fills the left column with hour labels. setData stores a
 * DoctorTimeBean and redraws each day column as a header plus one clickable cell per hour the bean
 * returns for that day. Clicking a cell stores its day-plus-hour key in the static selectedDay and
 * redraws, so the chosen cell gets the darker background.
 */
package cn.telravio.ydxq.act;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.fragment.DoctorTimeBean;

import java.util.ArrayList;

public class CopyOfTimeViewUtils {

	private Context ctx;
	private ViewGroup view;
	private View timeView;
	private LinearLayout timeLeftTitle;
	private ArrayList<LinearLayout> vList = new ArrayList<LinearLayout>();

	/**
	 * Static, so the selection is shared by every instance. It holds the day string with the hour
	 * string appended, the same key each cell carries as its tag.
	 */
	public static String selectedDay = "";


	/**
	 * 获取初始话的控件
	 * @param ctx
	 * @param view
	 */
	public CopyOfTimeViewUtils(Context ctx, ViewGroup view) {
		this.ctx = ctx;
		this.view = view;
		// The grid must be added to view before initView runs, because the column lookups search
		// view rather than timeView.
		timeView = View.inflate(ctx, R.layout.ydxq_time_view, null);
		this.view.addView(timeView);
		initView();
	}
	
	private DoctorTimeBean bean;
	public void setData(DoctorTimeBean bean) {
		this.bean = bean;
		updateTimeUI();
	}

	private void initView() {
		vList.add((LinearLayout) view.findViewById(R.id.timeView1));
		vList.add((LinearLayout) view.findViewById(R.id.timeView2));
		vList.add((LinearLayout) view.findViewById(R.id.timeView3));
		vList.add((LinearLayout) view.findViewById(R.id.timeView4));
		vList.add((LinearLayout) view.findViewById(R.id.timeView5));
		vList.add((LinearLayout) view.findViewById(R.id.timeView6));
		vList.add((LinearLayout) view.findViewById(R.id.timeView7));
		timeLeftTitle = (LinearLayout) view.findViewById(R.id.timeLeftTitle);
		updateTimeTitleUI();
	}

	private void updateTimeTitleUI() {
		// The end bound is exclusive, so this adds thirteen labels, 9:00 through 21:00.
		for (int i = 9; i < 22; i++) {
			timeLeftTitle.addView(createTitleView(i + ":00"));
		}
	}

	private void updateTimeUI() {
		if (bean != null) {
			// Day i is drawn into column i, so dayList is expected to hold at most seven days, the
			// number of columns in vList.
			for (int i = 0; i < bean.dayList.size(); i++) {
				ArrayList<String> dList = bean.getTimeList(bean.dayList.get(i));
				// The header shows characters 4 to 7 of the day string; for an eight-character day
				// string these are its last four characters.
				String dStr = bean.dayList.get(i).substring(4, 8);
				// Clearing the column first keeps repeated redraws, one per click, from stacking
				// duplicate cells.
				vList.get(i).removeAllViews();
				vList.get(i).addView(createTxtView(dStr));
				for (int j = 0; j < dList.size(); j++) {
					vList.get(i).addView(createViewByTime(bean.dayList.get(i), dList.get(j)));
				}
			}
		}
	}

	private View createTxtView(String time) {
		TextView tv = new TextView(ctx);
		tv.setGravity(Gravity.CENTER);
		tv.setText("" + time);
		return tv;
	}

	private View createTitleView(String str) {
		TextView tv = new TextView(ctx);
		tv.setGravity(Gravity.CENTER);
		tv.setText("" + str);
		return tv;
	}
	
	
	
	
	private View createViewByTime(String day, String time) {
		TextView tv = new TextView(ctx);
		String start = time + ":00";
		// The hour string must parse as an integer. For example, "14" yields a cell reading 14:00
		// to 15:00.
		String end = (Integer.valueOf(time) + 1) + ":00";
		if (selectedDay.equals(day + time)) {
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.gary_b));
		} else {
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.gary));
		}
		tv.setText(start + "\n|\n" + end);
		tv.setGravity(Gravity.CENTER);
		tv.setClickable(true);
		tv.setTag(day + time);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedDay = (String) v.getTag();
				IApplication.showToast("您选择了 " + selectedDay);
				// A full redraw rebuilds every cell, so the previously selected cell loses its
				// highlight.
				updateTimeUI();
			}
		});
		return tv;
	}
}
