/*
 * Plain holder for three public strings: img, target and id.
 */
package cn.telravio.ydxq.bean;

public class AdGsonBean {
	public String img;
	public String target;
	public String id;
}
