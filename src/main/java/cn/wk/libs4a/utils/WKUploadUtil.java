/*
 * Builds a two-part multipart body, the id field and then the file, and writes it over one
 * connection on a new thread. It then reads the answer body from the input or error stream.
 * deliver reports the same status and body twice: to the callback, posted to the main thread, and
 * to the handler as a message.
 */
package cn.wk.libs4a.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file as a multipart/form-data POST (field "file") with one id field, off the main
 * thread. The answer reaches the UploadCallBack on the main thread (success when HTTP 200 brings a
 * body that says "success", failed otherwise) and the Handler (what 1 with the body on HTTP 200,
 * what 0 otherwise).
 */
public class WKUploadUtil {

	private static final String BOUNDARY = "----WKUploadBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	public interface UploadCallBack {
		void success(String result);

		void failed();
	}

	public void avatarUpload(final URL url, final String filePath, final String idValue, final String idName,
			final UploadCallBack cb, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// Stays -1 when the request fails before a response code arrives, which deliver
				// treats as failure with a null body.
				int code = -1;
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					try {
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(30000);
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
						OutputStream out = conn.getOutputStream();
						writeBody(out, filePath, idValue, idName);
						out.close();
						code = conn.getResponseCode();
						// A non-200 answer is still read, from the error stream, so the handler
						// gets the server's text with what 0.
						InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
						if (in != null) {
							body = read(in);
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every attempt, success or exception, so the callers always hear back
				// once.
				deliver(code == HttpURLConnection.HTTP_OK, body, cb, handler);
			}
		}.start();
	}

	private void writeBody(OutputStream out, String filePath, String idValue, String idName) throws IOException {
		File file = new File(filePath);
		StringBuilder head = new StringBuilder();
		head.append("--").append(BOUNDARY).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"").append(idName).append("\"").append(LINE_END);
		head.append(LINE_END);
		// The id value is written as raw text in the part, not encoded.
		head.append(idValue).append(LINE_END);
		head.append("--").append(BOUNDARY).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"")
				.append(LINE_END);
		// Every file is declared as a JPEG, whatever its content.
		head.append("Content-Type: image/jpeg").append(LINE_END);
		head.append(LINE_END);
		out.write(head.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// The CRLF before the closing boundary ends the file part, as multipart framing requires.
		out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
	}

	private String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private void deliver(final boolean ok, final String body, final UploadCallBack cb, Handler handler) {
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The callback needs both HTTP 200 and the word success in the body; a 200
					// without it counts as failed.
					if (ok && body != null && body.contains("success")) {
						cb.success(body);
					} else {
						cb.failed();
					}
				}
			});
		}
		if (handler != null) {
			// Not posted through the main looper here; the message runs on the handler's own
			// looper, with obj set to the body or null.
			Message msg = handler.obtainMessage(ok ? 1 : 0, body);
			handler.sendMessage(msg);
		}
	}
}
