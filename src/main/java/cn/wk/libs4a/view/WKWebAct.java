/*
 * Web page activity that loads the "url" extra in a WebView and puts the "title" extra in the
 * header. Clicking the header's right image button passes title and url to the static Share hook,
 * while the "分享" label is written to the right text.
 */
package cn.wk.libs4a.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

public class WKWebAct extends WKBaseActivity {
	// 调用测试
	public static boolean testForBK = false;
	private String url = "";
	private String title = "";

	@Override
	public void loadXml() {
		setContentView(R.layout.wk_act_webview);
	}

	@Override
	public void init() {
		getHeader().setRightTxt("分享");
		getHeader().setClickListener(null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The hook is static and stays null until assigned; any exception here,
					// including an unset hook, is ignored.
					share.share(title, title, url);
				} catch (Exception e) {
				}
			}
		});
		if (testForBK) {
			getHeader().setTitle("行业新闻");
		} else {
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
			if (title != null)
				getHeader().setTitle(title);
			WebView webView = (WebView) super.findViewById(R.id.ad_webview);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			webView.loadUrl(url.startsWith("http") ? url : "http://" + url);
		}
	}

	@Override
	public void setData() {
	}

	/** ========分享方法相关============= */

	public interface Share {
		void share(String title, String desc, String url);
	}

	public static Share share;
}
