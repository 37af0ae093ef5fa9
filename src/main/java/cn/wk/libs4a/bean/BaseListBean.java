package cn.wk.libs4a.bean;

import java.io.Serializable;

/**
 * Base of the list payloads; each subclass declares its own list fields.
 */
public class BaseListBean implements Serializable {
}
