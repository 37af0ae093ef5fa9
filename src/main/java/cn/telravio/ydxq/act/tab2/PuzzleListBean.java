/*
 * Holds the list of PuzzleBean questions alongside the members inherited from BaseListBean.
 */
package cn.telravio.ydxq.act.tab2;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class PuzzleListBean extends BaseListBean {
	public ArrayList<PuzzleBean> list = new ArrayList<PuzzleBean>();
}
