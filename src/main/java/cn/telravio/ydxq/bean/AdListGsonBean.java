/*
 * Extends BaseListBean with a public list of ADViewBean items that the accessors read and replace
 * directly.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;
import cn.wk.libs4a.view.adview.ADViewBean;

import java.util.ArrayList;

public class AdListGsonBean extends BaseListBean {
	public ArrayList<ADViewBean> list;

	public ArrayList<ADViewBean> getList() {
		return list;
	}

	public void setList(ArrayList<ADViewBean> list) {
		this.list = list;
	}

}
