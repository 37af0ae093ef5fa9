/*
 * Holds one past booking as read-only fields: counsellor, topic, slot, state code and rating.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import java.io.Serializable;

/**
 * A booking of the user's history.
 */
public class ReserveBean implements Serializable {
	private String id;
	private String doctor_name;
	/** The topic's text. */
	private String type;
	/** "yyyyMMddHH". */
	private String time;
	/** "0" waiting, "1" booked, "2" failed, "3" done. */
	private String state;
	/** "1" to "5", or empty before rating. */
	private String score;

	public String getId() {
		return id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	/**
	 * A string code, so compare it as text, e.g. "1".equals(getState()) for a booked slot.
	 */
	public String getState() {
		return state;
	}

	public String getScore() {
		return score;
	}
}
