package cn.telravio.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKBaseActivity;

import org.junit.Test;

public class CaptureResultActivityTest extends AppTest {

	private String shown(Class<? extends WKBaseActivity> screen, String type, String result) {
		Intent intent = new Intent(app(), screen).putExtra("type", type).putExtra("result", result);
		return ((TextView) start(screen, intent).findViewById(R.id.textView_result)).getText().toString();
	}

	@Test
	public void bothResultScreensShowTheTextByItsTypeAndBothWeChatCallbacksOpen() {
		for (Class<? extends WKBaseActivity> screen : java.util.Arrays.asList(CaptureResultActivity.class,
				cn.wk.zxing.android.CaptureResultActivity.class)) {
			assertEquals("心理测评", shown(screen, "text", "心理测评"));
			// a link scanned as text is not shown
			assertEquals("", shown(screen, "text", "http://127.0.0.1/a"));
			assertEquals("~text  http://127.0.0.1/a", shown(screen, "url", "http://127.0.0.1/a"));
			assertEquals("~text  empty", shown(screen, "url", ""));
		}
		WKBaseActivity result = start(CaptureResultActivity.class, new Intent().putExtra("type", "text").putExtra("result", "x"));
		result.getHeader().leftImg.performClick();
		assertTrue(result.isFinishing());

		Activity wx = start(cn.telravio.ydxq.wxapi.WXEntryActivity.class);
		Activity wkWx = start(cn.wk.libs4a.utils.wxapi.WXEntryActivity.class);
		assertFalse(wx.isFinishing() || wkWx.isFinishing());
	}

	@Test
	public void aTextScanWithoutItsResultShowsEmpty() {
		for (Class<? extends WKBaseActivity> screen : java.util.Arrays.asList(CaptureResultActivity.class,
				cn.wk.zxing.android.CaptureResultActivity.class)) {
			assertEquals("empty", shown(screen, "text", null));
		}
	}
}
