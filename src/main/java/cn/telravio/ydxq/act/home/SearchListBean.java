/*
 * Groups the two result lists of a search, counsellors as Doctor and articles as NewsBean.
 */
package cn.telravio.ydxq.act.home;

import cn.telravio.ydxq.act.tab2.Doctor;
import cn.telravio.ydxq.act.tab3.NewsBean;

import java.util.ArrayList;

/**
 * What a search found: counsellors and articles.
 */
public class SearchListBean {
	public ArrayList<Doctor> doctor_list;
	public ArrayList<NewsBean> news_list;
}
