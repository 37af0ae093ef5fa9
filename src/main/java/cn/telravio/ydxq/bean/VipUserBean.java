package cn.telravio.ydxq.bean;

import java.io.Serializable;

/**
 * One verified account of VipUserListBean.list; no member is read yet.
 */
public class VipUserBean implements Serializable {
}
