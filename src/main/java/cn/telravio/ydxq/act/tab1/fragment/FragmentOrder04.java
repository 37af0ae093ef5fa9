/*
 * Shows the booked doctor's name, date and one-hour time range, read once from the reserve time
 * that FragmentOrder03 stored in the bean.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.tab1.OrderAct02;

/**
 * Confirmation page shown after booking, filled from the running flow's bean: OrderAct02's in the
 * follow-up booking, TabAct01's otherwise.
 */
public class FragmentOrder04 extends BaseFragment {

	private TextView name,date,time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order04_lay, null);
		initView();
		updateUI();
		return view;
	}

	private void initView(){
		 name = (TextView) view.findViewById(R.id.success_name);
		 date = (TextView) view.findViewById(R.id.success_date);
		 time = (TextView) view.findViewById(R.id.success_time);
	}
	private void updateUI(){
		ReserveNetBean bean = IApplication.yuyue_type == 2 ? OrderAct02.reserveBean : TabAct01.reserveBean;
		String timeStr = bean.getReserve_time();
		// reserve_time must hold at least ten digits laid out as year, month, day and hour. Hour
		// "09" gives "09:00-10:00", because Integer.valueOf drops the leading zero in the end
		// value only. Hour "23" gives an end of "24:00".
		String hour = timeStr.substring(8, 10);
		String start = hour + ":00";;
		String end = (Integer.valueOf(hour)+1) + ":00";
		name.setText(bean.getDoctor_name());
		
		date.setText(timeStr.substring(0, 4) + "年" + timeStr.substring(4, 6) + "月"
				+ timeStr.substring(6, 8) + "日");
		time.setText(start + "-" + end);
	}
	
	
	/**
	 * Builds the date and hour range as one string; short or non-numeric input is caught and gives
	 * null.
	 */
	private String getNiceTime(String time){
		String str = null;
		try {
			String hour = time.substring(8, 10);
			String start = hour + ":00";
			String end = (Integer.valueOf(hour)+1) + ":00";
			str = time.substring(0, 4) + "年" + time.substring(4, 6) + "月"
					+ time.substring(6, 8) + "日 " + start + "-" + end;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}
}
