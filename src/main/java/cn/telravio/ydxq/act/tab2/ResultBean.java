package cn.telravio.ydxq.act.tab2;

import cn.telravio.ydxq.act.tab3.NewsBean;

import java.util.ArrayList;

/**
 * Result of a test; doctors are in list and are shown by ResultTools.addDoctor.
 */
public class ResultBean {
	public String title;
    public ArrayList<NewsBean> news = new ArrayList<NewsBean>();
    public ArrayList<Doctor> list = new ArrayList<Doctor>();
    public String advice;
    public String img;
}
