/*
 * Serializable base for a response carrying typed data plus status and info strings.
 */
package cn.wk.libs4a.bean;

import java.io.Serializable;

public abstract class IBaseBean<T> implements Serializable {
	public T data;
	public abstract String status();
	public abstract String info();
}
