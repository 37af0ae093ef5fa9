/*
 * Runs the time-choosing step of a booking. Each time the view is created, it clears the static
 * consent flag and chosen slot and builds a TimeViewUtils grid inside timeView. For yuyue_type 1
 * or 2 it fills the grid from the server through TimeListTask; for type 3 it fills it from a
 * locally prepared DoctorTimeBean. The grid's callback writes each picked slot into
 * IApplication.dayAndTime, which the submit button checks together with TimeViewUtils.isAgree
 * before creating ReserveTask. ReserveTask sends the reservation from whichever reserve bean the
 * current type uses and, on success, switches the ISwitch host to page 3.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.TimeViewUtils;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FragmentOrder03 extends BaseFragment {

	private View view;
	private DoctorTimeBean bean;
	private TimeViewUtils timeViewUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 重置知情同意状态与选中时间
		TimeViewUtils.isAgree = false;
		// These values are static, so without this reset a slot or consent left from an earlier
		// visit would satisfy the submit checks, or draw the old slot as taken.
		IApplication.dayAndTime = "";
		TimeViewUtils.selectedTime = "";

		view = inflater.inflate(R.layout.fragment_order03_lay, null);
		view.findViewById(R.id.textView_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The slot is checked before consent, so when neither is given the user is
						// asked for the time first.
						if (IApplication.dayAndTime.equals("")) {
							WKApplication.showMsg("请您选择预约时间");
						} else if (!TimeViewUtils.isAgree) {
							WKApplication.showMsg("请您先阅读并同意《知情同意书》");
						} else {
							new ReserveTask(getActivity());
						}
					}
				});

		int type = IApplication.yuyue_type;
		System.out.println("type");

		timeViewUtils = new TimeViewUtils(getActivity(),
				(LinearLayout) view.findViewById(R.id.timeView));
		// Each slot picked in the grid lands in dayAndTime, which is the value the submit check
		// and ReserveTask read.
		timeViewUtils.setUpdateTimeBack(new TimeViewUtils.UpdateTime() {
			@Override
			public void udpateTime(String t) {
				IApplication.dayAndTime = t;
			}
		});

		// Types 1 and 2 load the doctor's schedule from the server, while type 3 builds its slots
		// locally with no network call. Any other type leaves the grid without data.
		if (type == 1 || type == 2) {
			new TimeListTask(getActivity());
		} else if (type == 3) {
			DoctorTimeBean b = new DoctorTimeBean();
			b.readyForJJYY();
			timeViewUtils.setData(b);
		}

		return view;
	}

	class ReserveTask extends WKAsyncTaskPro {

		public ReserveTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String id = app().getSession().getUser().id + "";
			String s = null;
			// Every branch writes the chosen time into its reserve bean before sending, so
			// FragmentOrder04 can read it back. Type 3 sends only the user id and the time, type 1
			// sends every field of TabAct01's bean, and type 2 takes OrderAct02's bean with an
			// empty answer. Any other type leaves s null.
			if (IApplication.yuyue_type == 3) {
				TabAct01.reserveBean.setReserve_time(IApplication.dayAndTime);
				s = app().net.reserveReq(id, "", IApplication.dayAndTime + "",
						"", "", "");
			} else if (IApplication.yuyue_type == 1) {
				TabAct01.reserveBean.setReserve_time(IApplication.dayAndTime);
				ReserveNetBean bean = TabAct01.reserveBean;
				s = app().net.reserveReq(id, bean.getDoctor_id(),
						IApplication.dayAndTime + "",
						bean.getReserve_category(), bean.getReserve_type(),
						bean.getAnswer());
			} else if (IApplication.yuyue_type == 2) {
				OrderAct02.reserveBean.setReserve_time(IApplication.dayAndTime);
				s = app().net.reserveReq(id, OrderAct02.reserveBean.getDoctor_id(),
						IApplication.dayAndTime + "",
						OrderAct02.reserveBean.getReserve_category(),
						OrderAct02.reserveBean.getReserve_type(),
						"");
			}
			return s;
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			// Only a result of exactly "success" counts, and the host activity must implement
			// ISwitch for the switch to page 3.
			if (base.result.equals("success")) {
				WKApplication.showToast("预约成功");
				((ISwitch) activity).switchFragment(3);
			} else {
				WKApplication.showToast("预约失败 ：" + base.message);
			}
		}

	}

	/**
	 * Loads the chosen doctor's slots. In the follow-up booking if_order02 makes the doctor id
	 * come from OrderAct02; otherwise it comes from TabAct01. Any failure is swallowed and the
	 * result is null.
	 */
	class TimeListTask extends WKAsyncTaskPro {

		public TimeListTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String r = null;
			try {
				String id;
				// The flag is cleared as soon as it is read, so the next load goes back to
				// TabAct01's doctor unless FragmentOrder05 or FragmentOrder06 sets it again.
				if (FragmentOrder06.if_order02 && IApplication.yuyue_type == 2) {
					id = OrderAct02.reserveBean.getDoctor_id();
					FragmentOrder06.if_order02 = false;
				} else {
					id = TabAct01.reserveBean.getDoctor_id();
				}
				r = app().net.doctorTime(id);
			} catch (Exception e) {
			}

			return r;
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<DoctorTimeBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<DoctorTimeBean> base = gson.fromJson(result, cvbType);
			bean = base.data;
			bean.pauseData();
			timeViewUtils.setData(bean);
		}

	}

}
