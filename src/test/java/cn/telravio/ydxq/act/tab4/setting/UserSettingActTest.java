/*
 * Tests the settings screen and the screens it opens, against the test server and the app's shared
 * preferences. The main test logs in as user 2 and walks every entry in turn: push switch, version
 * check, feedback, about, and logout. Logout comes last because it clears the session the other
 * steps rely on. The other tests change what the server answers to the version check, either
 * through its config or through a handler that throws. The last test checks that empty feedback is
 * never sent.
 */
package cn.telravio.ydxq.act.tab4.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.SplashActivity;
import cn.telravio.ydxq.act.login.LoginAct;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class UserSettingActTest extends AppTest {

	@Test
	public void settingsSwitchPushCheckSendFeedbackShowAboutAndLogOut() {
		logIn("wangfang", "wf2015");
		UserSettingAct act = start(UserSettingAct.class);
		assertEquals("注销当前帐号", ((TextView) act.findViewById(R.id.user_setting_logout)).getText().toString());

		PushAgent push = PushAgent.getInstance(act);
		boolean was = push.isEnabled();
		// Two taps flip push away from its starting value and back, leaving the setting unchanged.
		// The default given to getBoolean is the opposite of the expected value, so a missing key
		// fails the check.
		for (boolean now : new boolean[] { !was, was }) {
			act.findViewById(R.id.tuisong_btn).performClick();
			assertEquals(now, push.isEnabled());
			assertEquals(now, app().sp.getBoolean("push", !now));
		}

		act.findViewById(R.id.view_check_version).performClick();
		await("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("已经是最新版本了! ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		act.findViewById(R.id.setting_feed).performClick();
		// The feedback screen is built from the intent that settings fired. Its controller is kept
		// so the screen can later be stopped and destroyed.
		ActivityController<UserSettingFeedAct> sent = Robolectric.buildActivity(UserSettingFeedAct.class,
				started(act)).setup();
		UserSettingFeedAct feed = sent.get();
		((EditText) feed.findViewById(R.id.feed_edit)).setText("希望增加夜间模式");
		assertEquals("提交", feed.getHeader().getRightTxt().getText().toString());
		feed.getHeader().rightImg.performClick();
		// A successful send finishes the screen. The server then holds the feedback row for user 2
		// and an appended thank-you notice.
		await("the feedback sent", () -> feed.isFinishing());
		sent.pause().stop().destroy();
		JsonObject kept = server.state.rows("feedback").get(0);
		assertEquals("希望增加夜间模式", kept.get("content").getAsString());
		assertEquals(2, kept.get("user_id").getAsLong());
		List<JsonObject> notices = server.state.rows("notices");
		assertEquals("感谢您的反馈", notices.get(notices.size() - 1).get("title").getAsString());
		// the sent text is no draft; an unsent one is
		act.findViewById(R.id.setting_feed).performClick();
		ActivityController<UserSettingFeedAct> draft = Robolectric.buildActivity(UserSettingFeedAct.class,
				started(act)).setup();
		EditText box = draft.get().findViewById(R.id.feed_edit);
		assertEquals("", box.getText().toString());
		box.setText("草稿");
		draft.pause().stop().restart().start();
		assertEquals("草稿", box.getText().toString());

		act.findViewById(R.id.setting_about).performClick();
		UserSettingAboutAct about = start(UserSettingAboutAct.class, started(act));
		// The expected text is read from the server's own about entry, so the check holds whatever
		// that entry contains.
		String text = server.state.db.getAsJsonObject("about").get("text").getAsString();
		TextView shown = about.findViewById(R.id.txt);
		await("the about text", () -> shown.getText().toString().contains(text));

		act.findViewById(R.id.user_setting_logout).performClick();
		// Logout clears both the session and app().user, then starts LoginAct.
		assertNull(app().getSession());
		assertNull(app().user);
		assertEquals(LoginAct.class.getName(), started(act).getComponent().getClassName());
		SplashActivity splash = start(SplashActivity.class);
		// The splash screen waits before moving on. After 1600 ms, with no session, it goes to
		// login.
		idleFor(1600);
		assertEquals(LoginAct.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void aNewerVersionOffersItsDownload() {
		logIn("wangfang", "wf2015");
		// A config version of 1.0.1 makes the check report a new version. Accepting it opens the
		// download link in an outside ACTION_VIEW intent.
		server.state.config().addProperty("version", "1.0.1");
		UserSettingAct act = start(UserSettingAct.class);
		act.findViewById(R.id.view_check_version).performClick();
		await("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("新版本"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		Intent download = started(act);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "static/ydxq-1.0.0.apk", download.getDataString());
	}

	@Test
	public void aVersionAnswerWithoutDataShowsTheServersFault() {
		logIn("wangfang", "wf2015");
		// Every checkVersion call now fails with a server message. The screen shows its own fault
		// toast and no dialog.
		server.on("res/checkVersion", call -> {
			throw new StubServer.Failure("暂无版本");
		});
		UserSettingAct act = start(UserSettingAct.class);
		act.findViewById(R.id.view_check_version).performClick();
		await("the fault", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anEmptyFeedbackIsNotSentAndTheServerRefusesIt() throws InterruptedException {
		UserSettingFeedAct feed = start(UserSettingFeedAct.class);
		// An empty text must stop the send before any request is made. The idles and the real
		// sleep give a reply time to arrive, so no toast and no feedback row show that nothing was
		// sent.
		feed.getHeader().rightImg.performClick();
		// a request, had one started, would be answered by now
		idleFor(10);
		Thread.sleep(500);
		idleFor(10);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(server.state.rows("feedback").isEmpty());
		// Called directly, the server itself rejects empty content.
		assertTrue(app().net.feed_back(2, "").contains("内容不能为空"));
	}
}
