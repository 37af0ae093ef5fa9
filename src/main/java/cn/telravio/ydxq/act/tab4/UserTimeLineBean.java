/*
 * Holds one user timeline entry: id, image, date and title strings.
 */
package cn.telravio.ydxq.act.tab4;

class UserTimeLineBean {

	public String id;
	public String img;
	public String date;
	public String title;

}
