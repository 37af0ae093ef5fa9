/*
 * Adds a week grid of bookable hours to a given container: a column of hour labels, up to seven
 * day columns and a consent tick with a link to an explanation dialog. setData stores a
 * DoctorTimeBean and redraws every column, giving each hour from 9 to 21 an unavailable, available
 * or selected cell. Tapping an available cell stores its tag in selectedTime, redraws the grid and
 * reports the time through the UpdateTime callback, so setUpdateTimeBack must be called before a
 * cell can be tapped. selectedTime and isAgree are static, so they outlive this object and are
 * shared by all instances.
 */
package cn.telravio.ydxq.act;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.fragment.DoctorTimeBean;
import cn.wk.libs4a.utils.WKTimeUtils;

import java.util.ArrayList;

public class TimeViewUtils {

	private View timeView;
	private Context ctx;
	private ViewGroup view;
	private ArrayList<LinearLayout> vList = new ArrayList<LinearLayout>();
	/**
	 * Indexed by cell type as updateTimeUI uses it: 0 unavailable, 1 available, 2 selected.
	 */
	private int ids[] = { R.drawable.ico_doc_time_no,
			R.drawable.ico_doc_time_ok, R.drawable.ico_doc_time_selected };
	private DoctorTimeBean bean;
	private UpdateTime udpateTime;
	private LinearLayout timeLeftTitle;
	private TextView time_cur_selected;
	/**
	 * The day string followed by a two-digit hour; getNiceTime reads characters 0–4 as year, 4–6
	 * as month, 6–8 as day and 8–10 as hour.
	 */
	public static String selectedTime = "";
	// 同意附件的View
	private ImageView zhiqing_ico;
	private TextView zhiqing_txt;
	public static boolean isAgree = false;
	private TextView zhiqing_show_txt;
	Dialog dialog;

	public TimeViewUtils(Context ctx, ViewGroup view) {
		this.ctx = ctx;
		this.view = view;
		// The day columns are looked up through the container, while the consent views are looked
		// up through the inflated timeView.
		timeView = View.inflate(ctx, R.layout.ydxq_time_view, null);
		this.view.addView(timeView);
		initView();
	}

	private void changeSelect() {
		isAgree = !isAgree;
		zhiqing_ico
				.setImageResource(isAgree ? R.drawable.ico_selected
						: R.drawable.ico_select_normal);
	}

	public void setData(DoctorTimeBean bean) {
		this.bean = bean;
		updateTimeUI();
	}

	public void setUpdateTimeBack(UpdateTime ut) {
		this.udpateTime = ut;
	}

