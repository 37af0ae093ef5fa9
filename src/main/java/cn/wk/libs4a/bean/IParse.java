/*
 * Turns a raw result string into a value of type T.
 */
package cn.wk.libs4a.bean;

public interface IParse<T>{
	public T parse(String result);
}
