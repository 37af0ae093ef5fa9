/*
 * Holds a list of ReserveBean entries on top of BaseListBean, exposed through a plain getter and
 * setter.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class ReserveListBean extends BaseListBean {
	private ArrayList<ReserveBean> list;

	public ArrayList<ReserveBean> getList() {
		return list;
	}

	public void setList(ArrayList<ReserveBean> list) {
		this.list = list;
	}
	
}
