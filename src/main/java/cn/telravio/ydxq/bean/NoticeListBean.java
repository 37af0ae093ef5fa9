/*
 * Wraps one page of notices in list, whose rows reuse NoticeBean's fields and add a getter for
 * time.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

/**
 * One page of the user's notices; list stays null until assigned.
 */
public class NoticeListBean extends BaseListBean {
	public ArrayList<NoticesBean> list;

	public ArrayList<NoticesBean> getList() {
		return list;
	}

	/**
	 * One notice row, as NoticeBean holds it.
	 */
	public static class NoticesBean extends NoticeBean {

		public long getTime() {
			return time;
		}
	}
}
