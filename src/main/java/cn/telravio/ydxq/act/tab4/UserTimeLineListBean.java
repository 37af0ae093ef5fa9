/*
 * Extends BaseListBean with a list of UserTimeLineBean timeline entries.
 */
package cn.telravio.ydxq.act.tab4;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class UserTimeLineListBean extends BaseListBean {

	public ArrayList<UserTimeLineBean> list;
}
