/*
 * Lists the user's past reservations page by page in a pull-to-refresh list driven by
 * WKListViewUtils. getData requests a page from net.history, and getDataBack parses it and appends
 * the records. Each row shows the doctor, type, time and a status label. A row with both a doctor
 * and a type offers rebooking, which fills OrderAct02.reserveBean, sets the static type and
 * FragmentOrder06.if_order02, and switches the host to page 1. A row whose status is completed
 * opens a rating popup below the frag anchor, and the popup's commit button sends the score
 * through MarkAsyn.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * The lint check is suppressed because this fragment receives its popup anchor through a
 * constructor argument. A fragment that the system recreates gets no argument and looks up the
 * same anchor, R.id.fragment_top, when its view is made.
 */
@SuppressLint("ValidFragment")
public class FragmentOrder05 extends BaseFragment implements
		WKListViewInterface {

	private View view;
	private WKListViewUtils<ReserveBean, ReserveListBean> listUtils;
	private PopupWindow pop;
	LinearLayout frag;
	/**
	 * Holds the record type of the last row the user chose to rebook. It is static, so it outlives
	 * this fragment and can be read from other classes.
	 */
	public static String type = "";

	public FragmentOrder05() {
	}

	public FragmentOrder05(LinearLayout fragment_top) {
		frag = fragment_top;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order05_lay, null);
		if (frag == null) {
			frag = (LinearLayout) getActivity().findViewById(R.id.fragment_top);
		}
		PullToRefreshListView pList = (PullToRefreshListView) view
				.findViewById(R.id.wk_pull_refresh_list);

		listUtils = new WKListViewUtils<ReserveBean, ReserveListBean>() {
		};
		listUtils.init(getActivity(), this, pList);
		listUtils.updateData();

		return view;
	}

	@Override
	public int getItemViewId() {
		return R.layout.ydxq_item_history_lay;
	}

	@Override
	public String getData(boolean... isLocal) {
		// The user id, the current page and the page size from listUtils are sent as strings.
		return app().net.history(app().getSession().user.id + "",
				listUtils.page + "", listUtils.pageCount + "", true);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type cvbType = new TypeToken<BaseBean<ReserveListBean>>() {
		}.getType();
		Gson gson = new Gson();
		BaseBean<ReserveListBean> bean = gson.fromJson(result, cvbType);
		// Records are appended to listUtils.list, so each page adds to the rows already loaded
		// instead of replacing them.
		listUtils.list.addAll(bean.data.getList());
		listUtils.adapter.notifyDataSetChanged();
	}

	@Override
	public WKViewHolder createViewHolder(View v) {
		return new MyViewHolder(v);
	}

	class MyViewHolder extends WKViewHolder<ReserveBean> {

		TextView tv_doc, tv_time, tv_type, tv_score, tv_state, history_status;
		LinearLayout goal_linear, doc_linear, type_linear;
		View view_line;

		public MyViewHolder(View view) {
			tv_doc = (TextView) view.findViewById(R.id.history_doctor);
			tv_time = (TextView) view.findViewById(R.id.history_time);
			tv_type = (TextView) view.findViewById(R.id.history_type);
			tv_score = (TextView) view.findViewById(R.id.history_score);
			tv_state = (TextView) view.findViewById(R.id.history_state);
			history_status = (TextView) view.findViewById(R.id.history_status);
			goal_linear = (LinearLayout) view.findViewById(R.id.goal_linear);
			doc_linear = (LinearLayout) view.findViewById(R.id.doc_linear);
			type_linear = (LinearLayout) view.findViewById(R.id.type_linear);
			view_line = view.findViewById(R.id.history_line);
		}

		@Override
		public void setData(final ReserveBean t) {
			int scoreBorder = R.drawable.y_history_score_btnborder;
			// The server may send the text "null", which is treated like a missing name.
			if (t.getDoctor_name() == null
					|| t.getDoctor_name().equals("null")) {
				doc_linear.setVisibility(View.GONE);
			} else {
				doc_linear.setVisibility(View.VISIBLE);
				tv_doc.setText(t.getDoctor_name());
			}
			if (t.getType() == null || t.getType().equals("")
					|| t.getType().equals("null")) {
				type_linear.setVisibility(View.GONE);
			} else {
				type_linear.setVisibility(View.VISIBLE);
				tv_type.setText(t.getType());
			}

			// Rebooking needs both a doctor and a type. Otherwise the state button is drawn
			// disabled and loses the click handler that a recycled row may hold.
			if (t.getDoctor_name() == null
					|| t.getDoctor_name().equals("null") || t.getType() == null
					|| t.getType().equals("") || t.getType().equals("null")) {
				view_line.setVisibility(View.GONE);
				tv_state.setBackgroundResource(R.drawable.y_history_score_disableborder);
				tv_state.setTextColor(getResources().getColor(R.color.bind));
				tv_state.setOnClickListener(null);
			} else {
				view_line.setVisibility(View.VISIBLE);
				tv_state.setBackgroundResource(R.drawable.y_history_score_btnborder);
				tv_state.setTextColor(getResources().getColor(
						R.color.color_history_btn));
				tv_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the doctor name and a reserve type derived from the record's type
						// through QuestionTool go into OrderAct02.reserveBean. That name is what
						// FragmentOrder06 sends to doctorList when it loads. Setting if_order02
						// makes FragmentOrder03 take the doctor id from OrderAct02's bean for a
						// type 2 booking.
						type = t.getType();
						FragmentOrder06.if_order02 = true;
						OrderAct02.reserveBean.setDoctor_name(t
								.getDoctor_name());
						OrderAct02.reserveBean
								.setReserve_type(new QuestionTool(context)
										.getQusetionBeanResult(t.getType()));
						((ISwitch) getActivity()).switchFragment(1);
					}
				});
			}

			tv_time.setText(getNiceTime(t.getTime()));

			// The state is an index into this array: "0" is waiting, "1" is success, "2" is
			// failure and "3" is consultation completed. Null, empty or "null" shows the waiting
			// label, and only the numbers 0 to 3 have a label.
			String[] state = new String[] { "等待预约", "预约成功", "预约失败", "咨询完成" };

			if (t.getState() == null || t.getState().equals("null")
					|| t.getState().equals("")) {
				history_status.setText(state[0]);
			} else {
				history_status.setText(state[Integer.valueOf(t.getState())]);
			}

			// Scoring is switched on by comparing the label just shown, so only status 3 gets the
			// active border, the active colour and clickability.
			tv_score.setBackgroundResource(history_status.getText().toString()
					.equals("咨询完成") ? scoreBorder
					: R.drawable.y_history_score_disableborder);
			tv_score.setClickable(history_status.getText().toString()
					.equals("咨询完成"));
			tv_score.setTextColor(history_status.getText().toString()
					.equals("咨询完成") ? getResources().getColor(
					R.color.color_history_btn) : getResources().getColor(
					R.color.bind));

			if (history_status.getText().toString().equals("咨询完成")) {
				tv_score.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is built again on every tap from history_dialog, so its bar
						// and text start fresh for this record.
						View viewpop = LayoutInflater.from(context).inflate(
								R.layout.history_dialog, null);
						final Button commitBtn = (Button) viewpop
								.findViewById(R.id.goal_commit);
						final TextView score_text = (TextView) viewpop
								.findViewById(R.id.goal_text);

						final SeekBar rb = (SeekBar) viewpop
								.findViewById(R.id.rating_goal);

						commitBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Bar positions 0 to 4 become scores 1 to 5; for example, position
								// 3 sends "4" for this record's id.
								new MarkAsyn(context, t.getId(), (rb
										.getProgress() + 1)
										+ "");
							}
						});

						// A stored score 1–5 seeds the bar position 0–4. With no score the bar
						// starts at 0.
						if (t.getScore() != null && !t.getScore().equals("null")
								&& !t.getScore().equals("")) {
							rb.setProgress(Integer.valueOf(t.getScore()) - 1);
						}else {
							rb.setProgress(0);
						}
						
						// The listener is attached after the bar is seeded, so the label changes
						// only once the bar moves.
						rb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								
								// Each of the five bar positions maps to one satisfaction label,
								// from very dissatisfied at 0 to very satisfied at 4.
								switch (progress) {
								case 0:
									score_text.setText("非常不满");
									break;
								case 1:
									score_text.setText("不满意");
									break;
								case 2:
									score_text.setText("一般");
									break;
								case 3:
									score_text.setText("满意");
									break;
								case 4:
									score_text.setText("非常满意");
									break;
								}
							}
						});

						// Each tap builds the popup of its own record.
						pop = new PopupWindow(viewpop,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						// A background drawable is set together with outside-touchable and
						// focusable so that touching outside the popup or pressing back closes it.
						pop.setBackgroundDrawable(new BitmapDrawable());
						pop.setOutsideTouchable(true);
						pop.setFocusable(true);

						Rect frame = new Rect();
						context.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(frame);
						int top = frame.top;

						// The popup drops down from the top anchor at full width with no offset.
						pop.showAsDropDown(frag, 0, 0);
					}
				});

			}

		}

	}

	/**
	 * Sends one rating, made of the user id, the history record id and the 1 to 5 score, and shows
	 * the server's result field in a toast.
	 */
	class MarkAsyn extends WKAsyncTaskPro {

		private String history_id;
		private String score;

		public MarkAsyn(Context context, String history_id, String score) {
			super(context);

			this.history_id = history_id;
			this.score = score;
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.reserveMark(app().getSession().user.id + "",
					history_id, score);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type type = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, type);
			WKApplication.showToast("Result : " + base.result);
		}

	}

	/**
	 * Formats the reservation time as year-month-day plus a one-hour range. Hour "14" ends the
	 * text with "14:00-15:00", and short or non-numeric input is caught and gives null.
	 */
	private String getNiceTime(String time) {
		String str = null;
		try {
			String hour = time.substring(8, 10);
			String start = hour + ":00";
			String end = (Integer.valueOf(hour) + 1) + ":00";
			str = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
					+ time.substring(6, 8) + " " + start + "-" + end;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

}
