/*
 * Sends form-encoded POST requests and keeps each good answer in its own preferences file, keyed
 * by url plus body. A call with isLocal true skips the network and returns the kept answer, or ""
 * when there is none. WKAsyncTaskPro uses this to show kept data first.
 */
package cn.wk.libs4a.net;

import android.content.Context;
import android.content.SharedPreferences;

import cn.wk.libs4a.WKApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Form POST client. The last good answer of each url and parameters is kept, and a request with
 * isLocal true answers from that copy instead of the network.
 */
public class WKHttpRequest {

	private Context context;

	public WKHttpRequest(Context context) {
		this.context = context;
	}

	public WKApplication app() {
		return (WKApplication) context.getApplicationContext();
	}

	/**
	 * The pairs as a UTF-8 form body; a null value is sent empty.
	 */
	public String getParams(ArrayList<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			// Names and values are both encoded, e.g. name "q" with value "a b" becomes q=a+b.
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return body.toString();
	}

	public String getConnRequest(String params, String url, boolean... isLocal) throws IOException {
		SharedPreferences kept = context.getSharedPreferences("wk_http_cache", Context.MODE_PRIVATE);
		// The key joins url, "?" and body, so one url with two bodies keeps two answers.
		String key = url + "?" + params;
		if (isLocal.length > 0 && isLocal[0]) {
			return kept.getString(key, "");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// A non-200 answer throws before anything is kept, so the kept copy only ever
				// holds HTTP 200 bodies.
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Collects every byte until the stream ends before decoding, so multi-byte UTF-8
			// characters split across reads stay whole.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			String result = body.toString("UTF-8");
			kept.edit().putString(key, result).commit();
			return result;
		} finally {
			// Runs on both success and failure, releasing the connection.
			conn.disconnect();
		}
	}
}
