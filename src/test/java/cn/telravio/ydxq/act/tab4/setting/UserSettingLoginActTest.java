/*
 * Logs in from the settings login screen with a phone number. A wrong password shows the refusal
 * toast and leaves the session null. The right password sets the session to user 2, and the screen
 * finishes only after a short delay.
 */
package cn.telravio.ydxq.act.tab4.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserSettingLoginActTest extends AppTest {

	@Test
	public void aPhoneAndItsPasswordLogIn() {
		UserSettingLoginAct act = start(UserSettingLoginAct.class);
		((EditText) act.findViewById(R.id.login_phone)).setText("13800138002");
		((EditText) act.findViewById(R.id.login_pwd)).setText("wrong");
		act.findViewById(R.id.loginbtn).performClick();
		await("the refusal", () -> "账号密码错误请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app().getSession());

		((EditText) act.findViewById(R.id.login_pwd)).setText("wf2015");
		act.findViewById(R.id.loginbtn).performClick();
		await("the login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2L, app().getSession().user.id);
		assertFalse(act.isFinishing());
		// The screen is still open right after the success toast and finishes within 500 ms of
		// idling.
		idleFor(500);
		assertTrue(act.isFinishing());
	}
}
