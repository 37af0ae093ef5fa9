/*
 * Holds three public strings, text, title and url, for one item.
 */
package cn.telravio.ydxq.bean;

public class About {
	public String text;
	public String title;
	public String url;
}
