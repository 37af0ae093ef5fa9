/*
 * Lists the signed-in user's consultation history page by page and lets the user rebook or rate an
 * entry. WKListViewUtils calls getData for each page, and getDataBack appends the parsed
 * ReserveBean items that MyViewHolder renders. A row's rebook button opens OrderAct02 when both
 * the doctor and the type are known. Its score button, active only for completed consultations,
 * opens a popup whose commit runs MarkAsyn. The popup is kept in the pop field so that MarkAsyn
 * can dismiss it after a successful save.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.telravio.ydxq.act.tab1.fragment.QuestionTool;
import cn.telravio.ydxq.act.tab1.fragment.ReserveBean;
import cn.telravio.ydxq.act.tab1.fragment.ReserveListBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 咨询记录
 *
 */
public class UserOrderListAct extends BaseActivity implements WKListViewInterface {
	@Override
	public void loadXml() {
		setContentView(R.layout.common_layout);
	}
	
	/**
	 * The injected header view is the anchor the rating popup drops down from.
	 */
	@ViewInject(id=R.id.header)
	private WKHeader header;

	@Override
	public void init() {
		getHeader().setTitle("咨询记录");
		getHeader().setLeftAsBack();
		initList();
	}

	@Override
	public void setData() {
		listUtils.updateData();
	}

	private WKListViewUtils<ReserveBean, ReserveListBean> listUtils;

	private void initList() {
		PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);

