/*
 * Tests password recovery by phone: a code is requested, then verified, then a new password is
 * set. requestCode types the phone and reads the code the server stored in sms_codes, so the test
 * never guesses it. commit types a code and waits for the named toast. The second test calls
 * app().net directly to check the server's ordering rule: a password changes only right after a
 * successful verification, and each verification and code works once. result is shared with
 * BindPhoneActTest.
 */
package cn.telravio.ydxq.act.tab4.setting;

import static cn.telravio.ydxq.act.login.BindPhoneActTest.result;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.login.LoginAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserSettingVerifyPhoneActTest extends AppTest {

	private String requestCode(UserSettingVerifyPhoneAct act, String phone) {
		((EditText) act.findViewById(R.id.find_tel)).setText(phone);
		act.findViewById(R.id.find_get_codebtn).performClick();
		await("the code", () -> server.state.find("sms_codes", "phone", phone) != null);
		return server.state.find("sms_codes", "phone", phone).get("code").getAsString();
	}

	private void commit(UserSettingVerifyPhoneAct act, String code, String answer) {
		((EditText) act.findViewById(R.id.find_code)).setText(code);
		act.findViewById(R.id.find_commit).performClick();
		await(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aForgottenPasswordIsResetThroughThePhone() {
		LoginAct login = start(LoginAct.class);
		login.findViewById(R.id.button_forget).performClick();
		UserSettingVerifyPhoneAct act = start(UserSettingVerifyPhoneAct.class, started(login));
		// An unregistered phone still receives a code but is refused at commit.
		commit(act, requestCode(act, "13900139001"), "手机号未注册");
		// the code button counts down before it serves again
		idleFor(20000);
		String code = requestCode(act, "13800138002");
		// A wrong code is made by taking whichever of two six-digit strings differs from the real
		// one.
		commit(act, code.equals("000000") ? "111111" : "000000", "验证码错误");
		commit(act, code, "验证成功");
		Intent next = started(act);
		assertEquals(UserSettingNewPwdAct.class.getName(), next.getComponent().getClassName());

		UserSettingNewPwdAct pwd = start(UserSettingNewPwdAct.class, next);
		((EditText) pwd.findViewById(R.id.new_pwd)).setText("fresh1");
		((EditText) pwd.findViewById(R.id.new_verify)).setText("fresh2");
		pwd.findViewById(R.id.new_btn).performClick();
		await("the mismatch", () -> "请重新确认密码".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) pwd.findViewById(R.id.new_verify)).setText("fresh1");
		pwd.findViewById(R.id.new_btn).performClick();
		await("the change", () -> pwd.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password now fails and the phone number with the new one succeeds, so the change
		// replaced the password.
		assertEquals("failed", result(app().net.login("wangfang", "wf2015")));
		assertEquals("success", result(app().net.login("13800138002", "fresh1")));
	}

	@Test
	public void aPasswordChangesOnlyOnceRightAfterItsPhoneIsVerified() {
		// Without a prior verification the change is refused.
		assertEquals("failed", result(app().net.changePsw("13800138002", "fresh1")));
		app().net.verification_code("13800138002");
		String code = server.state.find("sms_codes", "phone", "13800138002").get("code").getAsString();
		assertEquals("success", result(app().net.verifyPhone("13800138002", code)));
		// The same code cannot verify twice. The second change then fails because the first change
		// used up the verification.
		assertEquals("failed", result(app().net.verifyPhone("13800138002", code)));
		assertEquals("success", result(app().net.changePsw("13800138002", "fresh1")));
		assertEquals("failed", result(app().net.changePsw("13800138002", "fresh2")));
		assertEquals("success", result(app().net.login("wangfang", "fresh1")));
	}
}
