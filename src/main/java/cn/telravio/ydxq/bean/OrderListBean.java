/*
 * Extends BaseListBean with a public list of OrderBean, null until assigned.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class OrderListBean extends BaseListBean {
	public ArrayList<OrderBean> list;
}