		listUtils = new WKListViewUtils<ReserveBean, ReserveListBean>() {
		};
		listUtils.init(ctx, this, pList);
	}

	@Override
	public String getData(boolean... isLocal) {
		// The isLocal arguments are ignored, and true is always passed as the last argument to
		// history.
		return app().net.history(app().getSession().user.id+"", listUtils.page+"", listUtils.pageCount+"",true);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type type = new TypeToken<BaseBean<ReserveListBean>>(){}.getType();
		Gson gson = new Gson();
		BaseBean<ReserveListBean> bean = gson.fromJson(result, type);
		// Each response is appended, so pages accumulate in listUtils.list.
		listUtils.list.addAll(bean.data.getList());
		listUtils.adapter.notifyDataSetChanged();
	}

	class MyViewHolder extends WKViewHolder<ReserveBean> {
		TextView tv_doc;
		TextView tv_time;
		TextView tv_type;
		TextView tv_score;
		TextView tv_state;
		TextView history_status;
		LinearLayout goal_linear;
		LinearLayout doc_linear;
		LinearLayout type_linear;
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
			// 没有医生
			if (t.getDoctor_name() == null || t.getDoctor_name().equals("null")) {
				doc_linear.setVisibility(View.GONE);
			} else {
				doc_linear.setVisibility(View.VISIBLE);
				tv_doc.setText(t.getDoctor_name());
			}
			// 没有类型和类型等于null 则隐藏
			if (t.getType() == null || t.getType().equals("")
					|| t.getType().equals("null")) {
				type_linear.setVisibility(View.GONE);
			} else {
				// 文本不为空也不是字符串的 null
				type_linear.setVisibility(View.VISIBLE);
				tv_type.setText(t.getType());
			}

			// The separator visibility set here is overwritten by the next block, which shows the
			// separator only when both a doctor and a type are present.
			if ((t.getDoctor_name() != null && !t.getDoctor_name().equals(
					"null"))
					|| (t.getType() != null)) {
				view_line.setVisibility(View.VISIBLE);
			} else {
				view_line.setVisibility(View.GONE);
			}
			// 显示复用的
			if ((t.getDoctor_name() != null && !(t.getDoctor_name().equals(
					"null"))) && t.getType() != null && !t.getType().equals("")
					&& !t.getType().equals("null")) {
				// The rebook button becomes active only when the doctor name is not null or "null"
				// and the type is not null, empty or "null". Otherwise it gets the disabled border
				// and colour and its listener is cleared, so a reused row cannot launch a booking
				// for an earlier item.
				view_line.setVisibility(View.VISIBLE);
				tv_state.setBackgroundResource(R.drawable.y_history_score_btnborder);
				tv_state.setTextColor(getResources().getColor(R.color.color_history_btn));
				tv_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						QuestionTool questionTool = new QuestionTool(ctx);
						intent.putExtra("is_history", true);
						// OrderAct02 receives the type mapped through QuestionTool rather than the
						// raw type string, together with is_history set to true and the doctor
						// name.
						intent.putExtra("type", questionTool.getQusetionBeanResult(t.getType()));
						intent.putExtra("doctor_name", t.getDoctor_name());
						intent.setClass(ctx, OrderAct02.class);
						startActivity(intent);
					}
				});
			} else {
				view_line.setVisibility(View.GONE);
				tv_state.setBackgroundResource(R.drawable.y_history_score_disableborder);
				tv_state.setTextColor(getResources().getColor(R.color.bind));
				tv_state.setOnClickListener(null);
			}
			// time format: yyyyMMddHH
			tv_time.setText(getNiceTime(t.getTime()));
			// State codes index this array, so "0" to "3" map to waiting, booked, failed and
			// completed; for example, "3" shows 咨询完成. A null, empty or "null" state shows the
			// waiting label.
			String[] listStatus = new String[] { "等待预约", "预约成功", "预约失败","咨询完成" };
			if (t.getState() == null || t.getState().equals("null")
					|| t.getState().equals("")) {
				history_status.setText(listStatus[0]);
			} else {
				history_status.setText(listStatus[Integer.valueOf(t.getState())]);
			}
			// The score button's border, clickability and text colour all follow the status label,
			// so only rows showing 咨询完成 look enabled.
			tv_score.setBackgroundResource(history_status.getText().toString() .equals("咨询完成") ? R.drawable.y_history_score_btnborder
					: R.drawable.y_history_score_disableborder);
			tv_score.setClickable(history_status.getText() .toString() .equals("咨询完成"));
			tv_score.setTextColor(history_status.getText().toString() .equals("咨询完成") ? getResources().getColor(R.color.color_history_btn): getResources().getColor(R.color.bind));

			if (history_status.getText().toString().equals("咨询完成")) {
				tv_score.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View view = LayoutInflater.from(ctx).inflate(
								R.layout.history_dialog, null);
						final Button commitBtn = (Button) view
								.findViewById(R.id.goal_commit);
						final TextView score_text = (TextView) view
								.findViewById(R.id.goal_text);
						final SeekBar rb = (SeekBar) view
								.findViewById(R.id.rating_goal);
						score_text.setText("一般");
						// Seek bar positions 0 to 4 stand for scores 1 to 5. A saved score "4"
						// starts at position 3, and a missing score starts at position 2, the
						// middle level labelled 一般.
						if (t.getScore() != null && !(t.getScore().equals("null"))
								&& !(t.getScore().equals(""))) {
							rb.setProgress(Integer.valueOf(t.getScore())-1);
						} else {
							rb.setProgress(2);
						}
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
								// The labels run from lowest to highest satisfaction, and a
								// position outside 0 to 4 leaves the text unchanged.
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
								default:
									break;
								}
							}
						});
						commitBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Converts the bar position back to a score from 1 to 5, so
								// position 4 sends "5", along with the entry's id.
								new MarkAsyn(ctx, t.getId(), (rb.getProgress()+1) + "");
							}
						});
						// Stores the new window in the shared pop field, replacing any earlier
						// reference, so MarkAsyn dismisses whichever popup was opened last.
						pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						// A background drawable together with outside touch and focus lets a tap
						// outside the popup, or the back key, close it.
						pop.setBackgroundDrawable(new BitmapDrawable());

						pop.setOutsideTouchable(true);
						// 设置可以获取焦点
						pop.setFocusable(true);

						Rect frame = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						int top = frame.top;  
						pop.showAsDropDown(header, 0, 0);
					}
				});
			}
		}
	}
	
	private PopupWindow pop;
	/**
	 * Posts one score for one history entry. On a "success" result it closes the rating popup;
	 * otherwise it leaves the popup open and shows a failure toast.
	 */
	class MarkAsyn extends WKAsyncTaskPro {
		private String history_id;
		private String score;

		public MarkAsyn(Context context,String history_id,String score) {
			super(context);
			this.history_id = history_id;
			this.score = score;
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.reserveMark(app().getSession().user.id+"", history_id, score);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type type = new TypeToken<BaseBean>() {}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, type);
			if(base.result.equals("success")){
				pop.dismiss();
			}else{
				WKApplication.showToast("操作失败");
			}
		}

	}

	
	@Override
	public MyViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public int getItemViewId() {
		return R.layout.ydxq_item_history_lay;
	}

	// 吧返回的时间戳转换成正常的时间格式
	private String getNiceTime(String time) {
		// Reads yyyyMMddHH and builds a one-hour slot. For example, "1234567809" gives hour "09"
		// and end hour 9+1 = 10, producing "1234-56-78 09:00-10:00". The end hour is not
		// zero-padded, so a start of "08" ends at "9:00". A string shorter than ten characters, or
		// a non-numeric hour, throws inside the try and yields null.
		String str = null;
		try {
			String hour = time.substring(8, 10);
			String start = hour + ":00";
			int endHour = Integer.valueOf(hour) + 1;
			String end = endHour + ":00";
			str = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
					+ time.substring(6, 8) + " " + start + "-" + end;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
