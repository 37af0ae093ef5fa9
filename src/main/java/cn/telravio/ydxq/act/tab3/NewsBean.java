/*
 * Serializable record of one news item, parsed from list JSON and passed between activities as an
 * Intent extra.
 */
package cn.telravio.ydxq.act.tab3;

import java.io.Serializable;

public class NewsBean implements Serializable{
	public long id;
	public String img;
	public String type;
	public String title;
	public String summary;
	public String share_url;
	public int likes;
	public int views;
	public String content;
	public String type_count;
	public long category_id;
}
