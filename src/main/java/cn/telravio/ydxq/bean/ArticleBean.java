/*
 * Plain holder for one entry's id, title, url and img strings.
 */
package cn.telravio.ydxq.bean;

public class ArticleBean {
	public String id;
	public String title;
	public String url;
	public String img;
}
