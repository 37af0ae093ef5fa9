package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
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
	 * One notice row: time is yyyyMMddHH digits, is_read 0 means unread.
	 */
	public static class NoticesBean implements Serializable {
		public long id;
		public int noti_type;
		public long time;
		public int is_read;
		public String title;
		public String content;

		public long getTime() {
			return time;
		}

		public void setIs_read(int is_read) {
			this.is_read = is_read;
		}
	}
}
