package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

/**
		
 		{
 		"status": 1,
 		"msg": "操作成功",
 		"sub_list":[
 		{"id":"1", "name":"hehe"},
 		{"id":"2", "name":"haha"},
 		{"id":"3", "name":"hoho"},
 		]}
 * */
public class SubListBean extends BaseListBean {

	/**
	 * Starts as an empty list rather than null, so iterating needs no null check unless it is
	 * replaced.
	 */
	public ArrayList<SubBean> sub_list = new ArrayList<SubBean>();

	public class SubBean {
		public String id;
		public String name;
	}
}
