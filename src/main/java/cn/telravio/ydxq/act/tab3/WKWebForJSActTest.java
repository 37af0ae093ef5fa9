/*
 * Hosts a web page with JavaScript enabled and a bridge named "Android" through which the page can
 * show toasts and start or stop audio and video playback. init loads the URL from the "url" extra
 * and registers playOver with the app's playKit. Playback events, stop requests from the page,
 * leaving the screen and returns from other activities are all reported back by calling the page's
 * runJSBack function. onStop stops playback and unregisters the handler.
 */
package cn.telravio.ydxq.act.tab3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKBaseActivity;
import cn.wk.libs4a.utils.WKUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WKWebForJSActTest extends WKBaseActivity {

	private WebView webView;
	private String url = "";
	/**
	 * Created with the activity on the main thread, so runnables posted to it run where the
	 * WebView may be touched.
	 */
	private Handler handler = new Handler();
	

	@Override
	public void loadXml() {
		setContentView(R.layout.wk_act_web_for_js);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void init() {
		getHeader().setRightTxt("");
		url = getIntent().getStringExtra("url");

		
		// With no URL the method returns before the WebView and playKit handler are set up,
		// leaving webView null.
		if (url == null || url.equals(""))
			return;
		
		((IApplication)app()).playKit.setHandler(playOver);
		
		// 初始化WEB
		webView = (WebView) super.findViewById(R.id.ad_webview);
		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge is for the page's own site: a link to another one opens outside.
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});

		webView.loadUrl(url.startsWith("http") ? url : "http://" + url);

		getHeader().setRightTxt("");
		
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});	
		
		webView.getSettings().setJavaScriptEnabled(true);

		// The page reaches the @JavascriptInterface methods as Android.showMsg, Android.stoplay
		// and Android.runJS.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");

		new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:javacalljs()");

				webView.loadUrl("javascript:javacalljswithargs('hello world')");
			}
		};

	}


	@Override
	public void setData() {
	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showMsg(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
		
		@JavascriptInterface
		public void stoplay() {
			((IApplication)app()).playKit.stop();
			// The page then gets the same type "1" "ok" report that playOver sends.
			runJSBack("1", "ok");
		}

		@JavascriptInterface
		public void runJS(String type,String url) {
			
			System.out.println("runJS type="+type+" url="+url);
			
				// type "1" plays the URL as audio through playKit, and "2" goes through
				// WKUtils.playVideoCheck with a Wi-Fi confirmation message. Other types do
				// nothing, and type must be non-null.
				if (type.equals("1")) {
					((IApplication) app()).playKit.play(url);
				} else if (type.equals("2")) {
					WKUtils.playVideoCheck(WKWebForJSActTest.this, url, "土豪，您没连接WIFI,确定要看么");
				}

		}
	}
	@JavascriptInterface
	public void runJSBack(final String type,final String result){
		// Bridge methods run on a WebView background thread, and WebView calls belong on the main
		// thread, so the load is posted to handler.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Calls the page's global runJSBack(type, result) with both values as
				// single-quoted strings.
				webView.loadUrl("javascript:runJSBack('"+type+"','"+result+"')");
			}
		});
	}
	
	
	/**
	 * Any message playKit posts here reports type "1" done; returning false lets Handler's own
	 * handleMessage run as well.
	 */
	private Handler playOver = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			runJSBack("1", "ok");
			return false;
		}
	});
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Once the handler is cleared below, playOver cannot report this stop, so the report is
		// sent here while playback is still running.
		if(((IApplication) app()).playKit.isPlaying()){
			runJSBack("1", "ok");
			System.out.println("return");
		}
			
		((IApplication) app()).playKit.stop();
		((IApplication) app()).playKit.setHandler(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode="+requestCode+" resultCode="+resultCode);
		// Type "2" is the code runJS uses for video; a result for request 10086 reports "2","stop"
		// to the page.
		if(requestCode==10086)runJSBack("2","stop");
	}

}
