/*
 * Extends BaseListBean with one public StudyBean list; the getter returns that list itself, not a
 * copy.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class StudyListBean extends BaseListBean {
	public ArrayList<StudyBean> study_list;

	public ArrayList<StudyBean> getStudy_list() {
		return study_list;
	}

	public void setStudy_list(ArrayList<StudyBean> study_list) {
		this.study_list = study_list;
	}

}
