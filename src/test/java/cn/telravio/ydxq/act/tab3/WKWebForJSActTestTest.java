/*
 * Tests the web screen that loads a page from the test server and exposes a bridge object named
 * "Android" to the page's JavaScript. Each test gets the bridge through the WebView shadow and
 * calls runJS with an id and a media URL. Audio plays through app().playKit and reports back by
 * loading a javascript:runJSBack URL carrying the same id. Video leaves the app through an
 * ACTION_VIEW intent. Links go through the screen's WebViewClient. The network type is set on the
 * ConnectivityManager shadow to decide whether video asks the user first.
 */
package cn.telravio.ydxq.act.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

public class WKWebForJSActTestTest extends AppTest {

	@Test
	public void thePageLoadsAndItsBridgePlaysAudioAndVideo() {
		String url = server.baseUrl() + "static/tool-breath.html";
		WKWebForJSActTest act = start(WKWebForJSActTest.class, new Intent().putExtra("url", url));
		WebView web = act.findViewById(R.id.ad_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		WKWebForJSActTest.WebAppInterface bridge = (WKWebForJSActTest.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");

		String audio = server.baseUrl() + "static/breath.mp3";
		// ShadowMediaPlayer plays only sources registered with it. This one is 60000 ms long with
		// a 100 ms preparation, so idling 200 ms lets it prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 100));
		bridge.runJS("1", audio);
		idleFor(200);
		assertTrue(app().playKit.isPlaying());
		// stoplay halts playback at once. The runJSBack call with id 1 and 'ok' is loaded only
		// after the looper runs.
		bridge.stoplay();
		assertFalse(app().playKit.isPlaying());
		idleFor(10);
		assertEquals("javascript:runJSBack('1','ok')", shadowOf(web).getLastLoadedUrl());

		// off Wi-Fi the video waits for the user's yes
		String video = server.baseUrl() + "static/talk.mp4";
		bridge.runJS("2", video);
		// The default network here is not Wi-Fi, so runJS with id 2 shows a confirmation dialog
		// instead of starting the player.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("土豪，您没连接WIFI,确定要看么", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		Intent player = started(act);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(video, player.getDataString());
		assertEquals("video/*", player.getType());
		// Returning RESULT_OK from the player makes the screen call runJSBack with 'stop' for id
		// 2.
		shadowOf(act).receiveResult(player, Activity.RESULT_OK, null);
		idleFor(10);
		assertEquals("javascript:runJSBack('2','stop')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aLinkOnThePageSiteStaysAndOneElsewhereOpensOutside() {
		String url = server.baseUrl() + "static/tool-breath.html";
		WKWebForJSActTest act = start(WKWebForJSActTest.class, new Intent().putExtra("url", url));
		WebView web = act.findViewById(R.id.ad_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String own = server.baseUrl() + "static/welcome.html";
		// The client consumes both URLs and returns true. One on the server's own host is loaded
		// in the same WebView and starts no activity.
		assertTrue(client.shouldOverrideUrlLoading(web, own));
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		assertNull(started(act));

		// A different host leaves the last loaded URL unchanged and is handed to an outside
		// ACTION_VIEW intent instead.
		String elsewhere = "http://localhost/other.html";
		assertTrue(client.shouldOverrideUrlLoading(web, elsewhere));
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		Intent outside = started(act);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(elsewhere, outside.getDataString());
	}

	@Test
	public void audioThatEndsCallsThePageBackLeavingStopsItAndWifiOpensVideoAtOnce() {
		String audio = server.baseUrl() + "static/breath.mp3";
		// This media is 1000 ms long with no preparation delay. After 1500 ms it has reached its
		// end, and the completion alone triggers runJSBack 'ok' without any stoplay call.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<WKWebForJSActTest> controller = Robolectric.buildActivity(WKWebForJSActTest.class,
				new Intent().putExtra("url", server.baseUrl() + "static/tool-breath.html")).setup();
		WebView web = controller.get().findViewById(R.id.ad_webview);
		WKWebForJSActTest.WebAppInterface bridge = (WKWebForJSActTest.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
		bridge.runJS("1", audio);
		idleFor(1500);
		assertFalse(app().playKit.isPlaying());
		assertEquals("javascript:runJSBack('1','ok')", shadowOf(web).getLastLoadedUrl());

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a connected Wi-Fi network the dialog is skipped. The video intent starts at once,
		// and no AlertDialog is shown anywhere in this test.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		bridge.runJS("2", server.baseUrl() + "static/talk.mp4");
		assertEquals(Intent.ACTION_VIEW, started(controller.get()).getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		bridge.runJS("1", audio);
		idleFor(100);
		assertTrue(app().playKit.isPlaying());
		// Stopping the activity must also halt playKit, so audio does not go on after the screen
		// leaves.
		controller.pause().stop();
		assertFalse(app().playKit.isPlaying());
	}
}
