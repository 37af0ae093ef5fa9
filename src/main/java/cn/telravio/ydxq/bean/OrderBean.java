package cn.telravio.ydxq.bean;

import java.io.Serializable;

/**
 * One entry of OrderListBean.list; no member is read yet.
 */
public class OrderBean implements Serializable {
}
