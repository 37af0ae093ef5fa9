/*
 * Holds bookable slots as strings. Each starts with an eight-digit yyyyMMdd day and may carry a
 * two-digit hour after it. pauseData gathers the distinct days into dayList, and getTimeList
 * returns the hours for one day. Both need list to be set first.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 可预约时间列表对应的Bean类
 */
public class DoctorTimeBean{
	
	public ArrayList<String> list;
	
	public ArrayList<String> dayList = new ArrayList<String>();;

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
	/**
	 * Takes the first eight characters of each entry, in the order first seen, and skips repeats.
	 * dayList is never cleared, so calling this again only adds days not already present. An entry
	 * shorter than eight characters throws.
	 */
	public void pauseData(){
		for (int i = 0; i < list.size(); i++) {
			String datString = list.get(i).substring(0, 8);
			if (!dayList.contains(datString)) {
				dayList.add(datString);
			}
		}
	}
	
	public ArrayList<String> getTimeList(String day){
		ArrayList<String> tList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// The length check skips bare day entries. An entry made of day D followed by "14"
			// adds "14" when D is requested.
			if (list.get(i).startsWith(day) && list.get(i).length() >= 10) {
				tList.add(list.get(i).substring(8, 10));
			}
		}
		return tList;
	}
	
	/**
	 * 生成静态的可预约时间数据
	 */
	public void readyForJJYY(){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Tomorrow gets hours 09 through 21. The days two to seven ahead are added as bare dates,
		// so they appear in dayList but getTimeList returns an empty list for them. The largest
		// offset, 7 × 86,400,000 = 604,800,000, still fits in an int.
		String cur = df.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000));
		list = new ArrayList<String>();
		list.add(cur + "09");
		for (int i = 10; i <= 21; i++) {
			list.add(cur + i);
		}
		for (int i = 2; i < 8; i++) {
			String s = df.format(new Date(System.currentTimeMillis() + i*24*3600*1000));
			list.add(s);
		}
		pauseData();
	}
}
