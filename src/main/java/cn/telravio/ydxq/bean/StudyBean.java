package cn.telravio.ydxq.bean;

import java.io.Serializable;

/**
 * One entry of StudyListBean.study_list; no member is read yet.
 */
public class StudyBean implements Serializable {
}
