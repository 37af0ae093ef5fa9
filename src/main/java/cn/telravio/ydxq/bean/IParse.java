/*
 * Generic contract turning one input string into a value of type T.
 */
package cn.telravio.ydxq.bean;

public interface IParse<T> {
	T parse(String data);
}
