/*
 * Per-user favourite and like flags for one news item, with total favourite and like counts.
 */
package cn.telravio.ydxq.act.tab3;

public class NewsReadBean {
	public int fav;
	public int like;
	
	public int total_favs;
	public int total_likes;
}
