/*
 * Gson fills list with one page of consultant rows. FragmentOrder02 inserts the rows of earlier
 * pages at the front of this same list.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

/**
 * 咨询师列表对应的Bean类
 */
public class DoctorListBean extends BaseListBean {
	
	public ArrayList<DoctorBean> list;

	public ArrayList<DoctorBean> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorBean> list) {
		this.list = list;
	}
}
