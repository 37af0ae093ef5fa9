/*
 * Extends BaseListBean with one public VipUserBean list, read and replaced directly by its
 * accessors.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class VipUserListBean extends BaseListBean {
	//已验证过的大V账号
	public ArrayList<VipUserBean> list;

	public ArrayList<VipUserBean> getList() {
		return list;
	}

	public void setList(ArrayList<VipUserBean> list) {
		this.list = list;
	}
}
