/*
 * Collects the booking's parts step by step through setters and hands them to the request through
 * getters. user_id has a setter only and is never read back here.
 */
package cn.telravio.ydxq.act.tab1.fragment;

/**
 * The booking being built through the steps; its values are those of HttpRequest.reserveReq.
 */
public class ReserveNetBean {
	private String user_id;
	private String doctor_id;
	private String doctor_name;
	/** "yyyyMMddHH". */
	private String reserve_time;
	/** "1" questionnaire, "2" follow-up, "3" urgent. */
	private String reserve_category;
	/** The topic flags, e.g. "A,C,". */
	private String reserve_type;
	private String answer;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public String getReserve_category() {
		return reserve_category;
	}

	/**
	 * The setter checks nothing; keeping to "1" to "3" is the caller's task.
	 */
	public void setReserve_category(String reserve_category) {
		this.reserve_category = reserve_category;
	}

	public String getReserve_type() {
		return reserve_type;
	}

	/**
	 * Java's split on "," drops the trailing empty part, so "A,C," gives A and C.
	 */
	public void setReserve_type(String reserve_type) {
		this.reserve_type = reserve_type;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
