/*
 * One holder is refilled through setData for each row it is reused for.
 */
package cn.wk.libs4a.view.list;

/**
 * Holds the views of one list row and fills them from one item.
 */
public abstract class WKViewHolder<T> {

	public abstract void setData(T t);
}
