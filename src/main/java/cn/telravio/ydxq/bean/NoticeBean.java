/*
 * Holds one notice in public fields with matching setters; as a Serializable it can travel in an
 * Intent extra.
 */
package cn.telravio.ydxq.bean;

import java.io.Serializable;

/**
 * One notice as the detail screen gets it: id, type, time as yyyyMMdd... digits, title, content
 * and is_read (0 unread).
 */
public class NoticeBean implements Serializable {
	public long id;
	public int noti_type;
	/**
	 * A long of date digits; values of equal length compare in time order.
	 */
	public long time;
	public int is_read;
	public String title;
	public String content;

	public void setId(long id) {
		this.id = id;
	}

	public void setNoti_type(int noti_type) {
		this.noti_type = noti_type;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
