/*
 * Maps the server's result and message fields onto the library's status and info accessors, for
 * any payload type T.
 */
package cn.telravio.ydxq;

import cn.wk.libs4a.bean.IBaseBean;

/**
 * The server's answer: result is "success" or "failed", message says why, data the payload.
 */
public class BaseBean<T> extends IBaseBean<T> {
	public String result;
	public String message;

	@Override
	public String status() {
		return result;
	}

	@Override
	public String info() {
		return message;
	}
}