	private void initView() {
		// Exactly seven columns; the loop in updateTimeUI indexes 0 to 6 into this list.
		vList.add((LinearLayout) view.findViewById(R.id.timeView1));
		vList.add((LinearLayout) view.findViewById(R.id.timeView2));
		vList.add((LinearLayout) view.findViewById(R.id.timeView3));
		vList.add((LinearLayout) view.findViewById(R.id.timeView4));
		vList.add((LinearLayout) view.findViewById(R.id.timeView5));
		vList.add((LinearLayout) view.findViewById(R.id.timeView6));
		vList.add((LinearLayout) view.findViewById(R.id.timeView7));
		timeLeftTitle = (LinearLayout) view.findViewById(R.id.timeLeftTitle);
		initLeftTitle();
		time_cur_selected = (TextView) view
				.findViewById(R.id.time_cur_selected);
		zhiqing_ico = (ImageView) timeView.findViewById(R.id.zhiqing_ico);
		zhiqing_txt = (TextView) timeView.findViewById(R.id.zhiqing_txt);
		zhiqing_ico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelect();
			}
		});
		zhiqing_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelect();
			}
		});
		zhiqing_show_txt = (TextView) timeView.findViewById(R.id.zhiqing_show_txt);
		zhiqing_show_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuestion();
			}
		});
	}

	private void initLeftTitle() {
		// The blank first label lines up with each day column's header, and the loop adds 9:00 to
		// 21:00, 13 labels that match the 13 hour cells per day.
		timeLeftTitle.addView(createLeftTxtView(" "));
		for (int i = 9; i < 22; i++) {
			timeLeftTitle.addView(createLeftTxtView(i + ":00"));
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateTimeUI() {
		if (bean != null) {
			for (int i = 0; i < 7; i++) {
				int len = bean.dayList.size();
				// Columns past the end of dayList are hidden; with five days, columns six and
				// seven are gone.
				if (i >= len) {
					vList.get(i).setVisibility(View.GONE);
					continue;
				}
				vList.get(i).setVisibility(View.VISIBLE);
				ArrayList<String> timeList = bean.getTimeList(bean.dayList
						.get(i));
				// The column is cleared before rebuilding, so repeated redraws after a tap do not
				// stack cells.
				vList.get(i).removeAllViews();
				vList.get(i).addView(createTopTxtView(bean.dayList.get(i)));
				for (int j = 9; j <= 21; j++) {
					// Hours are compared as two-digit strings, so j = 9 matches "09" and j = 14
					// matches "14"; the same form ends the tag.
					if (timeList.contains(j < 10 ? "0" + j : j + "")) {
						String tag = bean.dayList.get(i)
								+ (j < 10 ? "0" + j : j);
						// The cell matching selectedTime draws as selected. Every other open hour
						// draws as available, so a redraw after a new tap resets the previous
						// choice.
						int itemType = tag.equals(selectedTime) ? 2 : 1;
						vList.get(i).addView(createTimeItemView(itemType, tag));
					} else {
						vList.get(i).addView(createTimeItemView(0, null));
					}
				}
			}
		}
	}

	private View createTopTxtView(String str) {
		View viewbox = View.inflate(ctx, R.layout.ydxq_view_box, null);
		TextView t = (TextView) viewbox.findViewById(R.id.time_title_top);
		// Each helper inflates the shared box layout, takes one child and detaches it, because a
		// view that still has a parent cannot be added to another ViewGroup.
		ViewGroup vg = (ViewGroup) t.getParent();
		vg.removeView(t);
		// str is read as year, month, day digits; characters 4–6 and 6–8 give the "MM.dd" line
		// under the weekday.
		String month = str.substring(4, 6);
		String day = str.substring(6, 8);
		String week = WKTimeUtils.getWeekOfDate(WKTimeUtils.strToDate(str));
		t.setText(week + "\n" + month + "." + day);
		return t;
	}

	private View line() {
		View viewbox = View.inflate(ctx, R.layout.ydxq_view_box, null);
		View l = viewbox.findViewById(R.id.time_line);
		ViewGroup vg = (ViewGroup) l.getParent();
		vg.removeView(l);
		return l;
	}

	private View createLeftTxtView(String str) {
		View viewbox = View.inflate(ctx, R.layout.ydxq_view_box, null);
		TextView t = (TextView) viewbox.findViewById(R.id.time_title);
		ViewGroup vg = (ViewGroup) t.getParent();
		vg.removeView(t);
		t.setText("" + str);
		return t;
	}

	private View createTimeItemView(int type, String tag) {
		View viewbox = View.inflate(ctx, R.layout.ydxq_view_box, null);
		ImageView l = (ImageView) viewbox.findViewById(R.id.time_item);
		ViewGroup vg = (ViewGroup) l.getParent();
		vg.removeView(l);
		l.setImageResource(ids[type]);
		if (tag != null && !tag.equals("")) {
			l.setTag(tag);
		}
		// Only available cells get a listener, so tapping the current choice or an unavailable
		// hour does nothing.
		if (type == 1) {
			l.setClickable(true);
			l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTime = (String) v.getTag();
					IApplication.showToast("您选择了 " + selectedTime);
					updateTimeUI();
					updateSelected();
				}
			});
		}
		return l;
	}

	public void updateSelected() {
		// An empty selectedTime updates nothing; otherwise udpateTime must already be set.
		if (selectedTime != null && !selectedTime.equals("")) {
			time_cur_selected.setText(getNiceTime(selectedTime));
			udpateTime.udpateTime(selectedTime);
		}
	}

	private static String getNiceTime(String time) {
		String str = null;
		try {
			// For hour "09" the range is "09:00-10:00", since Integer.valueOf drops the zero
			// before adding one. A string too short for these substrings is printed and null is
			// returned.
			String hour = time.substring(8, 10);
			String start = hour + ":00";
			String end = (Integer.valueOf(hour) + 1) + ":00";
			str = time.substring(0, 4) + "年" + time.substring(4, 6) + "月"
					+ time.substring(6, 8) + "日 " + start + "-" + end;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public interface UpdateTime {
		public void udpateTime(String time);
	}
	
	private void showQuestion(){
		// Builds a new dialog on each call and keeps it in the dialog field for the button's
		// listener. The button closes it and ticks consent if it is unticked, but never unticks
		// it.
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.y_zhiqing, null);
		Button btn1 = (Button) contentView.findViewById(R.id.wos_t);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (!isAgree) {
					changeSelect();
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 40, 10, 40);
		dialog = new Dialog(ctx);
		// A transparent window background leaves only the content layout's own background visible
		// around the margins.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(contentView, params);
		dialog.show();
	}
}
