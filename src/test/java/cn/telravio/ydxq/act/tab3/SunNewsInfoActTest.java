/*
 * Drives the news detail screen under Robolectric against the test server held by AppTest,
 * checking both the widgets and the server's tables. open looks up a news row in server.state by
 * id, turns it into a NewsBean with Gson and starts the screen with it as the "newsBean" extra, so
 * the screen always shows what the server holds. Each test logs in first, because likes,
 * favourites and reading time are stored against user 1. The screen's requests finish
 * asynchronously, so every change is checked through await rather than asserted at once.
 */
package cn.telravio.ydxq.act.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SunNewsInfoActTest extends AppTest {

	/**
	 * Returns the controller rather than the activity so a test can later drive pause and stop;
	 * setup runs create, start and resume.
	 */
	private ActivityController<SunNewsInfoAct> open(String id) {
		NewsBean news = new Gson().fromJson(server.state.find("news", "id", id), NewsBean.class);
		return Robolectric.buildActivity(SunNewsInfoAct.class, new Intent().putExtra("newsBean", news)).setup();
	}

	private static String text(SunNewsInfoAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void readLikeFavouriteShareAndLeave() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		ActivityController<SunNewsInfoAct> controller = open("17");
		SunNewsInfoAct act = controller.get();
		assertEquals("十分钟身体扫描", text(act, R.id.textView_title));
		assertEquals("跟随音频放松身体", text(act, R.id.textView_summary));
		assertEquals("音频练习：从脚到头，觉察身体。", text(act, R.id.textView_content).trim());
		// The like label appears only once the screen's reading request has returned. The view
		// count then reads 1 because opening the screen is the only view recorded.
		await("the reading state", () -> "赞0".equals(text(act, R.id.news_zan)));
		assertEquals("收藏", text(act, R.id.news_keep));
		assertEquals(1, server.state.find("news", "id", "17").get("views").getAsInt());

		// Each tap toggles. The first adds a likes row for user 1 and news 17, and the label goes
		// from 0 to 1. The second removes that row and the label goes back to 0. The favourite
		// button works the same way on the favs table.
		act.findViewById(R.id.news_zan).performClick();
		await("the like", () -> "已赞1".equals(text(act, R.id.news_zan)));
		assertTrue(server.state.has("likes", "user_id", "1", "news_id", "17"));
		act.findViewById(R.id.news_zan).performClick();
		await("the unlike", () -> "赞0".equals(text(act, R.id.news_zan)));
		assertFalse(server.state.has("likes", "user_id", "1", "news_id", "17"));
		act.findViewById(R.id.news_keep).performClick();
		await("the favourite", () -> "已收藏".equals(text(act, R.id.news_keep)));
		assertTrue(server.state.has("favs", "user_id", "1", "news_id", "17"));
		act.findViewById(R.id.news_keep).performClick();
		await("the unfavourite", () -> "收藏".equals(text(act, R.id.news_keep)));
		assertFalse(server.state.has("favs", "user_id", "1", "news_id", "17"));

		// the share board is the stand-in's: it takes the QQ handlers of this screen, posts nothing
		SocializeConfig config = act.app().shareUtils.mController.getConfig();
		// This handler is built only to get its request code, which is the key under which the
		// config stores the QZone handler.
		int qzone = new QZoneSsoHandler(act, "", "").getRequestCode();
		UMSsoHandler before = config.getSsoHandler(qzone);
		((WKHeader) act.findViewById(R.id.header)).rightImg.performClick();
		assertNotNull(config.getSsoHandler(qzone));
		// Tapping the header's right image must register a new QZone handler, so the one held
		// before is compared by identity.
		assertNotSame(before, config.getSsoHandler(qzone));

		// The reading time is sent when the screen leaves the foreground, so pause and stop must
		// come before the wait. A cost_time above zero shows the time was measured.
		controller.pause().stop();
		await("the reading time", () -> server.state.find("reading", "news_id", "17") != null);
		JsonObject read = server.state.find("reading", "news_id", "17");
		assertEquals(1, read.get("user_id").getAsInt());
		assertTrue(read.get("cost_time").getAsLong() > 0);
	}

	@Test
	public void aLikeGivenBeforeCountsInTheTotalAndTheListFollowsTheCounts() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		// Likes from users 1 and 2 are put straight into the table before the screen opens. The
		// shown count of 2 therefore has to come from the server's total, not from the logged-in
		// user's own state.
		for (int user = 1; user <= 2; user++) {
			JsonObject like = new JsonObject();
			like.addProperty("user_id", user);
			like.addProperty("news_id", 17);
			server.state.table("likes").add(like);
		}
		SunNewsInfoAct act = open("17").get();
		await("the reading state", () -> "已赞2".equals(text(act, R.id.news_zan)));
		// Unliking removes only user 1's row, which leaves 2 - 1 = 1.
		act.findViewById(R.id.news_zan).performClick();
		await("the unlike", () -> "赞1".equals(text(act, R.id.news_zan)));

		// The list request goes straight through app().net. Its first item in data.news must be
		// article 17 with likes 1 and views 1, so the list follows the counts the screen changed.
		JsonObject listed = JsonParser.parseString(app().net.newsList("1", "4", "1", "10", "1", "")).getAsJsonObject()
				.getAsJsonObject("data").getAsJsonArray("news").get(0).getAsJsonObject();
		assertEquals(17, listed.get("id").getAsInt());
		assertEquals(1, listed.get("likes").getAsInt());
		assertEquals(1, listed.get("views").getAsInt());
	}
}
