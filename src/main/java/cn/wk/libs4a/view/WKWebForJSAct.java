/*
 * Test activity for calls in both directions between Java and JavaScript. It loads the bundled
 * test.html, exposes itself to the page as the object "test", and calls page functions by loading
 * javascript: URLs. The header's right image button asks the page to run
 * runJSBack('playaudio','22'). Page calls to startFunction show a toast and add a line to the msg
 * view on the UI thread, and runJSBack posts a call back into the page with its arguments escaped.
 */
package cn.wk.libs4a.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

public class WKWebForJSAct extends WKBaseActivity {
	private String url = "";

	@Override
	public void loadXml() {
		setContentView(R.layout.wk_act_web_for_js);
	}

	WebView webView;
	private TextView msgView = null;
	/**
	 * Created with the activity, so posts to it run on the main thread where the WebView lives.
	 */
	private Handler handler = new Handler();

	@SuppressLint("JavascriptInterface")
	@Override
	public void init() {
		url = getIntent().getStringExtra("url");

		msgView = (TextView) findViewById(R.id.msg);
		webView = (WebView) super.findViewById(R.id.ad_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		getHeader().setClickListener(null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String which = "playaudio";
				webView.loadUrl("javascript:runJSBack('" + which + "','22')");
			}
		});

		// Without JavaScript enabled, neither the javascript: URLs nor the "test" interface would
		// work.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/test.html");

		/**
		 * 添加java和js交互接口
		 * 配合javascript来调用java方法
		 * */
		webView.addJavascriptInterface(this, "test");
		/**
		 * 调用JS方法
		 * 这里只是单纯调用java调用js测试方法
		 * */
		new View.OnClickListener() {
			public void onClick(View v) {
				webView.loadUrl("javascript:javacalljs()");
				webView.loadUrl("javascript:javacalljswithargs('hello world')");

			}
		};
	}

	@JavascriptInterface
	public void startFunction() {
		Toast.makeText(this, "js调用了java函数", Toast.LENGTH_SHORT).show();
		// Bridge methods are called on a WebView background thread, so the view update is moved to
		// the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				msgView.setText(msgView.getText() + "\njs调用了java函数");
			}
		});
	}

	@JavascriptInterface
	public void startFunction(final String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		runOnUiThread(new Runnable() {
			public void run() {
				msgView.setText(msgView.getText() + "\njs调用了java函数传递参数："
						+ str);
			}
		});
	}

	public void runJS(final String messageId, final String openType,
			final String jumpUrl, final String content, final String image,
			final int showDialog, final int isImportant) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runJSBack("", "args");
			}
		}, 1000);
	}

	/**
	 * js调用后将结果返回webview
	 * */
	@JavascriptInterface
	public void runJSBack(final String which, final String args) {
		// Posting moves loadUrl to the main thread, because the page calls this method from a
		// bridge thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Escaping keeps a quote in a value from ending the JS string literal, so it's
				// becomes it\'s inside '...'.
				webView.loadUrl("javascript:runJSBack('" + escapeJs(which) + "','" + escapeJs(args)
						+ "')");
			}
		});
	}

	/** 转义单引号字符串中的反斜杠和单引号 */
	private static String escapeJs(String value) {
		// A null value stays null, and string concatenation then sends the text null to the page.
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void setData() {

	}
}
