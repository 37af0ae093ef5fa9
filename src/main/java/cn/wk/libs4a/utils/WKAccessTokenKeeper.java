/*
 * Saves, reads and clears one access-token string in a SharedPreferences file named by the caller,
 * usually one of the four per-platform name constants at the end. Every method takes the file name
 * first and the context second. Each returns early (read returns null) when the context is null.
 * The token travels as a map, but only its KEY_ACCESS_TOKEN entry is written or read.
 */
package cn.wk.libs4a.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类定义了一个微博授权时的accessToken，并提供了读取和保存，以及清除accessToken的方法。
 */
public class WKAccessTokenKeeper {


	public static final String KEY_UID = "uid";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	
	/**
	 * 保存Token对象到SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token对象
	 */

	public static void writeAccessTokenUM(String PREFERENCES_NAME, Context context, Map<String,Object> token) {
		if (context == null || token == null) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The value is cast to String, so a non-String entry throws ClassCastException; a missing
		// entry passes null.
		editor.putString(KEY_ACCESS_TOKEN, (String) token.get(KEY_ACCESS_TOKEN));
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 从SharedPreferences读取Token信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * 
	 * @return 返回Token对象
	 */
	public static Map<String,Object> readAccessTokenUM(String PREFERENCES_NAME,
			Context context) {
		if (context == null) {
			return null;
		}
		Map<String,Object> token = new HashMap<String, Object>();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		// A token never saved reads back as an empty string rather than being left out of the map.
		token.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
		return token;
	}


	/**
	 * 清空sharepreference
	 * 
	 * @param context
	 */
	public static void clear(String PREFERENCES_NAME, Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// clear() removes every key in the named file, not only the token.
		editor.clear();
		editor.commit();
	}
	
	/**
	 * sina
	 */
	public final static String SINAPREFERENCES_NAME = "wiki_sina_sdk_android";

	/**
	 * 微信
	 */
	public final static String WEIXINPREFERENCES_NAME = "wiki_weixin_sdk_android";
	/**
	 * QQ
	 */
	public final static String QQPREFERENCES_NAME = "wiki_qq_sdk_android";

	/**
	 * 腾讯Qzone
	 */
	public final static String QZONEPREFERENCES_NAME = "wiki_qzone_sdk_android";

}
