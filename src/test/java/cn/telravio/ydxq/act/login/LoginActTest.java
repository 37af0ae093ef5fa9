/*
 * Drives the login screen through its form and checks three outcomes: a refused password keeps the
 * screen open and leaves no session; an account without a phone is offered phone binding, and
 * cancelling still leads home; an account with a phone goes straight home with that phone in its
 * session. Every test starts a fresh screen through the login helper, then waits on the toast,
 * dialog or finishing flag that the login produces later.
 */
package cn.telravio.ydxq.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.home.HomeAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActTest extends AppTest {

	/**
	 * Returns the screen rather than a result because the login answers only after the click, and
	 * callers check its finishing state and the intent it starts.
	 */
	private LoginAct login(String name, String password) {
		LoginAct act = start(LoginAct.class);
		((EditText) act.findViewById(R.id.input_name)).setText(name);
		((EditText) act.findViewById(R.id.input_password)).setText(password);
		act.findViewById(R.id.button_login).performClick();
		return act;
	}

	@Test
	public void theFormComesEmpty() {
		LoginAct act = start(LoginAct.class);
		assertEquals("", ((EditText) act.findViewById(R.id.input_name)).getText().toString());
		assertEquals("", ((EditText) act.findViewById(R.id.input_password)).getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheScreenStays() {
		LoginAct act = login("demo_user", "wrong");
		// The toast is awaited first, so the checks that follow run only after the login has
		// answered.
		await("the failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
		assertNull(app().getSession());
	}

	@Test
	public void aUserWithoutPhoneIsOfferedBindingAndCancelGoesHome() {
		LoginAct act = login("demo_user", "PASSWORD_PLACEHOLDER");
		// The session is already held once the dialog appears, so the user id check needs no
		// further wait.
		await("the binding offer", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals(1L, app().getSession().user.id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("绑定手机", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// In this dialog the view with the tv_ok id carries the cancel label, so it is the one
		// clicked to decline binding.
		TextView cancel = dialog.findViewById(R.id.tv_ok);
		assertEquals("取消", cancel.getText().toString());
		cancel.performClick();
		assertEquals(HomeAct.class.getName(), started(act).getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aUserWithPhoneGoesHome() {
		LoginAct act = login("wangfang", "wf2015");
		await("home", () -> act.isFinishing());
		assertEquals(HomeAct.class.getName(), started(act).getComponent().getClassName());
		assertNotNull(app().getSession());
		assertEquals("13800138002", app().getSession().user.phone);
	}
}
