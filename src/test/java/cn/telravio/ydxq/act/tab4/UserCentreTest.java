/*
 * Covers the user-centre tab and the lists it opens, logged in by the @Before method. open taps an
 * entry on TabAct04, checks which activity the fired intent names, and starts that activity with
 * the same intent, so every test follows the real navigation. The list screens share a
 * PullToRefreshListView whose adapter count is one above its data rows. rows waits for that count
 * and builds each data row's view, and column reads one TextView from every row. All expected
 * content comes from the tables the test server is seeded with or that the tests write to.
 */
package cn.telravio.ydxq.act.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct04;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCentreTest extends AppTest {

	@Before
	public void loggedIn() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
	}

	/** Taps an entry of the user centre and opens the screen it starts. */
	private static <T extends Activity> T open(int entry, Class<T> type) {
		// A wrong entry id fails on the class name check, before the screen is started.
		TabAct04 tab = start(TabAct04.class);
		tab.findViewById(entry).performClick();
		Intent next = started(tab);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	private static ListView list(Activity act) {
		return ((PullToRefreshListView) act.findViewById(R.id.wk_pull_refresh_list)).getRefreshableView();
	}

	/** The loaded rows below the refresh header, once there are as many as expected. */
	private static List<View> rows(Activity act, int count) {
		ListView list = list(act);
		// Position 0 is not a data row, so count + 1 adapter items means count rows have loaded.
		// Passing a null convertView builds a fresh view for each row.
		await(count + " rows", () -> list.getAdapter().getCount() == count + 1);
		List<View> rows = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static List<String> column(List<View> rows, int id) {
		List<String> out = new ArrayList<>();
		for (View row : rows) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static String today() {
		// Matches the screens' date format for items created during the test itself, such as the
		// feedback notice or the phone binding.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	@Test
	public void noticesComeNewestFirstAndOpeningOneOrAllMarksThemRead() {
		// Sending feedback first creates a new notice for this user, and it becomes the newest
		// row.
		app().net.feed_back(1, "预约很方便");
		UserNoticeListAct act = open(R.id.center_grid1, UserNoticeListAct.class);
		List<View> rows = rows(act, 4);
		// another user's and another company's notices are not shown
		assertEquals(List.of("感谢您的反馈", "预约成功", "心理健康讲座", "欢迎使用"), column(rows, R.id.noticeitem_title));
		assertEquals(List.of("未读", "未读", "未读", "已读"), column(rows, R.id.noticeitem_status));
		assertEquals(List.of(today(), "2015年06月01日"), column(rows, R.id.noticeitem_time).subList(0, 2));
		// The last notice is already read, so its unread dot is GONE.
		assertEquals(View.GONE, rows.get(3).findViewById(R.id.point).getVisibility());

		// Position 2 is the second data row because of the adapter's offset. Opening it starts the
		// info screen, which marks notice 3 read on the server.
		list(act).performItemClick(rows.get(1), 2, 0);
		UserNoticeInfoAct info = start(UserNoticeInfoAct.class, started(act));
		assertEquals("预约成功", text(info, R.id.noticeinfo_title));
		assertEquals("2015年06月01日", text(info, R.id.noticeinfo_time));
		assertEquals("您已预约张敏，时间 2015-06-15 16:00。", text(info, R.id.noticeinfo_content));
		await("the read flag", () -> server.state.has("notice_reads", "user_id", "1", "notice_id", "3"));
		// Calling rows again builds the views anew, so the status comes from the refreshed
		// adapter.
		assertEquals("已读", column(rows(act, 4), R.id.noticeitem_status).get(1));

		((WKHeader) act.findViewById(R.id.header)).rightImg.performClick();
		await("all read", () -> "已读".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, server.state.rows("notice_reads").size());
		assertEquals(List.of("已读", "已读", "已读", "已读"), column(rows(act, 4), R.id.noticeitem_status));
	}

	@Test
	public void theRecordsShowTheirStatesAndEachRatingStartsAtItsOwnScore() {
		UserOrderListAct act = open(R.id.center_grid2, UserOrderListAct.class);
		List<View> rows = rows(act, 3);
		// The failed booking has no counsellor, so its doctor text is empty and its score view is
		// not clickable.
		assertEquals(List.of("预约失败", "咨询完成", "咨询完成"), column(rows, R.id.history_status));
		assertEquals(List.of("", "张敏", "陈静"), column(rows, R.id.history_doctor));
		assertFalse(rows.get(0).findViewById(R.id.history_score).isClickable());
		// the failed booking, without a counsellor, drawn in the view that showed 张敏's
		View reused = list(act).getAdapter().getView(1, rows.get(1), list(act));
		assertFalse(reused.findViewById(R.id.history_state).performClick());
		// 张敏's consultation was rated 4, 陈静's not yet
		int[] rated = { 4, 0 };
		String[] scores = { "1", "5" };
		for (int i = 0; i < 2; i++) {
			rows.get(i + 1).findViewById(R.id.history_score).performClick();
			View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
			SeekBar bar = popup.findViewById(R.id.rating_goal);
			// Progress is zero-based. A row rated 4 opens at progress 3, and an unrated row opens
			// at 2. setProgress(score - 1) then maps "1" to 0 and "5" to 4.
			assertEquals(rated[i] == 0 ? 2 : rated[i] - 1, bar.getProgress());
			bar.setProgress(Integer.parseInt(scores[i]) - 1);
			popup.findViewById(R.id.goal_commit).performClick();
			// The second data row is reservation 2 and the third is reservation 1. The stored
			// score is read back as a string to compare with the chosen one.
			String id = i == 0 ? "2" : "1";
			String score = scores[i];
			await("the score", () -> score.equals(server.state.find("reservations", "id", id).get("score").getAsString()));
		}
	}

	@Test
	public void favouritesAndSubscriptionsListTheirArticlesAndAnUnsubscribedCategoryLeavesBoth() {
		UserKeepListAct keep = open(R.id.center_grid3, UserKeepListAct.class);
		List<View> favs = rows(keep, 2);
		assertEquals(List.of("呼吸放松训练", "正念入门"), column(favs, R.id.keep_item_content));
		list(keep).performItemClick(favs.get(0), 1, 0);
		Intent read = started(keep);
		assertEquals(SunNewsInfoAct.class.getName(), read.getComponent().getClassName());
		// Tapping the first favourite passes a whole NewsBean with id 18 to the news screen.
		assertEquals(18, ((NewsBean) read.getSerializableExtra("newsBean")).id);

		UserSubscribeListAct subs = open(R.id.center_grid4, UserSubscribeListAct.class);
		assertEquals(List.of("家庭会议怎么开", "陪孩子度过分离焦虑", "和领导沟通的技巧", "职场压力的五个信号"),
				column(rows(subs, 4), R.id.keep_item_content));
		((WKHeader) subs.findViewById(R.id.header)).rightImg.performClick();
		// The subscription list's header button opens the category list, started here from the
		// intent it fired.
		UserSubscribeCategoryListAct categories = start(UserSubscribeCategoryListAct.class, started(subs));
		List<View> rows = rows(categories, 2);
		assertEquals(List.of("职场减压", "亲子家庭"), column(rows, R.id.category_name));
		// Unsubscribing from the second category removes its row at once and deletes the subs row
		// for category 3. A new subscription list then holds only the other category's two
		// articles.
		rows.get(1).findViewById(R.id.category_sub).performClick();
		assertEquals(List.of("职场减压"), column(rows(categories, 1), R.id.category_name));
		assertFalse(server.state.has("subs", "user_id", "1", "category_id", "3"));
		assertEquals(List.of("和领导沟通的技巧", "职场压力的五个信号"),
				column(rows(start(UserSubscribeListAct.class), 2), R.id.keep_item_content));
	}

	@Test
	public void theArchiveShowsTheEventsNewestFirstOnAlternatingSides() {
		// The code returned by the server is used to bind a phone through the network layer, which
		// adds the newest archive event.
		String code = JsonParser.parseString(app().net.verification_code("13900139001")).getAsJsonObject()
				.getAsJsonObject("data").get("code").getAsString();
		assertTrue(app().net.bind_mobile("13900139001", code, "1").contains("success"));
		UserFilesAct1 act = open(R.id.center_grid5, UserFilesAct1.class);
		LinearLayout linear = act.findViewById(R.id.linear);
		// The five children are the new binding followed by the four older events, newest first.
		await("the timeline", () -> linear.getChildCount() == 5);
		assertEquals(List.of(today(), "绑定手机 13900139001"), texts(linear.getChildAt(0)));
		assertEquals(View.VISIBLE, linear.getChildAt(0).findViewById(R.id.top_bottom).getVisibility());
		String[][] shown = { { "2015年08月19日", "预约咨询：紧急预约 2015-08-20 09:00" },
				{ "2015年06月01日", "预约咨询：张敏 2015-06-15 16:00" }, { "2015年04月20日", "心情测试 6 分 · 职业发展" },
				{ "2015年03月05日", "预约咨询：陈静 2015-03-10 10:00" } };
		for (int i = 1; i <= 4; i++) {
			View entry = linear.getChildAt(i);
			assertEquals(List.of(shown[i - 1]), texts(entry));
			// Odd children show their left side and even ones hide it, so entries alternate sides.
			// The first child shows its top_bottom view instead.
			assertEquals(i % 2 == 1, entry.findViewById(R.id.left).getVisibility() == View.VISIBLE);
		}

		// UserFilesAct lists the same five events. The fifth row's date appears as the date and
		// time digits joined with no separators.
		List<View> rows = rows(start(UserFilesAct.class), 5);
		assertEquals("绑定手机 13900139001", column(rows, R.id.title).get(0));
		assertEquals(List.of("201503051000"), column(rows, R.id.date).subList(4, 5));
	}

	@Test
	public void theOrderAndTheAboutPagesOpen() {
		// texts, from AppTest, gathers the texts under the decor view. The order page shows
		// exactly these three labels, in this order.
		assertEquals(List.of("订单详情", "取消订单", "确认收货"), texts(start(UserOrderInfoAct.class).getWindow().getDecorView()));
		assertTrue(texts(start(UserKnowBeikangAct.class).getWindow().getDecorView()).contains("了解我们"));
	}
}
