package cn.telravio.ydxq.act.tab2;

/**
 * 医生信息
 */
public class Doctor {

	public String id; // 医生ID
	public String name; // 医生名字
	public String img_url; // 医生头像
	public String tags; // 擅长领域
	public String level; // 医生级别
	/**
	 * Kept as a String like the other fields, so compare it as text.
	 */
	public String is_star;
	
}
