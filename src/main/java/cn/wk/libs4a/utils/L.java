/*
 * Logs debug messages under one fixed tag; a null message logs as "null".
 */
package cn.wk.libs4a.utils;

import android.util.Log;

public class L {

	public static void wj(String msg) {
		Log.d("wj", msg + "");
	}
}
