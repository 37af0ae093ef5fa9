/*
 * Checks phone binding for user 1, who has no phone. Logging in offers a binding dialog, and the
 * bind screen checks the number's form locally before asking the server to send a code. Only the
 * latest code sent for that phone binds it; the server then records a notice, and the guide leads
 * home. The second test calls the net API directly to check that a code works only with its own
 * phone and only while it is the newest one.
 */
package cn.telravio.ydxq.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.jft.gsonbean.RegisterCodeGsonBean;
import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.GuideAct;
import cn.telravio.ydxq.act.TabAct04;
import cn.telravio.ydxq.act.home.HomeAct;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneActTest extends AppTest {

	@Test
	public void theRightCodeBindsThePhoneAndTheGuideLeadsHome() {
		LoginAct login = start(LoginAct.class);
		// the seeded account, which has no phone
		((EditText) login.findViewById(R.id.input_name)).setText("demo_user");
		((EditText) login.findViewById(R.id.input_password)).setText("PASSWORD_PLACEHOLDER");
		login.findViewById(R.id.button_login).performClick();
		await("the binding offer", () -> ShadowDialog.getLatestDialog() != null);
		// Tapping tv_cancel in the offer is what leaves the bind intent that started(login) reads
		// next.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		BindPhoneAct act = start(BindPhoneAct.class, started(login));
		EditText phone = act.findViewById(R.id.input_phone);
		EditText code = act.findViewById(R.id.input_code);

		// A ten-digit number is refused with a toast before any request is sent.
		phone.setText("1390013900");
		code.setText("123456");
		act.findViewById(R.id.button_bind).performClick();
		assertEquals("手机号码不符合规范", ShadowToast.getTextOfLatestToast());

		phone.setText("13900139001");
		act.findViewById(R.id.textView_getCode).performClick();
		await("the code", () -> server.state.find("sms_codes", "phone", "13900139001") != null);
		String sent = server.state.find("sms_codes", "phone", "13900139001").get("code").getAsString();
		// Chooses a wrong code that is sure to differ from the one sent.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		act.findViewById(R.id.button_bind).performClick();
		await("the refusal", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused code the phone stays empty on the server.
		assertEquals("", server.state.find("users", "id", "1").get("phone").getAsString());

		code.setText(sent);
		act.findViewById(R.id.button_bind).performClick();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand out the intent, because started takes it off
		// the queue.
		await("the guide", () -> (next[0] = started(act)) != null);
		assertEquals(GuideAct.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13900139001", server.state.find("users", "id", "1").get("phone").getAsString());
		List<JsonObject> notices = server.state.rows("notices");
		// The newest notice row carries the success title.
		assertEquals("手机绑定成功", notices.get(notices.size() - 1).get("title").getAsString());

		GuideAct guide = start(GuideAct.class, next[0]);
		guide.findViewById(R.id.textView_jump).performClick();
		assertEquals(HomeAct.class.getName(), started(guide).getComponent().getClassName());
		// Leaving the guide also finishes it.
		assertTrue(guide.isFinishing());
		TabAct04 centre = start(TabAct04.class);
		// Once the phone is bound, the profile tab shows the bound state instead of the offer.
		assertEquals("已绑定", ((TextView) centre.findViewById(R.id.center_bindphone)).getText().toString());
	}

	@Test
	public void onlyThePhonesLastCodeBindsIt() {
		// Two codes are requested for the same phone; only the later one may count.
		String first = code("13900139001");
		String last = code("13900139001");
		// The latest code with a different phone still fails.
		assertEquals("failed", result(app().net.bind_mobile("13900139002", last, "1")));
		// When both requests happened to return the same code, the first one is also the last, so
		// the check is skipped.
		if (!first.equals(last)) {
			assertEquals("failed", result(app().net.bind_mobile("13900139001", first, "1")));
		}
		assertEquals("success", result(app().net.bind_mobile("13900139001", last, "1")));
		// A number beginning with 2 is refused a code.
		assertEquals("failed", result(app().net.verification_code("23900139001")));
	}

	private String code(String phone) {
		BaseBean<RegisterCodeGsonBean> bean = new Gson().fromJson(app().net.verification_code(phone),
				new TypeToken<BaseBean<RegisterCodeGsonBean>>() {
				}.getType());
		// The code comes back in the answer's data, which lets the test use it without reading the
		// server's tables.
		return bean.data.code;
	}

	public static String result(String answer) {
		// Parses into the raw BaseBean and reads only its result field.
		return new Gson().fromJson(answer, BaseBean.class).result;
	}
}
