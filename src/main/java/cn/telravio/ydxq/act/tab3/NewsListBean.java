/*
 * One page of news-list results: the items plus the category's subscription flag sub.
 */
package cn.telravio.ydxq.act.tab3;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class NewsListBean extends BaseListBean {
	
	public ArrayList<NewsBean> news = new ArrayList<NewsBean>();
	public int sub;
	
}
