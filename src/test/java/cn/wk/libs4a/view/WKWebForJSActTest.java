package cn.wk.libs4a.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.wk.libs4a.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class WKWebForJSActTest extends AppTest {

	@Test
	public void thePageCallsTheBridgeAndTheHeaderCallsThePageBack() throws Exception {
		Intent intent = new Intent(app(), WKWebForJSAct.class).putExtra("url", "file:///android_asset/test.html");
		WKWebForJSAct act = start(WKWebForJSAct.class, intent);
		WebView web = act.findViewById(R.id.ad_webview);
		assertEquals("file:///android_asset/test.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = act.getAssets().open("test.html")) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("test.startFunction()") && page.contains("test.startFunction(document"));
		}
		// a page reaches only the annotated methods of its bridge
		assertNotNull(WKWebForJSAct.class.getMethod("startFunction").getAnnotation(JavascriptInterface.class));
		assertNotNull(WKWebForJSAct.class.getMethod("startFunction", String.class).getAnnotation(JavascriptInterface.class));

		WKWebForJSAct bridge = (WKWebForJSAct) shadowOf(web).getJavascriptInterface("test");
		bridge.startFunction();
		bridge.startFunction("hello");
		idleFor(10);
		assertEquals("\njs调用了java函数\njs调用了java函数传递参数：hello",
				((TextView) act.findViewById(R.id.msg)).getText().toString());

		act.getHeader().rightImg.performClick();
		assertEquals("javascript:runJSBack('playaudio','22')", shadowOf(web).getLastLoadedUrl());
	}
}
