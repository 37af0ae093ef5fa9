/*
 * Gson target for a test result: the advice text, news, relaxation exercises and doctors to
 * suggest, plus an image string and a consulted flag.
 */
package cn.telravio.ydxq.act.tab2;

import cn.telravio.ydxq.act.tab3.NewsBean;

import java.util.ArrayList;

public class MindResultBean {
    public String advice; // 建议，结果
    public ArrayList<NewsBean> news = new ArrayList<NewsBean>(); // 新闻
    public ArrayList<Exercises> exercises = new ArrayList<Exercises>(); // 放松
    public ArrayList<Doctor> doctors = new ArrayList<Doctor>(); // 医生
    public String img;
    public int consulted;
    
    public class Exercises{
    	public long id;
    	public String img;
    	public String title;
    	public String summary;
    }
    
}
