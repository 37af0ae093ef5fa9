/*
 * Checks the splash screen's routing and its server-driven parts. After 1.6 s of looper time it
 * starts login or home depending on the session. A newer version in the server's config brings up
 * a download dialog. The ad image fetched from the server opens its page in WKWebViewAct, and
 * tapping it keeps the timed move from happening.
 */
package cn.telravio.ydxq.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.home.HomeAct;
import cn.telravio.ydxq.act.login.LoginAct;
import cn.wk.libs4a.view.WKWebViewAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTest {

	@Test
	public void withoutSessionTheStartGoesToLogin() {
		SplashActivity splash = start(SplashActivity.class);
		// The timed move has to fire within 1600 ms of looper time, or started(splash) is still
		// null.
		idleFor(1600);
		assertEquals(LoginAct.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withSessionTheStartGoesHome() {
		// The session has to exist before the splash starts, because the home route is expected
		// only for a logged-in user.
		logIn("wangfang", "wf2015");
		SplashActivity splash = start(SplashActivity.class);
		idleFor(1600);
		assertEquals(HomeAct.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void aNewerServerVersionOffersTheDownload() {
		// The test counts on 1.0.1 being newer than the app's own version, so that the version
		// check brings up the dialog.
		server.state.config().addProperty("version", "1.0.1");
		start(SplashActivity.class);
		await("the download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is identified by the new-version wording in its message, not by its title.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新版本"));
	}

	@Test
	public void anEqualServerVersionShowsNothing() {
		SplashActivity splash = start(SplashActivity.class);
		ImageView ad = splash.findViewById(R.id.splash_ad);
		// the ad comes from the same server after the version check has been sent
		await("the welcome ad", () -> ad.getDrawable() != null);
		// Once the ad has arrived, a little more looper time lets any late callback from the
		// version answer run before the test asserts that no dialog appeared.
		idleFor(200);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theWelcomeAdShowsItsImageAndOpensItsTarget() {
		SplashActivity splash = start(SplashActivity.class);
		ImageView ad = splash.findViewById(R.id.splash_ad);
		await("the welcome ad", () -> ad.getDrawable() != null);
		ad.performClick();
		Intent intent = started(splash);
		assertEquals(WKWebViewAct.class.getName(), intent.getComponent().getClassName());
		// The server's target path is relative, so the app is expected to prefix it with the base
		// URL, giving for example baseUrl followed by static/welcome.html.
		String target = server.baseUrl() + "static/welcome.html";
		assertEquals(target, intent.getStringExtra("url"));

		WKWebViewAct page = start(WKWebViewAct.class, intent);
		WebView web = page.findViewById(R.id.content);
		assertNotNull(web);
		assertEquals(target, shadowOf(web).getLastLoadedUrl());
		// the tap on the ad holds the timed move to the next screen
		idleFor(1600);
		// The intent read above took the ad's page off the queue, so null here means the splash
		// started nothing after the delay.
		assertNull(started(splash));
	}
}
