/*
 * Opens the account-binding screen from settings and tries each of its three platforms. No
 * platform grants authorization here, so every try must show the error toast and leave its label
 * unbound. WKAccessTokenKeeper must then hold an empty access token under each platform's key.
 */
package cn.telravio.ydxq.act.tab4.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.utils.WKAccessTokenKeeper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserSettingOAuthActTest extends AppTest {

	@Test
	public void eachAccountShowsUnboundAndABindAttemptBindsNothing() {
		logIn("wangfang", "wf2015");
		UserSettingAct settings = start(UserSettingAct.class);
		settings.findViewById(R.id.oauth_btn).performClick();
		UserSettingOAuthAct act = start(UserSettingOAuthAct.class, started(settings));
		int[] buttons = { R.id.sina_oauth, R.id.tencent_oauth, R.id.weixin_oauth };
		int[] states = { R.id.sina_o, R.id.tencent_o, R.id.weixin_o };
		for (int i = 0; i < 3; i++) {
			TextView state = act.findViewById(states[i]);
			assertEquals("未绑定", state.getText().toString());
			// The toast count is taken before the tap, so the wait ends on this platform's toast
			// and not on one left by the previous try.
			int shown = ShadowToast.shownToastCount();
			act.findViewById(buttons[i]).performClick();
			await("the answer", () -> ShadowToast.shownToastCount() > shown);
			assertEquals("授权出错", ShadowToast.getTextOfLatestToast());
			assertEquals("未绑定", state.getText().toString());
		}
		for (String platform : new String[] { "wiki_sina_sdk_android", "wiki_qzone_sdk_android", "wiki_weixin_sdk_android" }) {
			assertEquals("", WKAccessTokenKeeper.readAccessTokenUM(platform, act).get("access_token"));
		}
	}
}
